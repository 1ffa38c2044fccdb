/*
 * Binds a list of events to rows of a ListView. Each row shows the event's name, venue, time and
 * day, and can show month headers with embedded month calendar grids. getView inflates a new row
 * on every call, picks text colours from stored preferences, and passes month numbers to
 * handleMonthHeaders, which reaches showMonthHeader, showNoEvents and showCalendar to set up
 * headers and grids. Tapping a calendar cell builds a year-month-day string from ShowMonthApater's
 * static state and scrolls the ListView to the first event on or after that date. Because the
 * ListView is only captured inside getView, scrolling needs at least one row to have been drawn
 * first. getFilter swaps the backing list for a subset matched on message, organizer name or
 * address, and keeps the unfiltered list aside on its first run.
 */
package com.k2b.smartshare.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.CalendarEventActivity;
import com.k2b.smartshare.activities.EventDetailsActivity;
import com.k2b.smartshare.activities.GroupChatDetailsActivity;
import com.k2b.smartshare.asynctasks.CustomEventAsyncTask;
import com.k2b.smartshare.asynctasks.GetAllEventsAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventReviewPojo;
import com.k2b.smartshare.model.CustomEventWrapper;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built directly from the events list, so getCount and every click handler see whatever
 * list is current after filtering. Row identity is simply the list index.
 */
public class ShowInvitationsAdapter extends BaseAdapter implements Filterable {


	/**
	 * Backing list for all rows. The constructor stores the caller's list reference, and
	 * publishResults later replaces it with filter output.
	 */
	private List<CustomEventPojo> events = new ArrayList<CustomEventPojo>();
	private LayoutInflater mInflater;
	private GetAllEventsAsyncTask yoAsyncTask;
	private ProgressBar progress = null;
	private ProgressDialog progressDialog;
	private StatusCode response_status = new StatusCode();
	/**
	 * Static and overwritten on every getView call with the row just bound, so it holds the buzz
	 * id of whichever row was drawn last, not of a tapped row.
	 */
	public static Integer GroupId;
	/**
	 * Static like GroupId and written in the same place, so it reflects the organizer of the last
	 * row drawn.
	 */
	public static String OwnerName;
	/**
	 * The parent of the last bound row, cast to ListView in getView. It stays null until getView
	 * has run, and showSelectGridEvent scrolls it.
	 */
	private ListView view;
	private String consumerid;
	/**
	 * Snapshot of the unfiltered list, taken the first time a filter runs. Every later search
	 * reads this snapshot rather than the current events.
	 */
	private List<CustomEventPojo> mOriginalNames;
	private LayoutInflater inflator_comments;
	private CustomEventWrapper comments_response;
	private int comments_by_friends=0, likes_by_friends=0;
	private CustomEventReviewPojo customEventReview = new CustomEventReviewPojo();
	private ImageLoader imageload;
	private ListView lv_list_comments;
	private View commentsAndReviews;
	private Button btn_comment_submit;
	private int i_position ;
	private int comment_position ;
	private CustomEventAsyncTask postAsyncTask;
	private CustomEventPojo customEvent = new CustomEventPojo();
	private Integer position;
	int cool_grey_color = Color.rgb(140, 146, 171);
	private TimeStamptoDateFormat timeStampConvert;
	/**
	 * Shared string written by getView for the row being bound and also overwritten inside
	 * isEventScheduled's loop.
	 */
	String eventTime = "";
	private String eventStartTime;
	private String eventEndTime;
	private Context context;
	/**
	 * Colour names are re-read from preferences in every getView call, so a changed setting shows
	 * on the next redraw.
	 */
	private String publicEventColor = null;
	private String privateEventColor = null;
	private String website = null;

	/**
	 * Needs a Context that is an Activity, because showCalendar casts it to get display metrics
	 * when a month header is drawn.
	 */
	public ShowInvitationsAdapter(Context c,
								  List<CustomEventPojo> customEventList) {
		consumerid = PreferenceManager.getConsumerId(c,
				"consumerid");
		context = c;
		// Keeps the caller's list object itself, so later changes the caller makes to that list
		// are seen here.
		events = customEventList;
		imageload = new ImageLoader(c);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeStampConvert = new TimeStamptoDateFormat();
		inflator_comments =LayoutInflater.from(context);
		commentsAndReviews = inflator_comments
				.inflate(com.k2b.smartshare.R.layout.add_comment_list_view_alert, null);
		lv_list_comments = (ListView) commentsAndReviews
				.findViewById(com.k2b.smartshare.R.id.lv_alert_with_list);
		notifyDataSetChanged();
	}

