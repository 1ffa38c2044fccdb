/*
 * Turns a drawable resource into a bitmap that repeats across both axes and applies one of a fixed
 * list of patterns as a LinearLayout background. The setBackground method picks the pattern by a
 * numeric string index into wallpapers, then builds the tiled drawable through setTiledBitmap.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.k2b.smartshare.R;

public class TiledBackground {
	/**
	 * Decodes the resource whose id is given in BUZZ_BACKGROUND, wraps it in a BitmapDrawable and
	 * returns it, so the caller can use it as any view background.
	 */
	public static BitmapDrawable setTiledBitmap(Context context, int BUZZ_BACKGROUND){
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), BUZZ_BACKGROUND);
		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		// REPEAT on both axes makes the small image tile to fill the whole view instead of being
		// stretched.
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		return bitmapDrawable;
	}
	
	/**
	 * Holds twenty-six entries, so valid positions run from 0 to 25; for example "3" selects
	 * cubes.
	 */
	public static int[] wallpapers = {R.drawable.brushed, R.drawable.giftly, R.drawable.brickwall, R.drawable.cubes,
		R.drawable.diamond_upholstery, R.drawable.dimension, R.drawable.escheresque, R.drawable.geometry, R.drawable.geometry2,
		R.drawable.graphy, R.drawable.gridme, R.drawable.hoffman, R.drawable.photography, R.drawable.photography1, R.drawable.photography_40x40,
		R.drawable.sativa, R.drawable.natural_paper_15x20, R.drawable.knitted_netting, R.drawable.sprinkles, R.drawable.triangular,
		R.drawable.bo_play_pattern, R.drawable.congruent_outline, R.drawable.moulin, R.drawable.stardust, R.drawable.simple_dashed, R.drawable.food
	};
	
	/**
	 * Holds twelve entries in order, from index 0 for jan to index 11 for dec.
	 */
	public static int[] calendar_wallpaper = {R.drawable.jan,R.drawable.feb,R.drawable.mar,R.drawable.apr,R.drawable.may,
		R.drawable.jun,R.drawable.jul,R.drawable.aug,R.drawable.sep,R.drawable.oct,R.drawable.nov,R.drawable.dec};
	
	public static void setBackground(Context context, LinearLayout ll, String wallPos){
		// A non-numeric string throws NumberFormatException, and a number outside 0 to 25 throws
		// ArrayIndexOutOfBoundsException; neither is caught here.
		int wallpaperposition = Integer.parseInt(wallPos);
		
		ll.setBackgroundDrawable(setTiledBitmap(context, wallpapers[wallpaperposition]));
	}
}
