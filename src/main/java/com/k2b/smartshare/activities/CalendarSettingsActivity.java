/*
 * Shows a calendar settings screen where the user picks colours for public and private events and
 * toggles hiding public events, saving each choice through PreferenceManager as soon as it
 * changes. onCreate sets up the action bar, stores the activity as the shared context and calls
 * init, which loads saved values, reorders both colour arrays so the saved colour comes first,
 * binds the two spinner adapters and attaches change listeners. The adapters read the same
 * activity arrays by position to paint each row. Closing the screen only finishes it, because
 * nothing is held back for a later save.
 */
package com.k2b.smartshare.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

import java.util.List;

public class CalendarSettingsActivity extends AppCompatActivity {
    private CheckBox cb_hide_puiblic_events;
    private Spinner sp_public_event_color, sp_private_event_color;
    /**
     * Names of the colours offered in the public spinner; init fills all eight slots and may
     * reorder them, and the public adapter reads this array by position.
     */
    private String[] public_event_color = new String[8];
    private String[] private_event_color = new String[8];
    /**
     * Set to an empty string when the screen is opened with the "hideCountry" extra; otherwise it
     * stays null.
     */
    private String countryCode = null;
    /**
     * Saved hide flag as a string: any non-empty value means public events are hidden, and an
     * empty or null value means they are shown.
     */
    private String hidePublicEvents = null;
    List<String> defaultPhoneNumberDetails;
    private Context context;
    private TextView tv_country_code;
    private LinearLayout ll_countrycode_calendar_setting;
    private String country = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.img_transparent_pixel);
        getSupportActionBar().setCustomView(R.layout.header1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.recent_contacts_header_background)));
        TextView txt_header = (TextView) findViewById(R.id.tv_title_header1);
        if (txt_header != null) {
            txt_header.setText("Calendar Settings");
        }
        // Must be assigned before init, because every PreferenceManager call in init and in its
        // listeners passes this context.
        context = this;
        init();
        // Read after init so the country code row already exists when it may be hidden below.
        country = getIntent().getExtras().getString("country");
        // The match ignores case, so "HIDECOUNTRY" also hides the row; any other value, or none,
        // leaves it visible.
        if (country != null && !country.isEmpty() && country.equalsIgnoreCase("hideCountry")) {
            countryCode = "";
            ll_countrycode_calendar_setting.setVisibility(View.GONE);
        }

    }

    private void init() {
        cb_hide_puiblic_events = (CheckBox) findViewById(R.id.cb_hide_public_events);
        sp_public_event_color = (Spinner) findViewById(R.id.sp_public_event_color);
        sp_private_event_color = (Spinner) findViewById(R.id.sp_private_event_color);
        tv_country_code = (TextView) findViewById(R.id.tv_countrycode_calendar_setting);
        ll_countrycode_calendar_setting = (LinearLayout) findViewById(R.id.ll_countrycode_calendar_setting);
        // The returned string is taken as the stored flag, not as a label; the second argument is
        // passed along with the key name.
        hidePublicEvents = PreferenceManager.getHidePublicEvents(context, "hidePublicEvent");
        public_event_color[0] = "coolgrey";
        public_event_color[1] = "black";
        public_event_color[2] = "android_green";
        public_event_color[3] = "android_blue";
        public_event_color[4] = "android_light_green";
        public_event_color[5] = "emerald";
        public_event_color[6] = "cadet";
        public_event_color[7] = "ruby";

        private_event_color[0] = "black";
        private_event_color[1] = "coolgrey";
        private_event_color[2] = "android_green";
        private_event_color[3] = "android_blue";
        private_event_color[4] = "android_light_green";
        private_event_color[5] = "emerald";
        private_event_color[6] = "cadet";
        private_event_color[7] = "ruby";
        // Setting the box here, before its listener is attached, does not trigger a preference
        // write from the listener.
        if (hidePublicEvents != null && !hidePublicEvents.isEmpty()) {
            cb_hide_puiblic_events.setChecked(true);
        }
        // Writes the flag back in its two canonical forms, "hidePublicEvent" or "", so a stored
        // value of any other non-empty text is normalised to "hidePublicEvent".
        if (!cb_hide_puiblic_events.isChecked()) {
            PreferenceManager.setHidePublicEvents(context, "");
        } else {
            PreferenceManager.setHidePublicEvents(context, "hidePublicEvent");
        }
        // A saved color takes the first (selected) slot of each list
        String public_event_color_pref = PreferenceManager.getPublicEventColor(context, "publicEventColor");
        // The saved colour swaps places with the default in slot 0, so every colour stays listed
        // once. For example, a saved "ruby" gives ruby, black, android_green, ..., coolgrey.
        if (public_event_color_pref != null && !public_event_color_pref.isEmpty()) {
            moveColorToFront(public_event_color, public_event_color_pref);
        }
        // Private colours follow the same swap as public ones; a saved "coolgrey" gives coolgrey,
        // black, android_green and so on.
        String private_event_color_pref = PreferenceManager.getPrivateEventColor(context, "privateEventColor");
        if (private_event_color_pref != null && !private_event_color_pref.isEmpty()) {
            moveColorToFront(private_event_color, private_event_color_pref);
        }

        // The adapter is handed the same array that getCustomView indexes, so the text of each
        // item and its painted colour stay at the same position.
        publicCustomAdapter public_adapter = new publicCustomAdapter(context, R.layout.spinner_row, public_event_color);
        sp_public_event_color.setAdapter(public_adapter);
        CalendarSettingsActivity.PrivateCustomAdapter private_adapter = new PrivateCustomAdapter(context, R.layout.private_spinner_row, private_event_color);
        sp_private_event_color.setAdapter(private_adapter);

        // Listeners are attached after setAdapter; a Spinner also reports its initial selection,
        // so the colour in slot 0 is written back to preferences when the screen first lays out.
        sp_public_event_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The selected item is a colour name such as "emerald", and that name is what gets
                // stored and later matched by moveColorToFront.
                String sp_public = sp_public_event_color.getSelectedItem().toString();
                PreferenceManager.setPublicEventColor(context, sp_public);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        sp_private_event_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selected_val = sp_private_event_color.getSelectedItem().toString();
                PreferenceManager.setPrivateEventColor(context, selected_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Stores the flag at once on every toggle, using the same two values that init writes.
        cb_hide_puiblic_events.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceManager.setHidePublicEvents(context, "hidePublicEvent");
                } else {
                    PreferenceManager.setHidePublicEvents(context, "");
                }
            }
        });
        sp_private_event_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selected_val = sp_private_event_color.getSelectedItem().toString();
                PreferenceManager.setPrivateEventColor(context, selected_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Scans for the saved name ignoring case; on a match it swaps that entry with slot 0. For
     * example, saved "black" in the public list (index 1) gives black, coolgrey, android_green and
     * so on. If the saved name is at index 0, slot 0 simply takes the saved spelling.
     */
    private static void moveColorToFront(String[] colors, String saved) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].equalsIgnoreCase(saved)) {
                colors[i] = colors[0];
                colors[0] = saved;
                return;
            }
        }
        // Reached only when no entry matches; slot 0 is overwritten, so the entry that stood there
        // is no longer offered.
        colors[0] = saved;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, item id and order are all 1; the item id 1 is what onOptionsItemSelected matches
        // to close the screen.
        menu.add(1, 1, 1, "Done").setTitle("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both Done and the up button just finish, since every setting is saved the moment it
        // changes.
        switch (item.getItemId()) {
            case 1:
                finish();
                break;
            case android.R.id.home:
                finish();
                break;

        }
        // True is returned for every item, including ids that neither case matches.
        return true;
    }

    /* Public event color spinner adapter */
    public class publicCustomAdapter extends ArrayAdapter<String> {

        public publicCustomAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Builds a new row for each call instead of reusing convertView, so the closed spinner and
         * its drop-down both get a row painted from the current array contents.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView view = (TextView) row.findViewById(R.id.tv_public_event_spinner);
            LinearLayout ll_public_event = (LinearLayout) row.findViewById(R.id.ll_spinner);
            // Colour names match ignoring case; a name outside these eight leaves the row with the
            // layout's own background.
            if (public_event_color[position].equalsIgnoreCase("coolgrey")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.cool_grey));
            } else if (public_event_color[position].equalsIgnoreCase("black")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.black));
            } else if (public_event_color[position].equalsIgnoreCase("android_green")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.android_green));
            } else if (public_event_color[position].equalsIgnoreCase("android_blue")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.android_blue));
            } else if (public_event_color[position].equalsIgnoreCase("android_light_green")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.android_light_green));
            } else if (public_event_color[position].equalsIgnoreCase("emerald")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.emerald));
            } else if (public_event_color[position].equalsIgnoreCase("cadet")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.cadet));
            } else if (public_event_color[position].equalsIgnoreCase("ruby")) {
                ll_public_event.setBackgroundColor(getResources().getColor(R.color.ruby));
            }
            return row;
        }

    }

    /* Private event color spinner adapter */
    public class PrivateCustomAdapter extends ArrayAdapter<String> {

        /**
         * Same behaviour as the public adapter, but it uses the private row layout and reads
         * private_event_color.
         */
        public PrivateCustomAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates private_spinner_row fresh on each call and paints it from the private array at
         * the given position.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.private_spinner_row, parent, false);
            TextView view = (TextView) row.findViewById(R.id.tv_private_event_spinner);
            LinearLayout ll_private_event = (LinearLayout) row.findViewById(R.id.ll_private_spinner);
            // Comparisons ignore case, and a name matching none of these eight keeps the layout's
            // own background.
            if (private_event_color[position].equalsIgnoreCase("coolgrey")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.cool_grey));
            } else if (private_event_color[position].equalsIgnoreCase("black")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.black));
            } else if (private_event_color[position].equalsIgnoreCase("android_green")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.android_green));
            } else if (private_event_color[position].equalsIgnoreCase("android_blue")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.android_blue));
            } else if (private_event_color[position].equalsIgnoreCase("android_light_green")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.android_light_green));
            } else if (private_event_color[position].equalsIgnoreCase("emerald")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.emerald));
            } else if (private_event_color[position].equalsIgnoreCase("cadet")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.cadet));
            } else if (private_event_color[position].equalsIgnoreCase("ruby")) {
                ll_private_event.setBackgroundColor(getResources().getColor(R.color.ruby));
            }
            return row;
        }
    }
}
