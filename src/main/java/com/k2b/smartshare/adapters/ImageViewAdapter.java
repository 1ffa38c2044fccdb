/*
 * Shows a list of image URLs, each loaded into its own ImageView through ImageLoader, and opens
 * the tapped URL in PinchZoomActivity as the image extra.
 */
package com.k2b.smartshare.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.PinchZoomActivity;
import com.k2b.smartshare.imagemanager.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends BaseAdapter  {


    /**
     * The caller's list replaces this initial empty list in the constructor, so getCount and
     * getView follow the caller's list.
     */
    private List<String> listOfImages = new ArrayList<String>();
    private ImageLoader imageLoader;
    private Context context;
    
    public ImageViewAdapter(Context context, List<String> list_images){
    	this.context = context;
    	this.listOfImages =  list_images;
    	imageLoader =  new ImageLoader(context);
    }

    public class ViewHolder
    {
        ImageView iv_image;

    }
    @Override
    public int getCount() {

        return listOfImages.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        View view;
        
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // A new view is inflated for every position and convertView is ignored, so each cell
            // gets its own holder and click listener.
            view = mInflater.inflate(R.layout.imageview, parent, false);


        final ViewHolder holder = new ViewHolder();
        
        holder.iv_image = (ImageView) view.findViewById(R.id.iv_imageview);
        imageLoader.DisplayImage(listOfImages.get(position), holder.iv_image);

        
        holder.iv_image.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View v) {
					
					// Only the image extra is sent; the alternateImage extra that the message
					// thread adapter also passes is left unset on this path.
					Intent i = new Intent(context, PinchZoomActivity.class);
		    		i.putExtra("image", listOfImages.get(position));
		    		context.startActivity(i);
				
			}
        });
        
        return view;
    }
}
