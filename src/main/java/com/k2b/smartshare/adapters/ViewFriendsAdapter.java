/*
 * Fills one list row per CustomConsumerDetails in a group, choosing for each a display name,
 * email, mobile number, photo and, for an event group, an attendance icon. getView inflates a
 * fresh row on each call. It picks the name from the phone contact matched by the verified mobile
 * number, then the full name, then the email, then the number. It picks the photo from the
 * ImageLoader URL, then the device contact photo, then a default background. Tapping a row opens
 * FriendProfileActivity for that member's consumer id once checkForTheNewtwork passes, and the two
 * setters at the end choose the pre-16 or 16+ background call.
 */
package com.k2b.smartshare.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.FriendProfileActivity;
import com.k2b.smartshare.asynctasks.PostViewConsumerProfileAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomConsumerDetails;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewConsumerProfile;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneContactsSearch;
import com.k2b.smartshare.utils.PreferenceManager;

import java.util.List;

public class ViewFriendsAdapter extends BaseAdapter {

    private Context context;
    private String eventGroup, friend_name;
    private Integer consumerID;
    private List<CustomConsumerDetails> listOfNames;
    private ImageLoader imageLoader;
    private PostRequestParameters postRequest;
    private ProgressDialog progressDialog;
    private PostViewConsumerProfileAsyncTask postRequestforProfileAsyncTask;
    private ViewConsumerProfile response_friend;


    public ViewFriendsAdapter(Context context, List<CustomConsumerDetails> groupFriendsDetails, String eventGroup) {
        this.context = context;
        // Integer.parseInt throws NumberFormatException when the stored value is null or not a
        // decimal integer, so construction fails unless PreferenceManager holds a numeric id under
        // "consumerid".
        consumerID = Integer.parseInt(PreferenceManager.getConsumerId(context, "consumerid"));
        this.listOfNames = groupFriendsDetails;
        this.eventGroup = eventGroup;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }


