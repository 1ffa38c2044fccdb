/*
 * Binds a list of chat message summaries to rows, giving each a title, a preview text, a time and
 * a picture, and opens the matching chat screen when the row's description area is tapped.
 * getChatType classes each row as private, group or event from groupId and messageType, and that
 * class decides the picture, the name prefix in the preview and which activity a tap launches.
 * Sender labels prefer the phone contact name when a mobile number is present, then senderName,
 * email and mobile number, with a group name overriding all of them. getFilter searches a saved
 * copy of the list and puts the matches into messagesList, while swapItems installs new data and
 * drops that copy.
 */
package com.k2b.smartshare.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.GroupChatDetailsActivity;
import com.k2b.smartshare.activities.MessagesDetailedViewActivity;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.utils.PhoneContactsSearch;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Serves as both the row source and a Filterable; filtering swaps the list that getCount and
 * getView read.
 */
public class MessagesAdapterNew extends BaseAdapter implements
		View.OnClickListener, Filterable {

	/**
	 * class ViewHolder to hold the references for the resources.
	 * 
	 */
	class ViewHolder {
		/**
		 * A holder is made fresh on every getView call and is not kept on the row, so it only
		 * groups the view lookups within one bind.
		 */
		TextView tv_sender;
		TextView tv_name;
		TextView tv_message;
		TextView tv_date_messages;
		LinearLayout ll_message_discription;
		LinearLayout ll_sender_image_messages;
		ImageView iv_senderImage;
	}

	private Context context;
	private List<ViewMessageInfoResponse> messagesList = new ArrayList<ViewMessageInfoResponse>();
	/**
	 * Remains null when the stored id is missing or not a whole number, because the parse failure
	 * is swallowed.
	 */
	private Integer consumerid = null;
	private List<String[]> allRoasters = new ArrayList<String[]>();
	int ruby_color, cadet_color, cool_grey_color, white_color;
	public ImageLoader imageLoader;
	public TimeStamptoDateFormat timeStampConvert;
	String contactNameinPhoneContacts;
	/**
	 * Holds the Integer tag of the last view given to onClick; getView's position parameter
	 * shadows it.
	 */
	private Integer position;
	/**
	 * Copied from messagesList the first time filtering runs after construction or swapItems, and
	 * reused by later filters. An empty constraint brings back that copy.
	 */
	private List<ViewMessageInfoResponse> mOriginalNames;
	int icon_size = 20;
	/**
	 * Written by getView for the row being bound and read there to pick the picture.
	 */
	private int chat_type = 0;
	/**
	 * Values returned by getChatType; any row without a nonzero groupId is a private chat.
	 */
	private static int PRIVATE_CHAT = 1;
	private static int GROUP_BUZZ = 2;
	private static int EVENT_BUZZ = 3;

	public MessagesAdapterNew(final Context context,
			final List<ViewMessageInfoResponse> list,
			final List<String[]> onlineRoasterIDS) {
		// The caller's list is kept, not copied, and the consumer id is read once here.
		this.context = context;
		this.messagesList = list;
		try {
			final String consumeridfromPrefMgr = PreferenceManager
					.getConsumerId(context, "consumerid");
			consumerid = Integer.parseInt(consumeridfromPrefMgr);
		} catch (final Exception e) {
		}

		imageLoader = new ImageLoader(context.getApplicationContext());
		timeStampConvert = new TimeStamptoDateFormat();
		this.allRoasters = onlineRoasterIDS;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the shown list and the roster list, and clears the filter's saved copy so the next
	 * filter snapshots the new list rather than searching the old one.
	 */
	public void swapItems(final List<ViewMessageInfoResponse> list,
			final List<String[]> onlineRoastersIDS) {
		this.allRoasters = onlineRoastersIDS;
		this.messagesList = list;
		mOriginalNames = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// After a filter this counts only the matching messages, since publishResults replaces
		// messagesList.
		return messagesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are the position itself; code needing the message reads
		// messagesList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is ignored, so visibility or images
		// set for an earlier row never carry over.
		convertView = mInflater.inflate(R.layout.template_messages_new, parent,
				false);
		final ViewHolder holder = new ViewHolder();
		holder.ll_message_discription = (LinearLayout) convertView
				.findViewById(R.id.ll_message_discription_messages_new);
		holder.ll_sender_image_messages = (LinearLayout) convertView
				.findViewById(R.id.ll_sender_image_messages);
		holder.tv_sender = (TextView) convertView
				.findViewById(R.id.tv_sender_name_messages1);

		holder.tv_message = (TextView) convertView
				.findViewById(R.id.tv_message_discription_messages_new);
		holder.tv_date_messages = (TextView) convertView
				.findViewById(R.id.tv_date_messages_new);
		holder.iv_senderImage = (ImageView) convertView
				.findViewById(R.id.iv_senderimage_messages_new);

		chat_type = getChatType(position);
		if (messagesList.get(position).senderMobileNumber != null
				&& !messagesList.get(position).senderMobileNumber.isEmpty()) {
			// If the contact lookup throws, the label falls back to senderName, then email, then the
			// mobile number.
			contactNameinPhoneContacts = null;
			try {

				contactNameinPhoneContacts = PhoneContactsSearch
						.getDisplayNameByNumber(context,
								messagesList.get(position).senderMobileNumber);
			} catch (Exception e) {
			}
			if (contactNameinPhoneContacts != null
					&& !contactNameinPhoneContacts.isEmpty()) {
				holder.tv_sender.setText(contactNameinPhoneContacts);
			} else if (messagesList.get(position).senderName != null
					&& !messagesList.get(position).senderName.isEmpty()) {
				holder.tv_sender.setText(messagesList.get(position).senderName);
			} else if (messagesList.get(position).senderEmailId != null
					&& !messagesList.get(position).senderEmailId
							.isEmpty()) {
				holder.tv_sender.setText(messagesList.get(position).senderEmailId);
			} else {
				holder.tv_sender.setText(messagesList.get(position).senderMobileNumber);
			}

		} else if (messagesList.get(position).senderName != null
				&& !messagesList.get(position).senderName.isEmpty()) {
			holder.tv_sender.setText(messagesList.get(position).senderName);
		} else if (messagesList.get(position).senderEmailId != null
				&& messagesList.get(position).senderEmailId.length() > 2) {
			// Here the email must be longer than two characters, unlike the mobile-number branch
			// above, which takes any non-empty email; failing that, the mobile number is shown
			// even if null or empty.
			holder.tv_sender.setText(messagesList.get(position).senderEmailId);
		} else {
			holder.tv_sender.setText(messagesList.get(position).senderMobileNumber);
		}

		// A non-empty groupName overrides whatever sender label was chosen above, so group and
		// event rows are titled by their group.
		if (messagesList.get(position).groupName != null
				&& !messagesList.get(position).groupName.isEmpty()) {
			holder.tv_sender.setText(messagesList.get(position).groupName);
		}

		String msgToDisplay = messagesList.get(position).msgText;
		// Text containing a newline skips both decoding and HTML stripping and is shown as
		// received.
		if (msgToDisplay != null && !msgToDisplay.isEmpty()
				&& !msgToDisplay.contains("\n")) {
			// Decode escaped unicode, then strip HTML markup. A malformed unicode escape leaves the
			// text undecoded.
			String fromServerUnicodeDecoded = msgToDisplay;
			try {
				fromServerUnicodeDecoded = StringEscapeUtils
						.unescapeJava(msgToDisplay);
			} catch (RuntimeException e) {
			}
			msgToDisplay = Html.fromHtml(fromServerUnicodeDecoded).toString();
		}
		// A null msgText ends up empty, which hides the message view further down unless a name
		// prefix is added.
		if (msgToDisplay == null) {
			msgToDisplay = "";
		}

		// For the owner's own message in a group or event chat, the first word of senderName is
		// prefixed, e.g. "A B" and "hi" give "A : hi". Without a senderName nothing is prefixed.
		final Integer isTheSenderOfTheMessage = messagesList.get(position).isOwnerMessage;
		if (isTheSenderOfTheMessage != null
				&& !isTheSenderOfTheMessage.equals(0)
				&& messagesList.get(position).senderName != null) {
			if (getChatType(position) == GROUP_BUZZ
					|| getChatType(position) == EVENT_BUZZ) {
				// A senderName starting with a space yields an empty first word, giving a text
				// that begins with " : ".
				final String name = messagesList.get(position).senderName
						.split(" ")[0];
				msgToDisplay = name + " : " + msgToDisplay;

			}
		}
		// An empty text collapses the message view with GONE instead of leaving a blank line.
		if (msgToDisplay != null && !msgToDisplay.isEmpty()) {
			holder.tv_message.setText(msgToDisplay);
		} else {
			holder.tv_message.setVisibility(View.GONE);
		}

		// With no timestamp the date view keeps the text from the layout.
		if (messagesList.get(position).timestamp != null) {
			holder.tv_date_messages.setText(timeStampConvert
					.displayTime(messagesList.get(position).timestamp));
		}

		// Event and group defaults are set as the view's background, while loaded pictures and
		// contact photos go through ImageLoader or setImageURI.
		if (chat_type == EVENT_BUZZ) {
			setDefaultGroupImage(holder, position, context.getResources()
					.getDrawable(R.drawable.calendar_icon_new));
		} else if (chat_type == GROUP_BUZZ) {
			if (messagesList.get(position).groupPicture != null
					&& !messagesList.get(position).groupPicture.isEmpty()) {

				imageLoader.DisplayImage(
						messagesList.get(position).groupPicture,
						holder.iv_senderImage);
			} else {
				setDefaultGroupImage(holder, position, context.getResources()
						.getDrawable(R.drawable.group_icon));
			}

		} else {
			// Any non-null profile picture, even an empty string, is handed to the image loader;
			// only null falls through to the contact photo lookup.
			if (messagesList.get(position).senderProfilePicture != null) {

				imageLoader.DisplayImage(
						messagesList.get(position).senderProfilePicture,
						holder.iv_senderImage);
			} else if (messagesList.get(position).senderMobileNumber != null
					&& !messagesList.get(position).senderMobileNumber
							.isEmpty()) {

				try {

					// The contact id arrives as text; a null or non-numeric value makes parseLong
					// throw, and the catch below applies the default picture.
					final Long contactID = Long
							.parseLong(PhoneContactsSearch
									.fetchContactIdFromPhoneNumber(
											context,
											messagesList.get(position).senderMobileNumber));
					holder.iv_senderImage.setImageURI(PhoneContactsSearch
							.getPhotoUri(context, contactID));
					// If the URI produced no drawable, the placeholder is used.
					if (holder.iv_senderImage.getDrawable() == null) {
						setDefaultProfileImage(holder, position, context);
					}

				} catch (final Exception e) {
					setDefaultProfileImage(holder, position, context);
				}

			} else if (holder.iv_senderImage.getDrawable() == null) {
				// Reached with no picture and no mobile number; the row was just inflated, so the
				// image is empty unless the layout supplies one.
				setDefaultProfileImage(holder, position, context);
			}
		}

		// Onitemclick in the list
		holder.ll_message_discription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// The chat kind is recomputed at click time rather than read from chat_type, which
				// holds whichever row was bound last.
				if (getChatType(position) == GROUP_BUZZ
						|| getChatType(position) == EVENT_BUZZ) {
					final Intent i = new Intent(context,
							GroupChatDetailsActivity.class);
					// Group and event chats send the group name as senderName and msgId as
					// huddleId, with both counts fixed at zero.
					i.putExtra("senderName", messagesList.get(position).groupName);
					i.putExtra("huddleId", messagesList.get(position).msgId);
					i.putExtra("reviewCount", 0);
					i.putExtra("noOfLikes", 0);

					i.putExtra("groupName", messagesList.get(position).groupName);
					i.putExtra("groupPicture",
							messagesList.get(position).groupPicture);
					i.putExtra("groupCount", messagesList.get(position).groupCount);
					i.putExtra("groupId", messagesList.get(position).groupId);
					i.putExtra("consumerId", messagesList.get(position).senderId);

					// Only event chats also pass the message text and the "events" origin.
					if (getChatType(position) == EVENT_BUZZ) {
						i.putExtra("messageText", messagesList.get(position).msgText);
						i.putExtra("from", "events");
					}
					context.startActivity(i);

				} else {
					final Intent i = new Intent(context,
							MessagesDetailedViewActivity.class);
					i.putExtra("phoneNumber",messagesList.get(position).senderMobileNumber);
					i.putExtra("senderEmail",messagesList.get(position).senderEmailId);
					// senderName follows the same order as the row label: contact name,
					// senderName, email, then mobile number, but the groupName override is not
					// applied.
					if (messagesList.get(position).senderMobileNumber != null
							&& !messagesList.get(position).senderMobileNumber.isEmpty()) {
						String nameInContactList = null;
						try {
							nameInContactList = PhoneContactsSearch
									.getDisplayNameByNumber(
											context,
											messagesList.get(position).senderMobileNumber);
						} catch (Exception e) {
						}
						if (nameInContactList != null
								&& !nameInContactList.isEmpty()) {
							i.putExtra("senderName", nameInContactList);
						} else if (messagesList.get(position).senderName != null
								&& !messagesList.get(position).senderName
										.isEmpty()) {
							i.putExtra("senderName",
									messagesList.get(position).senderName);
						} else if (messagesList.get(position).senderEmailId != null
								&& !messagesList.get(position).senderEmailId
										.isEmpty()
								) {
							i.putExtra("senderName",
									messagesList.get(position).senderEmailId);
						} else {
							i.putExtra("senderName", messagesList.get(position).senderMobileNumber);
						}
					} else if (messagesList.get(position).senderName != null
							&& !messagesList.get(position).senderName
									.isEmpty()) {
						i.putExtra("senderName",
								messagesList.get(position).senderName);
					} else if (messagesList.get(position).senderEmailId != null
							&& messagesList.get(position).senderEmailId.length() > 2) {
						i.putExtra("senderName",
								messagesList.get(position).senderEmailId);
					} else {
						i.putExtra("senderName", messagesList.get(position).senderMobileNumber);
					}

					i.putExtra("senderMobileNumber",messagesList.get(position).senderMobileNumber);
					i.putExtra("senderPicture", messagesList.get(position).senderProfilePicture);
					i.putExtra("messageId", messagesList.get(position).senderId);
					i.putExtra("msgTitle", messagesList.get(position).msgTitle);
					i.putExtra("timestamp", messagesList.get(position).timestamp);
					i.putExtra("categoryID", messagesList.get(position).categoryId);
					context.startActivity(i);
				}
			}
		});
		return convertView;

	}

	/**
	 * Stores the clicked view's Integer tag; an untagged view sets position to null and a tag of
	 * another type throws ClassCastException.
	 */
	@Override
	public void onClick(final View v) {
		position = (Integer) v.getTag();
	}

	// methods of Filterable
	@Override
	public Filter getFilter() {
		// Each call builds a new Filter, but every one shares mOriginalNames and writes its result
		// into messagesList.
		final Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(final CharSequence constraint,
					final FilterResults results) {
				// Runs on the main thread after performFiltering; the cast holds because every
				// result it returns is an ArrayList.
				messagesList = (ArrayList<ViewMessageInfoResponse>) results.values;
				notifyDataSetChanged(); // notifies the data with new
				// filtered values
			}

			@Override
			protected FilterResults performFiltering(
					CharSequence constraint) {
				// Holds the results of a filtering operation in values
				final FilterResults results = new FilterResults();
				final ArrayList<ViewMessageInfoResponse> FilteredArrayNames = new ArrayList<ViewMessageInfoResponse>();

				if (mOriginalNames == null) {
					mOriginalNames = new ArrayList<ViewMessageInfoResponse>(messagesList);
				}
				// A null or empty constraint returns the saved list object itself, so messagesList
				// and mOriginalNames then share one list.
				if (constraint == null || constraint.length() == 0) {
					results.count = mOriginalNames.size(); // Contains
															// the
															// number
															// of
															// values.
					results.values = mOriginalNames;
				} else {
					// The constraint is lowercased once and each field per entry, so matching
					// ignores case: "Ann" finds a senderName of "ANNA".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalNames.size(); i++) {
						final ViewMessageInfoResponse dataNames = mOriginalNames
								.get(i);
						// Fields are tried in order, including the date text from ToDate, and an
						// entry is added at its first match, so it appears at most once.
						if (dataNames.msgText != null
								&& dataNames.msgText.toLowerCase().contains(
								constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						}

						else if (dataNames.categoryName != null
								&& dataNames.categoryName.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.senderName != null
								&& dataNames.senderName.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (timeStampConvert
								.ToDate(dataNames.timestamp).toLowerCase()
								.contains(constraint.toString())) {

							FilteredArrayNames.add(dataNames);
						} else if (dataNames.senderMobileNumber != null
								&& dataNames.senderMobileNumber.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.senderEmailId != null
								&& dataNames.senderEmailId.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.groupName != null
								&& dataNames.groupName.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.groupOwnerName != null
								&& dataNames.groupOwnerName.toLowerCase()
										.contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						}
					}
					results.count = FilteredArrayNames.size(); // Contains
																// the
																// number
																// of
																// values.
					results.values = FilteredArrayNames;
				}
				return results;
			}
		};
		return filter;
	}

	private void setDefaultGroupImage(final ViewHolder holder,
			final int position, final Drawable img) {
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			holder.iv_senderImage.setBackgroundDrawable(img);
		} else {
			holder.iv_senderImage.setBackground(img);
		}
	}

	/**
	 * Whitens the picture container and sets the placeholder as the ImageView background, so any
	 * image content already set still draws over it.
	 */
	public void setDefaultProfileImage(final ViewHolder holder,
			final int position, final Context context) {
		holder.ll_sender_image_messages.setBackgroundColor(context
				.getResources().getColor(R.color.white));
		holder.iv_senderImage.setBackgroundResource(R.drawable.img_user_profile_pic);
	}

	/**
	 * EVENT_BUZZ needs a nonzero groupId and messageType 1; a nonzero groupId with any other type,
	 * e.g. groupId 7 and messageType 2, gives GROUP_BUZZ.
	 */
	private int getChatType(final int position) {
		int chat_type;
		if (messagesList.get(position).groupId != null
				&& messagesList.get(position).groupId != 0) {
			if (messagesList.get(position).messageType == 1) {
				chat_type = EVENT_BUZZ;
			} else {
				chat_type = GROUP_BUZZ;
			}
		} else {
			chat_type = PRIVATE_CHAT;
		}
		return chat_type;
	}
}
