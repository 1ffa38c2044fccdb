/*
 * Produces color ints for drawing: either a random opaque RGB color, or one taken from a fixed
 * palette of 14 color resources, chosen by index or at random.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.graphics.Color;

import com.k2b.smartshare.R;

import java.util.Random;

public class RandomColour {

    /**
     * Each channel comes from nextInt(255), so it ranges from 0 to 254, and Color.rgb sets alpha
     * to 255, which gives an opaque color.
     */
    public static int randomColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    // A negative color_number picks a random entry; otherwise the number wraps around the list.
    public static int randomColorFromList(Context context, int color_number){
        // The palette is resolved from the Context's resources on every call, and its 14 entries
        // set the length the index wraps at.
        int[] colors_list = { context.getResources().getColor(R.color.cadet),
                context.getResources().getColor(R.color.ruby),
                context.getResources().getColor(R.color.purple),
                context.getResources().getColor(R.color.violet),
                context.getResources().getColor(R.color.pine_green),
                context.getResources().getColor(R.color.charcoal),
                context.getResources().getColor(R.color.banana_yellow),
                context.getResources().getColor(R.color.android_green),
                context.getResources().getColor(R.color.cool_grey),
                context.getResources().getColor(R.color.aquamarine),
                context.getResources().getColor(R.color.emerald),
                context.getResources().getColor(R.color.cherry),
                context.getResources().getColor(R.color.dark_rashberry),
                context.getResources().getColor(R.color.egg_plant) };

        int colors_list_size = colors_list.length;
        int randomColor = colors_list[0];

        if(color_number<0){
            Random random = new Random();
            // nextInt(14) yields 0 to 13, so any entry can be returned.
            randomColor = colors_list[random.nextInt(colors_list_size)];
        }else{
            // Example: color_number 16 gives 16 % 14 = 2, the third entry (purple), and 14 wraps
            // to 0 (cadet).
            int listIndex =  color_number % colors_list_size;
            randomColor = colors_list[listIndex];
        }

        return randomColor;
    }



}