    /**
     * @return true if Internet connection is available and false if NO internet
     * connection available
     */
    private boolean checkForTheNewtwork() {
        // Assumes a connection and flips to false, with a short toast, only when NetworkConnection
        // reports none; the row click relies on this to skip opening the profile.
        boolean isNetworkAvaialble = true;
        if (!NetworkConnection.isConnected(context)) {
            Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
            isNetworkAvaialble = false;
        }
        return isNetworkAvaialble;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is always replaced by a newly inflated row, so nothing from a recycled row
        // carries over, and the holder below is rebuilt for this call only and never stored as a
        // tag.
        convertView = mInflater.inflate(R.layout.template_view_friends, parent, false);
        final ViewHolder holder;
        holder = new ViewHolder();

        holder.tv_name = (TextView) convertView
                .findViewById(R.id.tv_friend_name_view_friends);
        holder.tv_email = (TextView) convertView
                .findViewById(R.id.tv_friend_email_view_friends);
        holder.tv_mobile = (TextView) convertView
                .findViewById(R.id.tv_friend_mobile_view_friends);
        holder.iv_friend_image = (ImageView) convertView
                .findViewById(R.id.iv_friend_image_view_friends);
        holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
        holder.ll_view_friend = (LinearLayout) convertView
                .findViewById(R.id.ll_message_discription_messages_new);

        // With a null or empty list getCount is 0, so this guard only matters for a stray call;
        // the bare inflated row is returned then.
        if (listOfNames != null && !listOfNames.isEmpty()) {
            // Name choice depends on whether a verified number exists. With one, the contact name
            // wins and the full name shows as stored. Without one, the full name is upper-cased,
            // and the email must be longer than 2 characters or else the possibly null or empty
            // number is shown. Example: no number and full name "abc" shows "ABC".
            if (listOfNames.get(position).getVerifiedMobileNumber() != null && !listOfNames.get(position).getVerifiedMobileNumber().isEmpty()) {
                // The contact lookup runs up to three times for the same number: twice for this
                // test and once more to set the text.
                if(PhoneContactsSearch.getDisplayNameByNumber(context,listOfNames.get(position).getVerifiedMobileNumber()) != null && ! PhoneContactsSearch.getDisplayNameByNumber(context, listOfNames.get(position).getVerifiedMobileNumber()).isEmpty())
                holder.tv_name.setText(PhoneContactsSearch.getDisplayNameByNumber(context, listOfNames.get(position).getVerifiedMobileNumber()));
                else if (listOfNames.get(position).getFullname() != null && !listOfNames.get(position).getFullname().isEmpty())
                    holder.tv_name.setText(listOfNames.get(position).getFullname());
                else if (listOfNames.get(position).getVerifiedEmail() != null && !listOfNames.get(position).getVerifiedEmail().isEmpty())
                    holder.tv_name.setText(listOfNames.get(position).getVerifiedEmail());
                else holder.tv_name.setText(listOfNames.get(position).getVerifiedMobileNumber());
            }
            else if (listOfNames.get(position).getFullname() != null && !listOfNames.get(position).getFullname().isEmpty())
                holder.tv_name.setText(listOfNames.get(position).getFullname().toUpperCase());
            else if (listOfNames.get(position).getVerifiedEmail() != null && listOfNames.get(position).getVerifiedEmail().length() > 2)
                holder.tv_name.setText(listOfNames.get(position).getVerifiedEmail());
            else
                holder.tv_name.setText(listOfNames.get(position).getVerifiedMobileNumber());

            // Email and mobile are set only when non-empty; otherwise those text views keep
            // whatever the layout defines.
            if (listOfNames.get(position).getVerifiedEmail() != null && !listOfNames.get(position).getVerifiedEmail().isEmpty())
                holder.tv_email.setText(listOfNames.get(position).getVerifiedEmail());

            if (listOfNames.get(position).getVerifiedMobileNumber() != null && !listOfNames.get(position).getVerifiedMobileNumber().isEmpty())
                holder.tv_mobile.setText(listOfNames.get(position).getVerifiedMobileNumber());


            // Photo order: a non-empty profile picture URL goes to the ImageLoader; otherwise the
            // device contact matching the number supplies the image; failing both, the default
            // picture is set as the background.
            if (listOfNames.get(position).getProfilepicture() != null && !listOfNames.get(position).getProfilepicture().isEmpty()) {
                imageLoader.DisplayImage(listOfNames.get(position).getProfilepicture(), holder.iv_friend_image);
            } else if (listOfNames.get(position).getVerifiedMobileNumber() != null && !listOfNames.get(position).getVerifiedMobileNumber().isEmpty()) {
                try {
                    // If the contact id does not come back as a numeric string, Long.parseLong
                    // throws NumberFormatException, null included. The catch below then falls back
                    // to the default picture, and any exception from the contact lookups lands
                    // there too.
                    Long contactID = Long.parseLong(PhoneContactsSearch.fetchContactIdFromPhoneNumber(context, listOfNames.get(position).getVerifiedMobileNumber()));
                    holder.iv_friend_image.setImageURI(PhoneContactsSearch.getPhotoUri(context, contactID));
                    // A photo URI that yields no image leaves the drawable null, which is the
                    // signal to use the default.
                    if (holder.iv_friend_image.getDrawable() == null) {
                        setDefaultProfileImage(context, holder, position);
                    }
                } catch (Exception e) {
                    setDefaultProfileImage(context, holder, position);
                }
            } else if (holder.iv_friend_image.getDrawable() == null) {
                setDefaultProfileImage(context, holder, position);
            }

            // The listener captures the final position, so a click opens the member this row was
            // built for.
            holder.ll_view_friend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkForTheNewtwork()) {
                        Intent i_view_friend = new Intent(context,
                                FriendProfileActivity.class);
                        i_view_friend.putExtra("friendID",
                                listOfNames.get(position).getConsumerid());
                        context.startActivity(i_view_friend);
                    }
                }
            });
            // Attendance icons appear only when eventGroup is non-empty. Flag 2 gives
            // not_attending, flag 1 gives attending, and any other value, null included, gives
            // not_decided. Example: flag 0 shows not_decided.
            if (eventGroup != null && !eventGroup.isEmpty()) {
                if (listOfNames.get(position).getFlag() != null && listOfNames.get(position).getFlag() == 2) {
                    setIcon(holder, position, context.getResources().getDrawable(
                            R.drawable.not_attending));
                } else if (listOfNames.get(position).getFlag() != null && listOfNames.get(position).getFlag() == 1) {
                    setIcon(holder, position, context.getResources().getDrawable(
                            R.drawable.attending));
                } else {
                    setIcon(holder, position, context.getResources().getDrawable(
                            R.drawable.not_decided));
                }

            } else {
                // For a non-event group the flag view is taken out of the layout, not merely made
                // invisible.
                holder.iv_flag.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * ViewHolder class
     */
    public class ViewHolder {
        TextView tv_name, tv_email, tv_mobile;
        ImageView iv_friend_image, iv_flag;
        LinearLayout ll_view_friend;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return listOfNames != null ? listOfNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the list element; getItemId likewise returns the
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * function to set Default image for Member if member have not set any image
     * for him.
     *
     * @param context
     * @param holder
     * @param position
     */
    public void setDefaultProfileImage(Context context, ViewHolder holder,
                                       int position) {
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        // The picture is set as a background, so it does not replace an image source already set
        // on the view.
        if (Build.VERSION.SDK_INT < 16) {
            holder.iv_friend_image.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.img_user_profile_pic));
        } else {
            holder.iv_friend_image.setBackground(context.getResources()
                    .getDrawable(R.drawable.img_user_profile_pic));
        }
    }


    /**
     * function to set icon in list view for attendance status
     *
     * @param holder
     * @param position
     * @param drawable
     */
    public void setIcon(ViewHolder holder, int position, Drawable drawable) {
        // Same API 16 split as setDefaultProfileImage; the icon is applied as the flag view's
        // background.
        if (Build.VERSION.SDK_INT < 16) {
            holder.iv_flag.setBackgroundDrawable(drawable);

        } else {
            holder.iv_flag.setBackground(drawable);
        }
    }


}
