/*
 * Shows a grid of tiled wallpaper swatches and, when one is tapped, saves its entry as the
 * background wallpaper preference and finishes the hosting activity. The swatch drawn at a
 * position comes from TiledBackground.wallpapers, while the saved value comes from the list passed
 * in, so both must list the wallpapers in the same order and the array must hold at least
 * getCount() entries.
 */
package com.k2b.smartshare.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TiledBackground;

import java.util.ArrayList;
import java.util.List;

public class SelectThemeAdapter extends BaseAdapter {

    public class ViewHolder {
        ImageView iv_image;
    }

    private Context context;
    private List<String> listOfImages = new ArrayList<String>();

    public SelectThemeAdapter(final Context context, final List<String> list_images) {
        this.context = context;
        listOfImages = list_images;
    }

    @Override
    public int getCount() {
        return listOfImages.size();
    }

    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view is reused, but its ImageView is looked up again on every call since the
        // holder is not stored.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.imageview_layout, parent, false);
        }
        final ViewHolder holder = new ViewHolder();
        holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_imageview_layout);
        if(Build.VERSION.SDK_INT < 16){
            holder.iv_image.setBackgroundDrawable(TiledBackground.setTiledBitmap(context,
                    TiledBackground.wallpapers[position]));
        } else {
            holder.iv_image.setBackground(TiledBackground.setTiledBitmap(context, TiledBackground.wallpapers[position]));
        }
        holder.iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                // Casts the context to Activity, so the adapter must be built with an Activity
                // context or the tap throws ClassCastException.
                PreferenceManager.setBackgroundWallpaper(context.getApplicationContext(), listOfImages.get(position));
                ((Activity)context).finish();
            }
        });
        return convertView;
    }
}
