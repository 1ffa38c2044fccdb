/*
 * Renders a chat thread as list rows. Each message is aligned right in the sender bubble when its
 * senderId matches the consumer id read from preferences in the constructor, and left in the
 * receiver bubble otherwise. getView decodes the message text and shows a date header only when a
 * row's day differs from the row above. It also adds a map preview or an attached picture
 * according to messageType, with clicks leading to a maps view, PinchZoomActivity or the FileOpen
 * helpers. listofmessages is the list every other method reads; the filter swaps it for matches
 * and keeps the first full list in mOriginalNames.
 */
package com.k2b.smartshare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.PinchZoomActivity;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.model.YouTubeDetails;
import com.k2b.smartshare.utils.FileOpen;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageThreadViewAdapter extends BaseAdapter implements Filterable {

	private Context context;
	/**
	 * Replaced in the constructor by the caller's list reference, and later by each filter result,
	 * so getCount, getItem and getView always read whatever list was set last.
	 */
	private List<ViewMessageInfoResponse> listofmessages=new ArrayList<ViewMessageInfoResponse>();
	private TimeStamptoDateFormat timeStampConvert;
	/**
	 * Stays null until the first filtering pass, which snapshots the list shown at that moment;
	 * every later search runs against that snapshot.
	 */
	private List<ViewMessageInfoResponse> mOriginalNames;
	private ImageLoader imageLoader; 
	/**
	 * Compared with each message's senderId to decide which side a row sits on.
	 */
	private int consumerID;
	private String consumerid=null;
	int white_color;
	int cadet_color;
	int cool_grey_color;
	int icon_size=20;
	int ruby_color;
	String attachedVideoUrl="";
	private ProgressDialog progressDialog;
	YouTubeDetails youtubeDetails;
	private String msgTitle;
	
	/**
	 * The consumer id and the colours are read once here, so a change in preferences is not picked
	 * up by an adapter that already exists.
	 */
	public MessageThreadViewAdapter(Context context, List<ViewMessageInfoResponse> messageslist,String msgTitl) {
		this.context=context;
		this.listofmessages=messageslist;
		this.msgTitle=msgTitl;
		imageLoader=new ImageLoader(context.getApplicationContext());
	  
		try {
			this.consumerid = PreferenceManager.getConsumerId(context,
					"consumerid");
			// If the preference is missing or not numeric, the exception is dropped and consumerID
			// keeps its default of 0, so only messages whose senderId is 0 are drawn as sent.
			this.consumerID=Integer.parseInt(consumerid);
		} catch (Exception s) {
		}
		timeStampConvert = new TimeStamptoDateFormat();
		notifyDataSetChanged();
		ruby_color=context.getResources().getColor(R.color.ruby);
		white_color=context.getResources().getColor(R.color.white);
		cadet_color=context.getResources().getColor(R.color.cadet);
		cool_grey_color=context.getResources().getColor(R.color.cool_grey);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout defaults; the explicit GONE calls below set the hidden state that each
		// branch then opts out of.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.template_messages_thread_new,parent,false);
		
		ViewHolder holder = new ViewHolder();

		holder.tv_picture_url = (TextView) view.findViewById(R.id.tv_picture_url_message);
		holder.tv_picture_url.setVisibility(View.GONE);
		
		holder.tv_date_message= (TextView) view.findViewById(R.id.tv_date_message_thread);
		
		holder.tv_timestamp = (TextView) view.findViewById(R.id.tv_time_messages_thread);
		
		holder.iv_attachedpicture = (ImageView) view.findViewById(R.id.iv_attachedpic_messages_thread);
		
		holder.iv_image_type=(ImageView) view.findViewById(R.id.iv_image_type_message_thread);
		holder.iv_image_type.setVisibility(View.GONE);
		
		holder.tv_message = (TextView) view.findViewById(R.id.tv_msgtext_messages_thread);
		
		holder.ll_style = (LinearLayout)view.findViewById(R.id.ll_style_message_thread);
		holder.ll_background = (LinearLayout)view.findViewById(R.id.ll_background_message_thread);
		
		holder.ll_picture_url=(LinearLayout)view.findViewById(R.id.ll_attached_pictureurl_messages);
		holder.ll_picture_url.setVisibility(View.GONE);
		holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow_messages_new);
		
		holder.ll_time_message=(LinearLayout) view.findViewById(R.id.ll_time_messages_thread);

		LinearLayout.LayoutParams lp_margins = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Sender rows get margins of 50 left and 20 right, which push the bubble toward the right
		// edge. Receiver rows mirror this with 20 left and 50 right, and the timestamp row gets
		// the same side margins plus 20 at the bottom.
		if (listofmessages.get(position).senderId==consumerID) {
			holder.ll_background.setGravity(Gravity.RIGHT);
			holder.ll_background.setBackgroundResource(R.drawable.chat_sender_text_layout);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.ll_background.getLayoutParams();
			params.setMargins(50, 0, 20, 0);
			holder.ll_background.setLayoutParams(params);
			
			lp_margins.setMargins(0,4,0,4);
			holder.ll_style.setLayoutParams(lp_margins);
			holder.ll_style.setGravity(Gravity.RIGHT);
			
			LinearLayout.LayoutParams timeStampParams=(LinearLayout.LayoutParams)holder.ll_time_message.getLayoutParams();
			timeStampParams.setMargins(50,0,20,20);
			holder.ll_time_message.setLayoutParams(timeStampParams);
			holder.ll_time_message.setGravity(Gravity.RIGHT);
			
			// Only link colour is changed for sent rows; received rows set the whole text to white
			// instead, to sit on the receiver background.
			holder.tv_message.setLinkTextColor(context.getResources().getColor(R.color.black));
		}
		else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.ll_background.getLayoutParams();
			params.setMargins(20, 0, 50, 0);
			holder.ll_background.setLayoutParams(params);
			
			holder.ll_background.setGravity(Gravity.LEFT);
			holder.ll_background.setBackgroundResource(R.drawable.chat_receiver_text_layout);
			
			lp_margins.setMargins(0,4,0,4);
			holder.ll_style.setLayoutParams(lp_margins);
			holder.ll_style.setGravity(Gravity.LEFT);
			
			holder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
			
			LinearLayout.LayoutParams timeStampParams=(LinearLayout.LayoutParams)holder.ll_time_message.getLayoutParams();
			timeStampParams.setMargins(20,0,50,20);
			holder.ll_time_message.setLayoutParams(timeStampParams);
			holder.ll_time_message.setGravity(Gravity.LEFT);
		}
		
		String message=listofmessages.get(position).msgText;
		// The null and empty test comes before the keyword comparison, so a null msgText never
		// reaches equalsIgnoreCase.
		if(listofmessages.get(position).msgText!=null && !listofmessages.get(position).msgText.isEmpty()){
			// These placeholder words, matched in any letter case, mean the row carries media
			// rather than text, so the text view is hidden. For example, "Picture" hides it but
			// "pictures" is shown as text.
			if(message.equalsIgnoreCase("audio")||message.equalsIgnoreCase("video")||message.equalsIgnoreCase("picture")||message.equalsIgnoreCase("attachment")||message.equalsIgnoreCase("sticker")){
				holder.tv_message.setVisibility(View.GONE);
			}
			else{
				if(message!=null && !message.isEmpty()){
					Spanned decodedMessage;
					try{
						decodedMessage=Html.fromHtml(StringEscapeUtils.unescapeJava(listofmessages.get(position).msgText));
					}catch(RuntimeException e){
						decodedMessage=Html.fromHtml(listofmessages.get(position).msgText);
					}
					holder.tv_message.setText(decodedMessage);
				}
			}
		}else{
			holder.tv_message.setVisibility(View.GONE);
		}
		// The arrow is hidden only when the message has both a timestamp and a msgId.
		if(listofmessages.get(position).timestamp!=null && listofmessages.get(position).msgId!=null){
			holder.iv_arrow.setVisibility(View.GONE);
		}
	
		
		
		//Check row is same as previous row
		boolean isSameDate=false;
		// Row 0 has no previous row, so isSameDate stays false and the first message always shows
		// its date header.
		if(position>0){
			String previousMessageTimeStamp=listofmessages.get(position-1).timestamp;
			String currentMessageTimeStamp=listofmessages.get(position).timestamp;
			isSameDate=timeStampConvert.isTwoDatesSame(currentMessageTimeStamp, previousMessageTimeStamp);
		}
		
		// For example, if rows 3 and 4 carry timestamps on the same day, row 4 hides its header
		// and row 3 keeps whatever its own comparison with row 2 gave.
		if(!isSameDate){
			holder.tv_date_message.setText(timeStampConvert.getDateFromTimestamp(listofmessages.get(position).timestamp));
			holder.tv_date_message.setVisibility(View.VISIBLE);	
		}else{
			holder.tv_date_message.setVisibility(View.GONE);	
		}
		
		holder.tv_timestamp.setText(timeStampConvert.getTimeFromTimestamp(listofmessages.get(position).timestamp));
		// messageType is null-checked before comparing with 1, because unboxing a null Integer in
		// the comparison would throw.
		if(listofmessages.get(position).messageType!=null && listofmessages.get(position).messageType==1){  //location view is shown
			holder.iv_image_type.setVisibility(View.VISIBLE);
			// A latitude or longitude of 0 is treated as no location, so no map image is
			// requested. The click handlers below test only for null, so such a row still opens
			// the maps view.
			if(listofmessages.get(position).lat!=null && listofmessages.get(position).lat!=0 && listofmessages.get(position).lng!=null && listofmessages.get(position).lng!=0){
				String url="http://maps.google.com/maps/api/staticmap?" +
						"center=" +
						"&" +
						"markers=color:red%7Ccolor:red%7Clabel:C%7C"+listofmessages.get(position).lat+","+listofmessages.get(position).lng+"&"+
						"zoom=17&size=1000x300&sensor=false";
				 // The static map image is loaded asynchronously by ImageLoader into the preview
				 // view, using the coordinates as a red marker at zoom 17.
				 imageLoader.DisplayImage(url, holder.iv_image_type);
			}
			// The same handler is set on both the preview and the text, so tapping either opens
			// the coordinates. position is captured as final, so the handler reads the row from
			// whatever list is current when it is tapped.
			holder.iv_image_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listofmessages.get(position).lat!=null && listofmessages.get(position).lng!=null){
						String uri = "http://maps.google.com?q="+listofmessages.get(position).lat+","+listofmessages.get(position).lng;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"); 
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						context.startActivity(intent);
					}else{
						Toast.makeText(context, "No Location Found", Toast.LENGTH_SHORT).show();
					}
				}
			});
			holder.tv_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listofmessages.get(position).lat!=null && listofmessages.get(position).lng!=null){
						String uri = "http://maps.google.com?q="+listofmessages.get(position).lat+","+listofmessages.get(position).lng;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"); 
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						context.startActivity(intent);
					}else{
						Toast.makeText(context, "No Location Found", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else if(listofmessages.get(position).messageType!=null && listofmessages.get(position).messageType==2){
			holder.iv_image_type.setVisibility(View.GONE);
		}
		else if(listofmessages.get(position).messageType!=null && listofmessages.get(position).messageType==4){
			holder.iv_image_type.setVisibility(View.GONE);
		}
		// This branch runs only for messageType 5 with a non-empty attachedPicture. If
		// attachmentSize is empty, nothing is shown, because the outer condition already kept the
		// else branch from running.
		if(listofmessages.get(position).attachedPicture!=null && !listofmessages.get(position).attachedPicture.isEmpty() && listofmessages.get(position).messageType!=null && listofmessages.get(position).messageType==5){
			if(listofmessages.get(position).attachmentSize!=null && !listofmessages.get(position).attachmentSize.isEmpty()){
				holder.ll_picture_url.setVisibility(View.VISIBLE);
				holder.tv_picture_url.setVisibility(View.VISIBLE);
				if(listofmessages.get(position).attachmentSize!=null && !listofmessages.get(position).attachmentSize.isEmpty()){
					// When the original file is already cached, the size label is hidden;
					// otherwise the size text is shown in white.
					if(FileOpen.isFileExistsInCache(context, listofmessages.get(position).attachedPictureOriginal)){
						holder.tv_picture_url.setVisibility(View.GONE);
					}
					else{
						holder.tv_picture_url.setText(listofmessages.get(position).attachmentSize);
						holder.tv_picture_url.setTextColor(white_color);
					}
					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					if(listofmessages.get(position).attachedPicture!=null && !listofmessages.get(position).attachedPicture.isEmpty()){
						imageLoader.DisplayImage(listofmessages.get(position).attachedPicture, holder.iv_attachedpicture);
					}else{
						holder.iv_attachedpicture.setVisibility(View.GONE);
					}
					holder.ll_picture_url.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A tap hands the row position to openFile, which opens
							// attachedPictureOriginal through FileOpen.
							openFile(position);
						}
					});
				}
			}
		}else {
			// Reached when the row is not a type 5 attachment. Type 6 opens the original through a
			// URL intent, and any other type opens the picture full screen.
			if(listofmessages.get(position).attachedPicture!=null && !listofmessages.get(position).attachedPicture.isEmpty()){
				if(listofmessages.get(position).messageType!=null && listofmessages.get(position).messageType==6){
					holder.tv_picture_url.setVisibility(View.GONE);
					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					holder.ll_picture_url.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(listofmessages.get(position).attachedPicture, holder.iv_attachedpicture);

					holder.ll_picture_url.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
								// An IOException from the intent helper is shown to the user as a
								// short "unable to play video" toast.
								FileOpen.openUrlIntent(context,listofmessages.get(position).attachedPictureOriginal);
							} catch (IOException exception) {
								Toast.makeText(context, "unable to play video", Toast.LENGTH_SHORT).show();
							}

						}
					});
				}
				else{
					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					holder.ll_picture_url.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(listofmessages.get(position).attachedPicture, holder.iv_attachedpicture);
					holder.iv_attachedpicture.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent i=new Intent(context,PinchZoomActivity.class);
							// Both the original and the thumbnail URLs are passed, so
							// PinchZoomActivity receives the thumbnail as "alternateImage".
							i.putExtra("image", listofmessages.get(position).attachedPictureOriginal);
							i.putExtra("alternateImage", listofmessages.get(position).attachedPicture);
							context.startActivity(i);
						}
					});
				}
			}
		}

		return view;
	}

	/**
	 * Shows a spinner that the user cannot cancel, calls FileOpen.openFileUsingUrl with the row's
	 * original attachment, then dismisses the spinner once that call returns.
	 */
	public void openFile(int position){
		progressDialog=new ProgressDialog(context,R.style.MyTheme);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		FileOpen.openFileUsingUrl(context, listofmessages.get(position).attachedPictureOriginal);
		progressDialog.dismiss();
	}
	
	  /**
	   * Holds the views found in one inflated row; a fresh holder is built in every getView call
	   * and is not stored on the view.
	   */
	  public class ViewHolder {
			TextView tv_message;
			TextView tv_timestamp;
			TextView tv_picture_url;
			TextView tv_date_message;
			ImageView iv_attachedpicture;
			ImageView iv_image_type;
			LinearLayout ll_picture_url;
			LinearLayout ll_style;
			LinearLayout ll_background;
			ImageView iv_arrow;
			LinearLayout ll_time_message;
		  }
	  
	  @Override
		public int getCount() {
			return listofmessages.size();
		}

		/**
		 * The message of the row (of the filtered list while a search is shown).
		 */
		@Override
		public Object getItem(int position) {
			return listofmessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so the same message gets a different id after filtering
			// changes its position.
			return position;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Swapping the list makes getCount, getItem and getView read the filtered
					// results.
					listofmessages = (ArrayList<ViewMessageInfoResponse>) results.values;
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<ViewMessageInfoResponse> FilteredArrayNames = new ArrayList<ViewMessageInfoResponse>();
					if (mOriginalNames == null) {
						// Copying here, before the first search replaces listofmessages, keeps the
						// full thread available for later searches.
						mOriginalNames = new ArrayList<ViewMessageInfoResponse>(listofmessages);
					}
					// A null or empty query restores the full snapshot.
					if (constraint == null || constraint.length() == 0) {
						results.count = mOriginalNames.size();
						results.values = mOriginalNames;
					} else {
						// Only the query is lowercased here; each message field is lowercased in
						// the checks below. For example, query "Hi" becomes "hi" and matches the
						// text "Say HI".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < mOriginalNames.size(); i++) {

							ViewMessageInfoResponse dataNames = mOriginalNames.get(i);
							// A message is kept if its msgText or categoryName (either may be null)
							// contains the lowercased query.
							String msgtext=dataNames.msgText;
							// comparing the text both is lower cases.
							if (msgtext != null && msgtext.toLowerCase().contains(constraint.toString())) {
								FilteredArrayNames.add(dataNames);
							}else if (dataNames.categoryName != null && dataNames.categoryName.toLowerCase().contains(constraint.toString())) {
								FilteredArrayNames.add(dataNames);
							}
						}
						results.count = FilteredArrayNames.size();
						results.values = FilteredArrayNames;
					}
					return results;
				}
			};
			return filter;
		}
}