	/**
	 * Builds a row from scratch on every call and ignores convertView, so no row view is reused.
	 * It sets text and colours, chooses which month headers appear by comparing with the previous
	 * row, and attaches the click handlers.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder per call. It is never stored as a view tag, so its references live only
		// through this row's listeners.
		final ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.all_event_invitations, parent, false);
		// The parent must be a ListView; with any other AdapterView this cast fails. The reference
		// is kept for calendar-driven scrolling.
		view = (ListView) parent;
		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date_yo_new);
		holder.tv_event_name=(TextView)convertView.findViewById(R.id.tv_event_name);
		holder.tv_event_date_header_jan=(TextView)convertView.findViewById(R.id.tv_event_date_header_jan);
		holder.tv_event_date_header_feb=(TextView)convertView.findViewById(R.id.tv_event_date_header_feb);
		holder.tv_event_date_header_mar=(TextView)convertView.findViewById(R.id.tv_event_date_header_mar);
		holder.tv_event_date_header_apr=(TextView)convertView.findViewById(R.id.tv_event_date_header_apr);
		holder.tv_event_date_header_may=(TextView)convertView.findViewById(R.id.tv_event_date_header_may);
		holder.tv_event_date_header_jun=(TextView)convertView.findViewById(R.id.tv_event_date_header_jun);
		holder.tv_event_date_header_jul=(TextView)convertView.findViewById(R.id.tv_event_date_header_jul);
		holder.tv_event_date_header_aug=(TextView)convertView.findViewById(R.id.tv_event_date_header_aug);
		holder.tv_event_date_header_sep=(TextView)convertView.findViewById(R.id.tv_event_date_header_sep);
		holder.tv_event_date_header_oct=(TextView)convertView.findViewById(R.id.tv_event_date_header_oct);
		holder.tv_event_date_header_nov=(TextView)convertView.findViewById(R.id.tv_event_date_header_nov);
		holder.tv_event_date_header_dec=(TextView)convertView.findViewById(R.id.tv_event_date_header_dec);
		holder.tv_view_location=(TextView)convertView.findViewById(R.id.tv_view_location);
		holder.tv_event_date=(TextView)convertView.findViewById(R.id.tv_event_date);
		holder.tv_event_day=(TextView)convertView.findViewById(R.id.tv_event_day);
		holder.tv_event_limits =(TextView)convertView.findViewById(R.id.tv_event_start_limits);
		holder.tv_event_end_limits =(TextView)convertView.findViewById(R.id.tv_event_end_limits);
		holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
		// All twelve month grids start hidden. Tapping the matching month header below is the only
		// thing that reveals one.
		holder.gridview.setVisibility(View.GONE);
		holder.gridview1 = (GridView) convertView.findViewById(R.id.gridview1);
		holder.gridview1.setVisibility(View.GONE);

		holder.gridview2 = (GridView) convertView.findViewById(R.id.gridview2);
		holder.gridview2.setVisibility(View.GONE);
		holder.gridview3 = (GridView) convertView.findViewById(R.id.gridview3);
		holder.gridview3.setVisibility(View.GONE);
		holder.gridview4 = (GridView) convertView.findViewById(R.id.gridview4);
		holder.gridview4.setVisibility(View.GONE);
		holder.gridview5 = (GridView) convertView.findViewById(R.id.gridview5);
		holder.gridview5.setVisibility(View.GONE);
		holder.gridview6 = (GridView) convertView.findViewById(R.id.gridview6);
		holder.gridview6.setVisibility(View.GONE);
		holder.gridview7 = (GridView) convertView.findViewById(R.id.gridview7);
		holder.gridview7.setVisibility(View.GONE);
		holder.gridview8 = (GridView) convertView.findViewById(R.id.gridview8);
		holder.gridview8.setVisibility(View.GONE);
		holder.gridview9 = (GridView) convertView.findViewById(R.id.gridview9);
		holder.gridview9.setVisibility(View.GONE);
		holder.gridview10 = (GridView) convertView.findViewById(R.id.gridview10);
		holder.gridview10.setVisibility(View.GONE);
		holder.gridview11 = (GridView) convertView.findViewById(R.id.gridview11);
		holder.gridview11.setVisibility(View.GONE);
		holder.ll_event_date_header_jan=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_jan);
		holder.ll_event_date_header_feb=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_feb);
		holder.ll_event_date_header_mar=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_mar);
		holder.ll_event_date_header_apr=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_apr);
		holder.ll_event_date_header_may=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_may);
		holder.ll_event_date_header_jun=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_jun);
		holder.ll_event_date_header_jul=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_jul);
		holder.ll_event_date_header_aug=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_aug);
		holder.ll_event_date_header_sep=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_sep);
		holder.ll_event_date_header_oct=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_oct);
		holder.ll_event_date_header_nov=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_nov);
		holder.ll_event_date_header_dec=(LinearLayout)convertView.findViewById(R.id.ll_event_date_header_dec);
		holder.ll_event_header_jan=(LinearLayout)convertView.findViewById(R.id.ll_event_header_jan);
		holder.ll_event_header_feb=(LinearLayout)convertView.findViewById(R.id.ll_event_header_feb);
		holder.ll_event_header_mar=(LinearLayout)convertView.findViewById(R.id.ll_event_header_mar);
		holder.ll_event_header_apr=(LinearLayout)convertView.findViewById(R.id.ll_event_header_apr);
		holder.ll_event_header_may=(LinearLayout)convertView.findViewById(R.id.ll_event_header_may);
		holder.ll_event_header_jun=(LinearLayout)convertView.findViewById(R.id.ll_event_header_jun);
		holder.ll_event_header_jul=(LinearLayout)convertView.findViewById(R.id.ll_event_header_jul);
		holder.ll_event_header_aug=(LinearLayout)convertView.findViewById(R.id.ll_event_header_aug);
		holder.ll_event_header_sep=(LinearLayout)convertView.findViewById(R.id.ll_event_header_sep);
		holder.ll_event_header_oct=(LinearLayout)convertView.findViewById(R.id.ll_event_header_oct);
		holder.ll_event_header_nov=(LinearLayout)convertView.findViewById(R.id.ll_event_header_nov);
		holder.ll_event_header_dec=(LinearLayout)convertView.findViewById(R.id.ll_event_header_dec);
		holder.ll_no_events_jan=(LinearLayout)convertView.findViewById(R.id.ll_no_events_jan);
		holder.ll_no_events_feb=(LinearLayout)convertView.findViewById(R.id.ll_no_events_feb);
		holder.ll_no_events_mar=(LinearLayout)convertView.findViewById(R.id.ll_no_events_mar);
		holder.ll_no_events_apr=(LinearLayout)convertView.findViewById(R.id.ll_no_events_apr);
		holder.ll_no_events_may=(LinearLayout)convertView.findViewById(R.id.ll_no_events_may);
		holder.ll_no_events_jun=(LinearLayout)convertView.findViewById(R.id.ll_no_events_jun);
		holder.ll_no_events_jul=(LinearLayout)convertView.findViewById(R.id.ll_no_events_jul);
		holder.ll_no_events_aug=(LinearLayout)convertView.findViewById(R.id.ll_no_events_aug);
		holder.ll_no_events_sep=(LinearLayout)convertView.findViewById(R.id.ll_no_events_sep);
		holder.ll_no_events_oct=(LinearLayout)convertView.findViewById(R.id.ll_no_events_oct);
		holder.ll_no_events_nov=(LinearLayout)convertView.findViewById(R.id.ll_no_events_nov);
		holder.ll_no_events_dec=(LinearLayout)convertView.findViewById(R.id.ll_no_events_dec);
		holder.ll_view_event_details=(LinearLayout)convertView.findViewById(R.id.ll_view_event_details);

		publicEventColor=PreferenceManager.getPublicEventColor(context, "publicEventColor");
		privateEventColor=PreferenceManager.getPrivateEventColor(context, "privateEventColor");

		// An event id of null or 0 marks an entry that is not a real event. The placeholder with
		// the message "No Events" only loses its time line, while other id-less entries get the
		// header background colour for name, date and day.
		if(events.get(position).getEventId() == null ||  events.get(position).getEventId()==0){
			if(events.get(position).getMessage().equalsIgnoreCase("No Events")){
				holder.tv_date.setVisibility(View.GONE);
			}else{
				holder.tv_event_name.setTextColor(context.getResources().getColor(R.color.event_create_header_background));
				holder.tv_date.setVisibility(View.GONE);
				holder.tv_event_date.setTextColor(context.getResources().getColor(R.color.event_create_header_background));
				holder.tv_event_day.setTextColor(context.getResources().getColor(R.color.event_create_header_background));
			}
		}

		// The venue line appears only for a non-empty address, shown with a "Venue : " prefix;
		// otherwise the line is removed from layout.
		if(events.get(position).getAddress()!= null && !events.get(position).getAddress().isEmpty()){
			holder.tv_view_location.setText("Venue : "+ events.get(position).getAddress());
		}else{
			holder.tv_view_location.setVisibility(View.GONE);
		}

		// With no message text the name line is hidden rather than left blank.
		if(events.get(position).getMessage() != null && !events.get(position).getMessage().isEmpty()){
			holder.tv_event_name.setText(events.get(position).getMessage());
		}else{
			holder.tv_event_name.setVisibility(View.GONE);
		}


		// The public scheme is chosen by matching the stored name case-insensitively.
		// setPublicEventColor then applies it only to id-less entries, so real events never take
		// this colour. A null or unmatched name leaves the colours set above unchanged.
		if(publicEventColor != null && publicEventColor.equalsIgnoreCase("ruby")){
			int ruby_color=context.getResources().getColor(R.color.ruby);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("coolgrey")){
			int ruby_color=context.getResources().getColor(R.color.cool_grey);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("black")){
			int ruby_color=context.getResources().getColor(R.color.black);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("android_green")){
			int ruby_color=context.getResources().getColor(R.color.android_green);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("android_blue")){
			int ruby_color=context.getResources().getColor(R.color.android_blue);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("android_light_green")){
			int ruby_color=context.getResources().getColor(R.color.android_light_green);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("emerald")){
			int ruby_color=context.getResources().getColor(R.color.emerald);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(publicEventColor != null && publicEventColor.equalsIgnoreCase("cadet")){
			int ruby_color=context.getResources().getColor(R.color.cadet);
			setPublicEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}

		// The private scheme uses the same colour names, but setPrivateEventColor applies it only
		// when the event id is non-zero. Any one row therefore receives at most one of the two
		// schemes.
		if(privateEventColor != null && privateEventColor.equalsIgnoreCase("ruby")){
			int color=context.getResources().getColor(R.color.ruby);
			setPrivateEventColor(holder, context, color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("coolgrey")){
			int color=context.getResources().getColor(R.color.cool_grey);
			setPrivateEventColor(holder, context, color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("black")){
			int color=context.getResources().getColor(R.color.black);
			setPrivateEventColor(holder, context, color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("android_green")){
			int ruby_color=context.getResources().getColor(R.color.android_green);
			setPrivateEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("android_blue")){
			int ruby_color=context.getResources().getColor(R.color.android_blue);
			setPrivateEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("android_light_green")){
			int ruby_color=context.getResources().getColor(R.color.android_light_green);
			setPrivateEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("emerald")){
			int ruby_color=context.getResources().getColor(R.color.emerald);
			setPrivateEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}else if(privateEventColor != null && privateEventColor.equalsIgnoreCase("cadet")){
			int ruby_color=context.getResources().getColor(R.color.cadet);
			setPrivateEventColor(holder, context, ruby_color, events.get(position).getEventId());
		}


		// Both static fields are set here for every row bound, not only for a selected one.
		OwnerName = events.get(position).getOrganizerName();
		GroupId = events.get(position).getBuzzid();
		// With an end date present, start and end dates are compared as formatted strings. If they
		// are equal the result is "S - E", for example two times on one day. Otherwise it is "S
		// Today to E D", where D is the end date.
		if (events.get(position).getEventEndDate() != null && !events.get(position).getEventEndDate().isEmpty()) {
			eventStartTime = timeStampConvert.getTime(events.get(position).getEventDate());
			eventEndTime = timeStampConvert.getTime(events.get(position).getEventEndDate());
			String eventStartDate = timeStampConvert.getDate(events.get(position).getEventDate());
			String eventEndDate = timeStampConvert.getDate(events.get(position).getEventEndDate());

			if(eventStartDate.compareTo(eventEndDate) == 0){
				eventTime = eventStartTime + " - " + eventEndTime;
			}else{
				eventTime = eventStartTime+" Today to " +eventEndTime + " " +eventEndDate;
			}


		}else{
			// These are locals, not the fields of the same name, so this branch leaves the
			// eventStartTime field as it was.
			String eventStartTime = timeStampConvert.getTime(events.get(position).getEventDate());
			String eventStartDate = timeStampConvert.getDate(events.get(position).getEventDate());
			eventTime = eventStartTime + " " + eventStartDate;
		}

		// A flag of 1 shows "Full Day" in place of the time; a null, 0 or any other flag value
		// shows "Time : " followed by the built string.
		if (eventTime != null && !eventTime.isEmpty()) {
			Integer flag = events.get(position).getFlag();
			if(flag == null || flag == 0){
				holder.tv_date.setText("Time : " + eventTime);
			}else{
				if(flag == 1){
					holder.tv_date.setText("Full Day");
				}else{
					holder.tv_date.setText("Time : " + eventTime);
				}
			}

		} else {
			holder.tv_date.setVisibility(View.GONE);

		}

		// A header block is drawn for row 0 and for any row whose header date differs from the row
		// above. If either row has no event date, the pair counts as different months.
		Boolean isDifferentMonth = true;
		if(position != 0) {
			if (events.get(position).getEventDate() != null && events.get(position - 1).getEventDate() != null &&
					timeStampConvert.getHeaderDate(events.get(position).getEventDate()).equalsIgnoreCase(timeStampConvert.getHeaderDate(events.get(position - 1).getEventDate()))) {
				isDifferentMonth = false;
			}

		}

		if (isDifferentMonth) {
			String yearOfEvent = timeStampConvert.getYear(events.get(position).getEventDate());
			// Month defaults to 1 when the event date is missing, so such a row gets a January
			// header.
			int  month = 1;

			if(events.get(position).getEventDate() != null){
				month = Integer.parseInt(timeStampConvert.getMonthNumber(events.get(position).getEventDate()));
			}
			int previousMonth = month;

			// Only rows from index 1 on look at the row above. At index 0, previousMonth
			// equals month, so no skipped-month headers are drawn there.
			if(position > 0){
				if (events.get(position - 1).getEventDate() != null) {
					previousMonth = Integer.parseInt(timeStampConvert.getMonthNumber(events.get(position - 1).getEventDate()));
				}
			}

			// Example: the row above falls in March (3) and this row in June (6). The gap is 3, so
			// April and May headers appear with their no-events panels, then the June header. For
			// December (12) followed by February (2), the difference is negative, so only February
			// is drawn. All headers here use this row's year.
			handleMonthHeaders(holder, month, previousMonth, yearOfEvent);
		} else {
			// Passing 0 matches no month case, so every header and no-events panel stays hidden
			// for a row in the same month as the one above.
			handleMonthHeaders(holder, 0, 0, "");
		}

		// Each value is written only when non-empty; otherwise the text from the layout stays.
		String eventDay =timeStampConvert.getDay(events.get(position).getEventDate());
		String eventDate =timeStampConvert.getNameOfDay(events.get(position).getEventDate());
		if(eventDay != null && !eventDay.isEmpty()){
			holder.tv_event_date.setText(eventDay);
		}
		if(eventDate != null && !eventDate.isEmpty()){
			holder.tv_event_day.setText(eventDate);
		}
		// Only the first row keeps tv_event_limits and only the last row keeps
		// tv_event_end_limits. Middle rows hide both. In a one-row list, index 0 is both first and
		// last, so both are hidden.
		if(position != 0 && position != (events.size()-1)){
			holder.tv_event_limits.setVisibility(View.GONE);
			holder.tv_event_end_limits.setVisibility(View.GONE);
		}
		if(position == 0){
			holder.tv_event_end_limits.setVisibility(View.GONE);
		}
		if(position == (events.size()-1)){
			holder.tv_event_limits.setVisibility(View.GONE);
		}

		// The tapped entry is looked up in events when the click happens. If a filter has replaced
		// the list since binding, the same index refers to the new list.
		holder.ll_view_event_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Integer eventId = events.get(position).getEventId();
				// Real events open the group chat details screen with an empty message.
				if(eventId != null && eventId != 0){
					openEventDetails("", position);
				}else{
					// The "No Events" placeholder opens the event details screen flagged with the
					// "noevent" extra. Any other id-less entry opens the calendar event screen,
					// carrying its type, name, date, pictures and website.
					if(events.get(position).getMessage().equalsIgnoreCase("No Events")){
						Intent intent_event_details = new Intent(context, EventDetailsActivity.class);
						intent_event_details.putExtra("noevent", "noevent");
						context.startActivity(intent_event_details);
					}else{
						Intent calendar_event = new Intent(context, CalendarEventActivity.class);
						calendar_event.putExtra("eventDetails", events.get(position).getEventTypeString().toString());
						calendar_event.putExtra("eventName", events.get(position).getMessage());
						calendar_event.putExtra("eventDate", events.get(position).getEventDate());
						calendar_event.putExtra("picture", events.get(position).getPicture());
						calendar_event.putExtra("pictureThumbnail", events.get(position).getPictureThumbnail());
						website = events.get(position).getWebsite();
						calendar_event.putExtra("website", website);
						context.startActivity(calendar_event);
					}
				}

			}
		});

		// Each month header only reveals its own grid, pairing January with gridview through
		// December with gridview11. Nothing in this class hides a grid again until the row is
		// rebuilt.
		holder.ll_event_date_header_jan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_feb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview1.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_mar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview2.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_apr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview3.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_may.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview4.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_jun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview5.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_jul.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview6.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_aug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview7.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_sep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview8.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_oct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview9.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_nov.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview10.setVisibility(View.VISIBLE);
			}
		});
		holder.ll_event_date_header_dec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.gridview11.setVisibility(View.VISIBLE);
			}
		});

		// All twelve grids share the same handler. The position passed on is the tapped cell's
		// index in the grid, which hides the row position of the enclosing method.
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});

		holder.gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview7.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview8.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview9.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview10.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});
		holder.gridview11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				handleSelectDateInCalendar(holder,position);

			}
		});

		return convertView;
	}

	/**
	 * Opens the group chat details screen for the event at the given list index. The huddle id
	 * comes from the buzz id and the consumer id from the organizer id, and review and like counts
	 * are fixed at 0.
	 */
	public void openEventDetails(String messageText, int position) {

		Intent i = new Intent(context, GroupChatDetailsActivity.class);
		i.putExtra("message", messageText);
		i.putExtra("from", "events");
		i.putExtra("senderName", "");
		i.putExtra("huddleId", events.get(position).getBuzzid());
		i.putExtra("reviewCount", 0);
		i.putExtra("noOfLikes", 0);
		i.putExtra("groupName", events.get(position).getGroupName());
		i.putExtra("groupCount", events.get(position).getGroupCount());
		i.putExtra("groupId", events.get(position).getGroupId());
		i.putExtra("consumerId", events.get(position).getOrganizerId());
		context.startActivity(i);
	}

