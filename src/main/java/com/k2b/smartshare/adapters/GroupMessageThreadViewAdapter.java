/*
 * Binds a list of CustomMsgReview messages to chat-bubble rows for a group thread, and lets the
 * list be narrowed by a text query. getView builds each row from scratch. It puts the bubble on
 * the right with no sender name when the message's consumer id matches the current user's id, and
 * on the left with the sender's name otherwise. It then fills in the body, an optional date
 * header, the time, and a map, attachment or thumbnail chosen by message type. Click listeners
 * read reviewsList at the captured position when tapped, so they see whatever list is current at
 * that moment. getFilter swaps reviewsList for filtered results drawn from a snapshot kept in
 * mOriginalNames, so an empty query restores the full list.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.PinchZoomActivity;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomMsgReview;
import com.k2b.smartshare.model.YouTubeDetails;
import com.k2b.smartshare.utils.FileOpen;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class GroupMessageThreadViewAdapter extends BaseAdapter implements Filterable
{

	/**
	 * Current rows: first the constructor's list, later each published filter result, so getCount
	 * and getView follow whichever was assigned last.
	 */
	private List<CustomMsgReview> reviewsList = new ArrayList<CustomMsgReview>();
	private TimeStamptoDateFormat timeStampConvert;
	private Context context;
	private String msgTitle;
	/**
	 * Snapshot of reviewsList taken the first time a filter runs, then the source for every later
	 * filter; it is assigned only while null, so messages added to the list afterwards are never
	 * seen by filtering.
	 */
	private List<CustomMsgReview> mOriginalNames;
	/**
	 * Compared with each message's consumer id to choose sender-side or receiver-side layout.
	 */
	private int consumerID;
	private String consumerid = null;
	private ImageLoader imageLoader;
	private ProgressDialog progressDialog;
	int icon_size = 20;
	int ruby_color;
	int white_color;
	int cadet_color;
	int cool_grey_color;

	/**
	 * If reading or parsing the stored consumer id throws for any reason, the exception is
	 * swallowed and the consumerID argument stays in effect.
	 */
	public GroupMessageThreadViewAdapter(Context context, List<CustomMsgReview> listMessageReview, Integer consumerID)
	{
		this.context = context;
		this.reviewsList = listMessageReview;
		this.consumerID = consumerID;
		imageLoader = new ImageLoader(context.getApplicationContext());

		try
		{
			consumerid = PreferenceManager.getConsumerId(context, "consumerid");
			this.consumerID = Integer.parseInt(consumerid);
		} catch (Exception e)
		{

		}
		timeStampConvert = new TimeStamptoDateFormat();
		notifyDataSetChanged();

		// Colours are resolved once here rather than per row; white_color tints the attachment
		// size label in getView.
		ruby_color = context.getResources().getColor(R.color.ruby);
		white_color = context.getResources().getColor(R.color.white);
		cadet_color = context.getResources().getColor(R.color.cadet);
		cool_grey_color = context.getResources().getColor(R.color.cool_grey);
	}

	@Override
	public int getCount()
	{

		return reviewsList.size();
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

	public class ViewHolder
	{
		ImageView iv_image_type, iv_attachedpicture, iv_arrow;
		LinearLayout ll_style, ll_background, ll_picture_url, ll_time_message;
		TextView tv_message, tv_picture_url, tv_timestamp, tv_msg_sender, tv_date_message;

	}

	String attachedVideoUrl = "";
	YouTubeDetails youtubeDetails;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so visibility,
		// colours and listeners set for one row never carry over into another.
		final View view = mInflater.inflate(R.layout.template_messages_thread_new, parent, false);
		final ViewHolder holder = new ViewHolder();

		holder.tv_picture_url = (TextView) view.findViewById(R.id.tv_picture_url_message);
		holder.tv_picture_url.setVisibility(View.GONE);
		holder.tv_date_message = (TextView) view.findViewById(R.id.tv_date_message_thread);
		holder.tv_msg_sender = (TextView) view.findViewById(R.id.tv_msg_sender_messages_thread);
		holder.tv_timestamp = (TextView) view.findViewById(R.id.tv_time_messages_thread);
		holder.iv_attachedpicture = (ImageView) view.findViewById(R.id.iv_attachedpic_messages_thread);
		holder.iv_image_type = (ImageView) view.findViewById(R.id.iv_image_type_message_thread);
		holder.iv_image_type.setVisibility(View.GONE);
		holder.tv_message = (TextView) view.findViewById(R.id.tv_msgtext_messages_thread);
		holder.ll_style = (LinearLayout) view.findViewById(R.id.ll_style_message_thread);
		holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background_message_thread);
		holder.ll_picture_url = (LinearLayout) view.findViewById(R.id.ll_attached_pictureurl_messages);
		holder.ll_picture_url.setVisibility(View.GONE);
		holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow_messages_new);
		holder.ll_time_message = (LinearLayout) view.findViewById(R.id.ll_time_messages_thread);
		LayoutParams lp_margins = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The current user's messages get the sender bubble on the right with a 50 px left inset;
		// everyone else's get the receiver bubble on the left with the 50 px inset on the right,
		// plus the sender's name.
		if (reviewsList.get(position).getConsumerid() == consumerID) // Align right
		{

			holder.ll_background.setGravity(Gravity.RIGHT);
			holder.ll_background.setBackgroundResource(R.drawable.chat_sender_text_layout);
			LayoutParams params = (LayoutParams) holder.ll_background.getLayoutParams();
			params.setMargins(50, 0, 20, 0); // substitute parameters for left, top, right, bottom
			holder.ll_background.setLayoutParams(params);
			lp_margins.setMargins(0, 4, 0, 4); // substitute parameters for left, top, right, bottom
			holder.ll_style.setLayoutParams(lp_margins);
			holder.ll_style.setGravity(Gravity.RIGHT);

			LayoutParams timeStampParams = (LayoutParams) holder.ll_time_message.getLayoutParams();
			timeStampParams.setMargins(50, 0, 20, 20); // substitute parameters for left, top, right, bottom
			holder.ll_time_message.setLayoutParams(timeStampParams);
			holder.ll_time_message.setGravity(Gravity.RIGHT);

			holder.tv_msg_sender.setVisibility(View.GONE);
			holder.tv_message.setLinkTextColor(context.getResources().getColor(R.color.black));
		}
		else
		// Align left, white text
		{
			LayoutParams params = (LayoutParams) holder.ll_background.getLayoutParams();
			params.setMargins(20, 0, 50, 0); // substitute parameters for left, top, right, bottom
			holder.ll_background.setLayoutParams(params);
			holder.ll_background.setGravity(Gravity.LEFT);
			holder.ll_background.setBackgroundResource(R.drawable.chat_receiver_text_layout);
			lp_margins.setMargins(0, 4, 0, 4); // substitute parameters for left, top, right, bottom
			holder.ll_style.setLayoutParams(lp_margins);
			holder.ll_style.setGravity(Gravity.LEFT);
			holder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_msg_sender.setVisibility(View.VISIBLE);
			holder.tv_msg_sender.setText(reviewsList.get(position).consumerName);

			LayoutParams timeStampParams = (LayoutParams) holder.ll_time_message.getLayoutParams();
			timeStampParams.setMargins(20, 0, 50, 20); // substitute parameters for left, top, right, bottom
			holder.ll_time_message.setLayoutParams(timeStampParams);
			holder.ll_time_message.setGravity(Gravity.LEFT);
		}
		/*
		 * Shows Message Body
		 **/

		String message = reviewsList.get(position).message;

		if (message != null && !message.isEmpty())
		{
			// A body that is exactly one of these type words, ignoring case, is hidden rather than
			// shown as text.
			if (message.equalsIgnoreCase("audio") || message.equalsIgnoreCase("video") || message.equalsIgnoreCase("picture") || message.equalsIgnoreCase("attachment")
					|| message.equalsIgnoreCase("sticker"))
			{
				holder.tv_message.setVisibility(View.GONE);
			}
			else if (message != null && !message.isEmpty())
			{
				String messageText = message;
				// Multi-line text is shown verbatim; single-line text is Java-unescaped and then
				// parsed as HTML, so a body of caf followed by a literal backslash-u00e9 shows as
				// café, and tags such as b render as bold.
				if (message.contains("\n"))
				{
					holder.tv_message.setText(message);
				}
				else
				{
					Spanned decodedMessage;
					try
					{
						// unescapeJava throws a RuntimeException on a malformed escape such as an
						// incomplete backslash-u sequence; the raw text is then parsed as HTML
						// without unescaping.
						decodedMessage = Html.fromHtml(StringEscapeUtils.unescapeJava(messageText));
					} catch (RuntimeException e)
					{
						decodedMessage = Html.fromHtml(messageText);
					}
					holder.tv_message.setText(decodedMessage);
				}

			}
		}
		else
		{
			holder.tv_message.setVisibility(View.GONE);
		}
		holder.iv_arrow.setVisibility(View.GONE);
		// showDate is cleared only when the timestamp helper reports this row and the previous one
		// as the same date; row 0 has no predecessor, so it always shows the header.
		boolean showDate = true;
		String currentMessageTimeStamp = reviewsList.get(position).timestamp;
		if (position > 0)
		{
			String previousMessageTimeStamp = reviewsList.get(position - 1).timestamp;
			if (timeStampConvert.isTwoDatesSameForDetailedTimeStamps(currentMessageTimeStamp, previousMessageTimeStamp))
			{
				showDate = false;
			}
		}
		if (showDate)
		{
			holder.tv_date_message.setText(timeStampConvert.getDateAndMonth(currentMessageTimeStamp));
			holder.tv_date_message.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_date_message.setVisibility(View.GONE);
		}
		holder.tv_timestamp.setText(timeStampConvert.getTime(currentMessageTimeStamp));

		// message type 1 means the location of the consumer was sent
		if (reviewsList.get(position).messageType != null && reviewsList.get(position).messageType == 1)
		{
			holder.iv_image_type.setVisibility(View.VISIBLE);
			// The static map is requested only when both coordinates are non-null and non-zero.
			// With a 0 coordinate the image stays visible but nothing is loaded into it, while the
			// click handlers below still open the map because they test only for null.
			if (reviewsList.get(position).lat != null && reviewsList.get(position).lat != 0 && reviewsList.get(position).lng != null && reviewsList.get(position).lng != 0)
			{
				imageLoader.DisplayImage(
						"http://maps.google.com/maps/api/staticmap?center=" + "&markers=color:red%7Ccolor:red%7Clabel:C%7C" + reviewsList.get(position).lat + "," + reviewsList.get(position).lng
								+ "&zoom=17&size=1000x300&sensor=false", holder.iv_image_type);
			}
			// The map image and the message text both open the same coordinate query in the maps
			// app, addressed by explicit class name and brought to the front if it is already
			// running.
			holder.iv_image_type.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (reviewsList.get(position).lat != null && reviewsList.get(position).lng != null)
					{
						String uri = "http://maps.google.com?q=" + reviewsList.get(position).lat + "," + reviewsList.get(position).lng;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						context.startActivity(intent);
					}
					else
					{
						Toast.makeText(context, "No Location Found", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Message(tv_message) has been clicked means in this case Google Map SHOULD be opened
			holder.tv_message.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (reviewsList.get(position).lat != null && reviewsList.get(position).lng != null)
					{
						String uri = "http://maps.google.com?q=" + reviewsList.get(position).lat + "," + reviewsList.get(position).lng;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						context.startActivity(intent);
					}
					else
					{
						Toast.makeText(context, "No Location Found", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
		else if (reviewsList.get(position).messageType != null && reviewsList.get(position).messageType == 2) // check for normal messages
		{
			holder.iv_image_type.setVisibility(View.GONE);

		}
		else if (reviewsList.get(position).messageType != null && reviewsList.get(position).messageType == 4) // check for Youtube Video
		{
			holder.iv_image_type.setVisibility(View.GONE);

		}
		// The attachment branch needs a non-empty thumbnail, type 5 and a non-empty
		// attachmentSize. A type 5 row with a thumbnail but no size still takes this branch, shows
		// no attachment views, and does not reach the thumbnail branch below.
		if (reviewsList.get(position).pictureThumnail != null && !reviewsList.get(position).pictureThumnail.isEmpty() && reviewsList.get(position).messageType != null
				&& reviewsList.get(position).messageType == 5)// check for Attachment
		{
			if (reviewsList.get(position).attachmentSize != null && !reviewsList.get(position).attachmentSize.isEmpty())
			{
				holder.ll_picture_url.setVisibility(View.VISIBLE);
				holder.tv_picture_url.setVisibility(View.VISIBLE);
				if (reviewsList.get(position).attachmentSize != null && !reviewsList.get(position).attachmentSize.isEmpty())
				{

					// The size label is hidden when the file is already in the local cache, so it
					// appears only for files not found there.
					if (FileOpen.isFileExistsInCache(context, reviewsList.get(position).picture))
					{
						holder.tv_picture_url.setVisibility(View.GONE);

					}
					else
					{
						holder.tv_picture_url.setText(reviewsList.get(position).attachmentSize);
						holder.tv_picture_url.setTextColor(white_color);
					}
					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					if (reviewsList.get(position).pictureThumnail != null && !reviewsList.get(position).pictureThumnail.isEmpty())
					{
						imageLoader.DisplayImage(reviewsList.get(position).pictureThumnail, holder.iv_attachedpicture);
					}
					else
					{
						holder.iv_attachedpicture.setVisibility(View.GONE);
					}
					holder.ll_picture_url.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{

							openFile(position);

						}
					});
				}

			}
		}
		else
		{

			// Any row that is not type 5 but has a non-empty thumbnail shows it. Type 6 opens the
			// picture URL through FileOpen when tapped; every other type opens the image in the
			// zoom screen.
			if (reviewsList.get(position).pictureThumnail != null && !reviewsList.get(position).pictureThumnail.isEmpty())
			{
				if (reviewsList.get(position).messageType != null && reviewsList.get(position).messageType == 6)
				{
					holder.tv_picture_url.setVisibility(View.GONE);
					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					holder.ll_picture_url.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(reviewsList.get(position).pictureThumnail, holder.iv_attachedpicture);

					holder.ll_picture_url.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{

							try
							{
								// An IOException from opening the URL becomes a short toast
								// instead of escaping the click handler.
								FileOpen.openUrlIntent(context, reviewsList.get(position).picture);
							} catch (IOException e)
							{
								Toast.makeText(context, "unable to play video", Toast.LENGTH_SHORT).show();
							}

						}
					});
				}
				else
				{

					holder.iv_attachedpicture.setVisibility(View.VISIBLE);
					holder.ll_picture_url.setVisibility(View.VISIBLE);

					imageLoader.DisplayImage(reviewsList.get(position).pictureThumnail, holder.iv_attachedpicture);
					holder.iv_attachedpicture.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{

							// The zoom screen receives both the full picture URL and the thumbnail
							// URL.
							Intent i = new Intent(context, PinchZoomActivity.class);
							i.putExtra("image", reviewsList.get(position).picture);
							i.putExtra("alternateImage", reviewsList.get(position).pictureThumnail);
							context.startActivity(i);
						}
					});
				}

			}
		}

		return view;
	}

	/**
	 * Shows a non-cancelable spinner, opens the row's picture through FileOpen.openFileUsingUrl,
	 * and dismisses the dialog as soon as that call returns on the calling thread.
	 */
	public void openFile(int position)
	{
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		FileOpen.openFileUsingUrl(context, reviewsList.get(position).picture);
		progressDialog.dismiss();
	}

	/**
	 * Each call builds a new Filter; all of them share mOriginalNames and write their results back
	 * into reviewsList.
	 */
	@Override
	public Filter getFilter()
	{
		Filter filter = new Filter()
		{

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// For an empty query the result is mOriginalNames itself, so after this line
				// reviewsList and the snapshot are the same list object.
				reviewsList = (ArrayList<CustomMsgReview>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				ArrayList<CustomMsgReview> FilteredArrayNames = new ArrayList<CustomMsgReview>();
				// Only the first run copies the current list; later runs always filter that copy
				// rather than a previous result, so both narrowing and widening a query work.
				if (mOriginalNames == null)
				{
					mOriginalNames = new ArrayList<CustomMsgReview>(reviewsList);

				}
				if (constraint == null || constraint.length() == 0)
				{
					results.count = mOriginalNames.size();
					results.values = mOriginalNames;
				}
				else
				{
					// Matching is a case-insensitive substring test on the message, then on the
					// sender name, and each row is added at most once; the query Ann becomes ann
					// and matches a message reading Planning.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalNames.size(); i++)
					{
						CustomMsgReview dataNames = mOriginalNames.get(i);
						if (dataNames.message != null && dataNames.message.toLowerCase().contains(constraint.toString()))
						{
							FilteredArrayNames.add(dataNames);
						}
						else if (dataNames.consumerName != null && dataNames.consumerName.toLowerCase().contains(constraint.toString()))
						{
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
