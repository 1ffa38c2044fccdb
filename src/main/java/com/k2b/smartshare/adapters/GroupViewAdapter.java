/*
 * Shows each group as a row with its name, member count and picture, and opens the group's detail
 * screen when a row is tapped while the device is online. The constructor stores the list in a
 * static field, so every instance, and any code reading listOfNames, shares the most recently
 * supplied list. getView inflates a fresh row on each call, and checkForTheNewtwork gates
 * navigation on connectivity, showing a toast when offline.
 */
package com.k2b.smartshare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.TeamDetailsActivity;
import com.k2b.smartshare.asynctasks.PostObjectAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

import java.util.List;

/*
 * Team View Adapters with the UI Listeners
 * 
 **/

public class GroupViewAdapter extends BaseAdapter
{

	public GroupViewAdapter(Context context, List<CustomGroupPojo> listofGroup, int flagId)
	{
		this.context = context;
		// The stored consumer id is parsed with no guard, so a stored value that is not an integer
		// makes the constructor throw NumberFormatException.
		consumerID = Integer.parseInt(PreferenceManager.getConsumerId(context, "consumerid"));
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listOfNames = listofGroup;
		this.flagId = flagId;
		imageload = new ImageLoader(context);
	}

	private int flagId;
	private Context context;
	private Integer consumerID;
	private LayoutInflater mInflater;
	protected static CharSequence title = null;
	/**
	 * Static: constructing another adapter replaces the list that all existing instances read in
	 * getCount and getView.
	 */
	public static List<CustomGroupPojo> listOfNames;
	int pos = 0;
	@SuppressWarnings("unused")
	private StatusCode status_delete;
	private ImageLoader imageload;
	Intent resultIntent = null;
	@SuppressWarnings("unused")
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
	@SuppressWarnings("unused")
	private int icon_size = 40;
	private PostObjectAsyncTask postasynctask;
	private ProgressDialog progressDialog;

	public class ViewHolder
	{
		TextView tv_name, tv_count;
		ImageView iv_count;
		LinearLayout ll_go_detail;

	}

	@Override
	public int getCount()
	{

		return listOfNames.size();
	}

	@Override
	public Object getItem(int position)
	{

		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		View view;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = mInflater.inflate(R.layout.template_group_names, parent, false);

		final ViewHolder holder = new ViewHolder();
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name_group_display);
		holder.iv_count = (ImageView) view.findViewById(R.id.iv_count_group_display);
		holder.ll_go_detail = (LinearLayout) view.findViewById(R.id.ll_detail_group_display);
		holder.tv_count = (TextView) view.findViewById(R.id.tv_group_count_group_display);
		holder.tv_count.setText(listOfNames.get(position).getGroupcount() + " member(s)"); 
		holder.tv_name.setText(listOfNames.get(position).getGroupname());
		
		// Without a picture URL, the default group icon is set as the background instead of
		// loading an image.
		if ((listOfNames.get(position).getPicture() != null) && !(listOfNames.get(position).getPicture().isEmpty())){
			imageload.DisplayImage(listOfNames.get(position).getPicture(), holder.iv_count);
		}else{
			holder.iv_count.setBackgroundResource(R.drawable.group_icon);
		}
		
		

		
		holder.ll_go_detail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// When offline, the helper's toast is the only response and no screen opens.
				if (checkForTheNewtwork())
				{
					// Id, name, flag and owner status are read from the list at tap time, so they
					// reflect whatever listOfNames holds at that moment.
					Intent intent = new Intent(context, TeamDetailsActivity.class);
					intent.putExtra("groupId", listOfNames.get(position).getGroupid());
					intent.putExtra("groupName", listOfNames.get(position).getGroupname());
					intent.putExtra("groupFlag", listOfNames.get(position).getGroupFlag());
					intent.putExtra("isGroupOwner", listOfNames.get(position).getIsGroupOwner());
					context.startActivity(intent);
				}
				
			}
		});
		
		
		return view;
	}

	private boolean checkForTheNewtwork()
	{
		boolean network;
		if (!NetworkConnection.isConnected(context))
		{
			network = false;
			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
		}
		else
		{
			network = true;
		}
		return network;
	}

}