	/**
	 * Treats a null or zero latitude or longitude as no location and shows a long toast. Otherwise
	 * it opens a maps query at "lat,lng" in a specific maps app activity named by package and
	 * class, bringing that activity to the front if it is already running.
	 */
	public void showLocation(Double lat, Double lng) {

		if(lat == null || lng == null || lat == 0 || lng == 0){
			Toast.makeText(context, "No location added", Toast.LENGTH_LONG).show();
		}else{
			String uri = "http://maps.google.com/maps?q=" + lat + "," + lng;

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}

	/**
	 * Counts the current list, so after filtering it reports only the matching events.
	 */
	@Override
	public int getCount() {

		return events.size();
	}

	/**
	 * Returns the boxed index rather than the event, so callers get entries from events
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * A new Filter is built per call, but they all share mOriginalNames and events. By the Filter
	 * contract, performFiltering runs on a worker thread and publishResults on the UI thread.
	 */
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// Both possible result values built below are ArrayLists, so this cast holds for
				// results from this filter.
				events = (ArrayList<CustomEventPojo>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<CustomEventPojo> FilteredArrayNames = new ArrayList<CustomEventPojo>();


				if (mOriginalNames == null)
					mOriginalNames = new ArrayList<CustomEventPojo>(events); // keeps the unfiltered list

				// Matching is case-insensitive substring search, tried on message, then organizer
				// name, then address. The else-if chain adds each event at most once. For example
				// "park" matches an address of "Central Park".
				if (constraint != null && constraint.length() != 0) {

					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalNames.size(); i++) {
						CustomEventPojo dataNames = mOriginalNames.get(i);
						if (dataNames.getMessage() != null && dataNames.getMessage().toLowerCase().contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.getOrganizerName() != null && dataNames.getOrganizerName().toLowerCase().contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						} else if (dataNames.getAddress() != null && dataNames.getAddress().toLowerCase().contains(constraint.toString())) {
							FilteredArrayNames.add(dataNames);
						}
					}

					results.count = FilteredArrayNames.size();

					results.values = FilteredArrayNames;

				} else {

					results.count = mOriginalNames.size();

					results.values = mOriginalNames;

				}

				return results;

			}
		};
		return filter;
	}

	/**
	 * Plain holder of view references for one freshly inflated row. getView fills it and it is not
	 * reused across rows.
	 */
	class ViewHolder {
		TextView tv_date, tv_event_name, tv_event_date,tv_event_day,tv_event_limits,tv_event_end_limits;
		TextView tv_event_date_header_jan,tv_event_date_header_feb,tv_event_date_header_mar,tv_event_date_header_apr
				,tv_event_date_header_may,tv_event_date_header_jun,tv_event_date_header_jul,tv_event_date_header_aug
				,tv_event_date_header_sep,tv_event_date_header_oct,tv_event_date_header_nov,tv_event_date_header_dec
				,tv_view_location;
		GridView gridview;
		GridView gridview1;
		GridView gridview2;
		GridView gridview3;
		GridView gridview4;
		GridView gridview5;
		GridView gridview6;
		GridView gridview7;
		GridView gridview8;
		GridView gridview9;
		GridView gridview10;
		GridView gridview11;
		LinearLayout ll_event_date_header_jan, ll_event_date_header_feb, ll_event_date_header_mar, ll_event_date_header_apr
				, ll_event_date_header_may, ll_event_date_header_jun, ll_event_date_header_jul, ll_event_date_header_aug
				, ll_event_date_header_sep, ll_event_date_header_oct, ll_event_date_header_nov, ll_event_date_header_dec
				,ll_event_header_jan, ll_event_header_feb, ll_event_header_mar, ll_event_header_apr
				, ll_event_header_may, ll_event_header_jun, ll_event_header_jul, ll_event_header_aug
				, ll_event_header_sep, ll_event_header_oct, ll_event_header_nov, ll_event_header_dec
				,ll_no_events_jan, ll_no_events_feb, ll_no_events_mar, ll_no_events_apr
				, ll_no_events_may, ll_no_events_jun, ll_no_events_jul, ll_no_events_aug
				, ll_no_events_sep, ll_no_events_oct, ll_no_events_nov, ll_no_events_dec
				, ll_view_organizer
				,ll_view_event_details;
		ImageView iv_organizer;

	}

	/**
	 * First hides all twelve header panels and twelve no-events panels, then shows headers for
	 * months 1 to 12. Month 0 shows nothing. Months strictly between previousMonth and month get a
	 * header plus a no-events panel; the current month gets only its header.
	 */
	private void handleMonthHeaders(ViewHolder holder, int month, int previousMonth, String year) {
		holder.ll_event_header_jan.setVisibility(View.GONE);
		holder.ll_event_header_feb.setVisibility(View.GONE);
		holder.ll_event_header_mar.setVisibility(View.GONE);
		holder.ll_event_header_apr.setVisibility(View.GONE);
		holder.ll_event_header_may.setVisibility(View.GONE);
		holder.ll_event_header_jun.setVisibility(View.GONE);
		holder.ll_event_header_jul.setVisibility(View.GONE);
		holder.ll_event_header_aug.setVisibility(View.GONE);
		holder.ll_event_header_sep.setVisibility(View.GONE);
		holder.ll_event_header_oct.setVisibility(View.GONE);
		holder.ll_event_header_nov.setVisibility(View.GONE);
		holder.ll_event_header_dec.setVisibility(View.GONE);

		holder.ll_no_events_jan.setVisibility(View.GONE);
		holder.ll_no_events_feb.setVisibility(View.GONE);
		holder.ll_no_events_mar.setVisibility(View.GONE);
		holder.ll_no_events_apr.setVisibility(View.GONE);
		holder.ll_no_events_may.setVisibility(View.GONE);
		holder.ll_no_events_jun.setVisibility(View.GONE);
		holder.ll_no_events_jul.setVisibility(View.GONE);
		holder.ll_no_events_aug.setVisibility(View.GONE);
		holder.ll_no_events_sep.setVisibility(View.GONE);
		holder.ll_no_events_oct.setVisibility(View.GONE);
		holder.ll_no_events_nov.setVisibility(View.GONE);
		holder.ll_no_events_dec.setVisibility(View.GONE);

		// months skipped between the previous event and this one get an empty header
		if ((month - previousMonth) > 1) {
			for (int i = previousMonth + 1; i < month; i++) {
				showMonthHeader(holder, i, year);
				showNoEvents(holder, i);
			}
		}
		showMonthHeader(holder, month, year);
		// The current month's own no-events panel is not shown; 0 matches none of the month cases
		// in showNoEvents.
		showNoEvents(holder, 0);
	}

	/**
	 * Months 1 to 12 map to a header panel, a "Month year" title and a grid, with grid index month
	 * minus 1 (January uses gridview, December uses gridview11). A month outside 1 to 12 changes
	 * nothing. A new calendar adapter is attached each time a header is shown.
	 */
	private void showMonthHeader(ViewHolder holder, int month, String year) {
		String monthYear;
		if (month == 1) {
			holder.ll_event_header_jan.setVisibility(View.VISIBLE);
		}
		if (month == 2) {
			holder.ll_event_header_feb.setVisibility(View.VISIBLE);
		}
		if (month == 3) {
			holder.ll_event_header_mar.setVisibility(View.VISIBLE);
		}
		if (month == 4) {
			holder.ll_event_header_apr.setVisibility(View.VISIBLE);
		}
		if (month == 5) {
			holder.ll_event_header_may.setVisibility(View.VISIBLE);
		}
		if (month == 6) {
			holder.ll_event_header_jun.setVisibility(View.VISIBLE);
		}
		if (month == 7) {
			holder.ll_event_header_jul.setVisibility(View.VISIBLE);
		}
		if (month == 8) {
			holder.ll_event_header_aug.setVisibility(View.VISIBLE);
		}
		if (month == 9) {
			holder.ll_event_header_sep.setVisibility(View.VISIBLE);
		}
		if (month == 10) {
			holder.ll_event_header_oct.setVisibility(View.VISIBLE);
		}
		if (month == 11) {
			holder.ll_event_header_nov.setVisibility(View.VISIBLE);
		}
		if (month == 12) {
			holder.ll_event_header_dec.setVisibility(View.VISIBLE);
		}

		if (month == 1) {
			monthYear = "January " + year;
			holder.tv_event_date_header_jan.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview);
		}
		if (month == 2) {
			monthYear = "February " + year;
			holder.tv_event_date_header_feb.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview1);
		}
		if (month == 3) {
			monthYear = "March " + year;
			holder.tv_event_date_header_mar.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview2);
		}
		if (month == 4) {
			monthYear = "April " + year;
			holder.tv_event_date_header_apr.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview3);
		}
		if (month == 5) {
			monthYear = "May " + year;
			holder.tv_event_date_header_may.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview4);
		}
		if (month == 6) {
			monthYear = "June " + year;
			holder.tv_event_date_header_jun.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview5);
		}
		if (month == 7) {
			monthYear = "July " + year;
			holder.tv_event_date_header_jul.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview6);
		}
		if (month == 8) {
			monthYear = "August " + year;
			holder.tv_event_date_header_aug.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview7);
		}
		if (month == 9) {
			monthYear = "September " + year;
			holder.tv_event_date_header_sep.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview8);
		}
		if (month == 10) {
			monthYear = "October "+ year;
			holder.tv_event_date_header_oct.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview9);
		}
		if (month == 11) {
			monthYear = "November " + year;
			holder.tv_event_date_header_nov.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview10);
		}
		if (month == 12) {
			monthYear = "December " + year;
			holder.tv_event_date_header_dec.setText(monthYear);
			showCalendar(month, year, holder, holder.gridview11);
		}
	}

	/**
	 * Reveals the "no events" panel for months 1 to 12; any other value, including 0, does
	 * nothing.
	 */
	private void showNoEvents(ViewHolder holder, int month) {
		if (month == 1) {
			holder.ll_no_events_jan.setVisibility(View.VISIBLE);
		}
		if (month == 2) {
			holder.ll_no_events_feb.setVisibility(View.VISIBLE);
		}
		if (month == 3) {
			holder.ll_no_events_mar.setVisibility(View.VISIBLE);
		}
		if (month == 4) {
			holder.ll_no_events_apr.setVisibility(View.VISIBLE);
		}
		if (month == 5) {
			holder.ll_no_events_may.setVisibility(View.VISIBLE);
		}
		if (month == 6) {
			holder.ll_no_events_jun.setVisibility(View.VISIBLE);
		}
		if (month == 7) {
			holder.ll_no_events_jul.setVisibility(View.VISIBLE);
		}
		if (month == 8) {
			holder.ll_no_events_aug.setVisibility(View.VISIBLE);
		}
		if (month == 9) {
			holder.ll_no_events_sep.setVisibility(View.VISIBLE);
		}
		if (month == 10) {
			holder.ll_no_events_oct.setVisibility(View.VISIBLE);
		}
		if (month == 11) {
			holder.ll_no_events_nov.setVisibility(View.VISIBLE);
		}
		if (month == 12) {
			holder.ll_no_events_dec.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs context to be an Activity to read display metrics, and a numeric year for parseInt.
	 * ShowMonthApater receives a zero-based month, so January is passed as 0. The empty year used
	 * for month 0 never gets here, because month 0 matches no case in showMonthHeader.
	 */
	private void showCalendar(int month, String year, ViewHolder holder, GridView gridview) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ShowMonthApater monthAdapter = new ShowMonthApater(context, (month - 1), Integer.parseInt(year), metrics);
		gridview.setAdapter(monthAdapter);
	}

	/**
	 * Colours only entries with a null or zero id. Real events keep their colours.
	 */
	private void setPublicEventColor(ViewHolder holder, Context context, int color, Integer eventId) {
		if(eventId == null || eventId == 0){
			holder.tv_event_name.setTextColor(color);
			holder.tv_event_date.setTextColor(color);
			holder.tv_event_day.setTextColor(color);
		}
	}

	/**
	 * Colours name, venue, date, day and time only for entries with a non-zero id.
	 */
	private void setPrivateEventColor(ViewHolder holder, Context context, int color, Integer eventId) {
		if(eventId != null && eventId != 0){
			holder.tv_event_name.setTextColor(color);
			holder.tv_view_location.setTextColor(color);
			holder.tv_event_date.setTextColor(color);
			holder.tv_event_day.setTextColor(color);
			holder.tv_date.setTextColor(color);
		}
	}

	/**
	 * Reads the tapped cell text and the year and month from ShowMonthApater's static fields, not
	 * from the tapped grid's own adapter. mMonth is zero-based, so 1 is added. Example: mMonth 2
	 * gives "3"; since 2 is below 9 it becomes "-03-", and day "7" padded to "07" gives
	 * "yyyy-03-07". mMonth 10 gives "yyyy-11-dd" with no padding.
	 */
	private void handleSelectDateInCalendar(final ViewHolder holder, final int position) {
		String selectedGridDate = ShowMonthApater.mItems.get(position);
		selectedGridDate = getDate(selectedGridDate);
		String selectedGridYear = String.valueOf(ShowMonthApater.mYear);
		int selectedGridMonth = ShowMonthApater.mMonth;

		String month = String.valueOf(selectedGridMonth + 1);
		String selectedDate;
		if(selectedGridMonth < 9) {
			selectedDate = selectedGridYear + "-0" + month + "-" + selectedGridDate;
		} else {
			selectedDate = selectedGridYear + "-" + month + "-" + selectedGridDate;
		}
		showGridEvent(events,selectedDate, holder,selectedGridDate);

	}
	
	/**
	 * selectDate is the padded day text alone, while selectedDate is the full year-month-day
	 * string used for the scroll.
	 */
	private void showGridEvent(List<CustomEventPojo> events,String selectedDate, ViewHolder holder, String selectDate){
		// weekday title cells of the calendar grid are ignored
		if(selectDate.equalsIgnoreCase("MON") || selectDate.equalsIgnoreCase("TUE") || selectDate.equalsIgnoreCase("WED") || selectDate.equalsIgnoreCase("THU") || 
				selectDate.equalsIgnoreCase("FRI") || selectDate.equalsIgnoreCase("SAT") || selectDate.equalsIgnoreCase("SUN")){

		}else {
			showSelectGridEvent(events, selectedDate, holder);
		}
	}

	/**
	 * Requires view, so getView must have run. Both outcomes scroll the ListView so the first
	 * event on or after the date sits at the top, whether or not an event falls exactly on that
	 * day.
	 */
	public void showSelectGridEvent(List<CustomEventPojo> events, String selectedGridDate, ViewHolder holder) {
		boolean eventScheduled = isEventScheduled(events, selectedGridDate);
		if(!eventScheduled) {
			int i = getCurrentEventPosition(events, selectedGridDate);
			view.smoothScrollToPositionFromTop(i,0);
		} else {
			int i = getCurrentEventPosition(events, selectedGridDate);
			view.smoothScrollToPositionFromTop(i,0);
		}
	}

	/**
	 * Linear scan returning the first index whose formatted date compares greater than or equal to
	 * selectedDate. If none qualifies it returns the last index, which is -1 for an empty list.
	 * Example: event days 05, 09 and 15 with a selected day of 10 give index 2. The string
	 * comparison orders by date only when getDateOfEvent yields the same zero-padded
	 * year-month-day shape.
	 */
	public int getCurrentEventPosition(List<CustomEventPojo> customEventList, String selectedDate) {
		int maxPos = customEventList.size() - 1;
		for (int i = 0; i < customEventList.size(); i++) {
			String eventTime = customEventList.get(i).eventDate;
			String eventDate = timeStampConvert.getDateOfEvent(eventTime);
			if (eventDate.compareTo(selectedDate) >= 0) {
				return i;
			}
		}
		return maxPos;
	}

	// pads single-digit day numbers with a leading zero
	public String getDate(String selectedGridDate) {
		// Only the bare digits "1" to "9" gain a zero. Values such as "10" or "31", an already
		// padded "01", and weekday labels like "MON" come back unchanged, so showGridEvent can
		// still recognise the labels.
		if (selectedGridDate.equalsIgnoreCase("1")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("2")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("3")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("4")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("5")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("6")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("7")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("8")) {
			selectedGridDate = "0" + selectedGridDate;
		} else if (selectedGridDate.equalsIgnoreCase("9")) {
			selectedGridDate = "0" + selectedGridDate;
		}
		return selectedGridDate;
	}

	/**
	 * Returns true only when some event's formatted date equals selectedDate exactly. Each pass
	 * overwrites the shared eventTime field with that event's raw date.
	 */
	public boolean isEventScheduled(List<CustomEventPojo> customEventList, String selectedDate) {
		for (int i = 0; i < customEventList.size(); i++) {
			eventTime = customEventList.get(i).eventDate;
			String eventDate = timeStampConvert.getDateOfEvent(eventTime);
			if (eventDate.compareTo(selectedDate) == 0) {
				return true;
			}
		}
		return false;
	}

}
