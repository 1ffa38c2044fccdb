/*
 * Runs the home screen: a custom action bar with the profile picture, a three-tab pager, a side
 * drawer listing three companion apps, and a first-run hint dialog. onCreate builds the views and
 * calls showMenuData to fill the drawer. If no device key is stored, it unregisters from GCM,
 * cancels notifications and posts a logout request whose reply arrives in setlogoutHandler. A
 * successful reply runs clearCache, which wipes the shared preferences and local tables, then
 * opens HelpScreenActivity and finishes this screen. Tabs and pager pages keep each other in sync,
 * and onResume finishes the screen when the stored logout flag reads true.
 */
package com.k2b.smartshare.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.DataBase.ViewGCMDataBase;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.DataBase.ViewMessageDetailsData;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.DataBase.ViewYoDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.TabsPagerAdapter;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomMenuPojo;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.PostingDataConstants;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONStringer;

public class MainScreenActivity extends AppCompatActivity  implements ActionBar.TabListener{

	/**
	 * Drawer entries, one per companion app; showMenuData adds three and sorts them, and each
	 * row's view id is its index here, so click handlers look the entry up by that id.
	 */
	private List<CustomMenuPojo> appList = new ArrayList<CustomMenuPojo>();
	private  DrawerLayout mDrawerLayout;
	private ViewPager viewPager;
	private  LinearLayout mDrawerList;
	private ActionBar actionBar;
	private TabsPagerAdapter mAdapter;
	private TextView tv_actionbar_name;
	
	private RoundedImageView iv_header_receiver_icon;
	/**
	 * Tab order matches pager positions 0 to 2, so index 1 used at start-up is CHATS.
	 */
	private String[] tabs = {"CALENDAR","CHATS","TEAMS"};
	private Context context;
	public ImageLoader imageLoader;
	private String profileImage = null;
	private boolean drawerOpen = true;

	private ViewYoDataBase db_yo;
	/**
	 * Static, so these helpers are shared by every instance of the activity; clearCache reassigns
	 * them before deleting their tables.
	 */
	private static ViewGroupsDataBase db_groups;
	private static GroupChatDetalsDatabase group_chat;
	private static ViewAllInvitationDataBase db_invitations;
	private ViewMessagesData db_messages;
	private static ViewMessageDetailsData db_detailsmessages;
    private ViewGCMDataBase db_gcm;
	private String gcmid;
	private String deviceKey = null;
	private PostRequestParameters requestParams = new PostRequestParameters();
	private PostAsyncTask postAsyncTask;

    //All Hint Dialog
    private boolean showHint = true;
    /**
     * With showHint, a small state machine for the hint button: both true is step one, showHint
     * false with showHintDone true is step two, both false is the final step that dismisses the
     * dialog.
     */
    private boolean showHintDone = true;
    private TextView tv_show_hint;
    private Button btn_show_hint;
    private LinearLayout ll_show_hint_screen;
    private String hintDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false); // show or hide the default home button
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header_detail);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.message_details_header_background)));
		setContentView(R.layout.activity_main_screen);
		this.context=this;
		// Reset on each creation so a later onResume only finishes the screen if something sets
		// the logout flag to true after this point.
		PreferenceManager.setLogout(context, "false");
		PreferenceManager.setGroupChatPage(context, "false");
        // The hint dialog further down is shown only when this preference reads "true" (case
        // ignored); null or empty skips it.
        hintDialog = PreferenceManager.getHintDialog(context,"hintDialog");
		viewPager = (ViewPager) findViewById(R.id.pager);
		mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout_home);
		mDrawerList=(LinearLayout) findViewById(R.id.left_drawer_home);
		imageLoader=new ImageLoader(context.getApplicationContext());
		iv_header_receiver_icon = (RoundedImageView) findViewById(R.id.iv_receiver_icon);
		tv_actionbar_name = (TextView)findViewById(R.id.tv_name_header_detail);
		if(tv_actionbar_name!=null){
			tv_actionbar_name.setText(getResources().getString(R.string.app_name));
			tv_actionbar_name.setTextSize(20f);
		}
				
		profileImage = PreferenceManager.getConsumerImage(context, "consumerimage");

		// An empty or missing image URL falls back to the bundled profile icon; any exception here
		// is swallowed so a bad image cannot stop start-up.
		try{
			if(profileImage!=null && !profileImage.isEmpty()){
				imageLoader.DisplayImage(profileImage, iv_header_receiver_icon);
			}else{
				iv_header_receiver_icon.setBackgroundResource(R.drawable.profile_icon_home);
			}
		}catch(Exception e){}
		iv_header_receiver_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProfileUpdationActivity.class);
				startActivity(intent);
			}
		});

		// This is the framework action bar, not the support one configured above; when it is null
		// the tabs are skipped and the pager is moved to page 1 directly.
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		if(actionBar!=null){
			actionBar.setHomeButtonEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			// Adding Tabs
			for (String tab_name : tabs) {
				actionBar.addTab(actionBar.newTab().setText(tab_name)
						.setTabListener(this));
			}
			// Selecting tab 1 fires onTabSelected, which moves the pager to the same page.
			actionBar.setSelectedNavigationItem(1);
		}else{
			viewPager.setCurrentItem(1);
		}
		// Mirrors pager swipes back onto the tabs; together with onTabSelected this keeps both in
		// step in either direction.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				if(actionBar!=null)
					actionBar.setSelectedNavigationItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
		showMenuData();
		
		// A null device key is treated as a signal to log out; the request below therefore always
		// sends a null deviceKey value.
		deviceKey = PreferenceManager.getDeviceKey(context, "deviceKey");
		/**
		 * No device key stored: unregister from GCM, clear the notifications
		 * and log the user out on the server.
		 * */
		if(deviceKey==null){
			try{
				String consumerid = PreferenceManager.getConsumerId(context,
						"consumerid");
				gcmid = PreferenceManager.getGCMID(context, "gcmid");
				GCMRegistrar.unregister(context);
				NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
				  // Cancels notification ids 0 through 50, that is 51 ids; notifications posted
				  // with other ids stay.
				  for(int i=0;i<=50;i++)
				      notificationManager.cancel(i);
				  requestParams = new PostRequestParameters();
				requestParams.jsonStringer = new JSONStringer();
				try {
					requestParams.jsonStringer.object();
					requestParams.jsonStringer.key("consumerId").value(consumerid);
					requestParams.jsonStringer.key("deviceUniqueId").value(gcmid);
					requestParams.jsonStringer.key("deviceKey").value(deviceKey);
					requestParams.jsonStringer.endObject();
					
					// The reply is delivered to setlogoutHandler, which is a field and so already
					// exists before onCreate runs.
					postAsyncTask = new PostAsyncTask(context, setlogoutHandler, requestParams,
							"http://www.backend.example/webservices/services/consumer/logout");
					postAsyncTask.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch(Exception e){
               e.printStackTrace();
			}
		}

        /**
         *  Show the hint dialog until the user has stepped through it.
         *  */
        if(hintDialog!=null && !hintDialog.isEmpty()){
            if(hintDialog.equalsIgnoreCase("true")){
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.show_hint_screen);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so the back key cannot skip the hint; the button's third click
                // is the only way out.
                dialog.setCancelable(false);

                ll_show_hint_screen = (LinearLayout)dialog.findViewById(R.id.ll_hint_screen);
                ll_show_hint_screen.setVisibility(View.VISIBLE);

                btn_show_hint = (Button)dialog.findViewById(R.id.btn_show_hint);
                tv_show_hint = (TextView)dialog.findViewById(R.id.tv_hint);
                dialog.show();

                // Three clicks walk the hint: the first shows the start-chat hint, the second the
                // other-apps hint and relabels the button, the third hides the dialog and stores
                // "false" so it is not shown again.
                btn_show_hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(showHint){
                            showHint = false;
                            tv_show_hint.setText(getResources().getString(R.string.hint_start_chat));
                            ll_show_hint_screen.setBackgroundResource(R.drawable.start_hint);
                        }else if(!showHint && showHintDone){
                            showHintDone = false;
                            btn_show_hint.setText(getResources().getString(R.string.hint_button_other_apps));
                            tv_show_hint.setText(getResources().getString(R.string.hint_download_other_apps));
                            ll_show_hint_screen.setBackgroundResource(R.drawable.otherapps_hint);
                        }else{
                            ll_show_hint_screen.setVisibility(View.GONE);
                            PreferenceManager.setHintDialog(context,"false");
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
	}
	
	
	private void showMenuData() {
		
		boolean installApp = false;
		// Reads the first three entries of the parallel PostingDataConstants arrays; index i must
		// refer to the same app in packageNames, appDesc and appNames. Flag 1 means installed, 0
		// means not.
		for (int i = 0; i < 3; i++) {
			CustomMenuPojo customMenu = new CustomMenuPojo();
			installApp =getAppInstalled(PostingDataConstants.packageNames[i]);
			if(installApp)
				customMenu.setFlag(1);
			else
				customMenu.setFlag(0);
			customMenu.setAppDesc(PostingDataConstants.appDesc[i]);
			customMenu.setAppName(PostingDataConstants.appNames[i]);
			customMenu.setPackageName(PostingDataConstants.packageNames[i]);
			appList.add(customMenu);
		}
		
		
		// sort the menu entries
		Collections.sort(appList);
		// Rebuilds the drawer from appList after sorting; since sorting changes order, a row's
		// index can differ from the constant-array index, which is why icons are matched by name
		// below.
		if(appList!=null && !appList.isEmpty()){
			
			int listSize = appList.size();
			LinearLayout[] ll_app_open = new LinearLayout[listSize];
			LinearLayout[] ll_divider = new LinearLayout[listSize];
			ImageView[] iv_menu_app_icon = new ImageView[listSize];
			TextView[] tv_menu_app_name = new TextView[listSize];
			TextView[] tv_menu_app_desc = new TextView[listSize];
			TextView[] tv_menu_app_expanded = new TextView[listSize];
			TextView[] tv_menu_app_own = new TextView[listSize];
			
			LinearLayout topLinearLayout = new LinearLayout(context);
			topLinearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			topLinearLayout.setLayoutParams(params);
			// Let only the first installed entry show the "own" label and only the first
			// not-installed entry show the "expanded" label with its divider. For example flags
			// 1,1,0 show the own label on row 0 and the expanded label and divider on row 2.
			boolean ownText = true;
			boolean expanded = true;
			for (int i = 0; i < listSize; i++) {
				
				LayoutInflater factory = LayoutInflater.from(context);
				View statusView = factory.inflate(R.layout.sliding_menu_layout, null);
				
				ll_app_open[i] = (LinearLayout) statusView.findViewById(R.id.ll_open_app);
				ll_divider[i] = (LinearLayout) statusView.findViewById(R.id.ll_divider);
				iv_menu_app_icon[i] = (ImageView) statusView.findViewById(R.id.iv_menu_app_icon);
				tv_menu_app_own[i] = (TextView) statusView.findViewById(R.id.tv_home_menu_own);
				tv_menu_app_expanded[i] = (TextView) statusView.findViewById(R.id.tv_home_menu_expanded);
				tv_menu_app_name[i] = (TextView) statusView.findViewById(R.id.tv_menu_app_name);
				tv_menu_app_desc[i] = (TextView) statusView.findViewById(R.id.tv_menu_app_desc);
				
				tv_menu_app_own[i].setVisibility(View.GONE);
				tv_menu_app_expanded[i].setVisibility(View.GONE);
				ll_divider[i].setVisibility(View.GONE);
				
				if(appList.get(i).getFlag()==1 && ownText){
					ownText = false;
					tv_menu_app_own[i].setVisibility(View.VISIBLE);
					tv_menu_app_expanded[i].setVisibility(View.GONE);
					ll_divider[i].setVisibility(View.GONE);
				}else if(appList.get(i).getFlag()==0 && expanded){
					expanded = false;
					tv_menu_app_own[i].setVisibility(View.GONE);
					tv_menu_app_expanded[i].setVisibility(View.VISIBLE);
					ll_divider[i].setVisibility(View.VISIBLE);
				}
				
				tv_menu_app_name[i].setText(appList.get(i).getAppName());
				tv_menu_app_desc[i].setText(appList.get(i).getAppDesc());
				// Icon chosen by matching the app name case-insensitively; a name matching none of
				// the three constants leaves the icon unset.
				if(PostingDataConstants.appNames[0].equalsIgnoreCase(appList.get(i).getAppName())){
					iv_menu_app_icon[i].setBackgroundResource(R.drawable.traks_icon);
				}else if(PostingDataConstants.appNames[1].equalsIgnoreCase(appList.get(i).getAppName())){
					iv_menu_app_icon[i].setBackgroundResource(R.drawable.mytriks_icon);
				}
				else if(PostingDataConstants.appNames[2].equalsIgnoreCase(appList.get(i).getAppName())){
					iv_menu_app_icon[i].setBackgroundResource(R.drawable.ziptm_icon);
				}
				// The index stored as view id is read back by the click handler to find the
				// appList entry.
				ll_app_open[i].setId(i);
				ll_app_open[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// An installed app is launched through its launcher intent; if that intent
						// is null nothing happens, and if launching throws, the store page opens
						// instead.
						int selectedItem = v.getId();
						if(appList.get(selectedItem).getFlag()==1){
							 
							PackageManager manager = context.getPackageManager();
					        try {
					            Intent i = manager.getLaunchIntentForPackage(appList.get(selectedItem).getPackageName());
					            if (i != null) {
					                i.addCategory(Intent.CATEGORY_LAUNCHER);
					                context.startActivity(i);
					            }
					        } catch (Exception e) {
					        	showAppStore(appList.get(selectedItem).getAppName(),appList.get(selectedItem).getPackageName());
					        }
					        
						}else{
							showAppStore(appList.get(selectedItem).getAppName(),appList.get(selectedItem).getPackageName());
						}
					}
				});
				topLinearLayout.addView(statusView);
			}
			if(mDrawerList!=null){
				// Clears any previous drawer content so the rows are not added twice to the drawer
				// view.
				mDrawerList.removeAllViews();
				mDrawerList.addView(topLinearLayout);
			}
			
		}
		
	}
	
	// open the app's store page
	//market://details?id=
	private void showAppStore(String appName,String packageName){
		try {
			// Tries the market: scheme first; if no app handles it, ActivityNotFoundException
			// sends the user to the web store address instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
		}
	}
	/**
	 * Check whether the app is installed or not
	 * @param packageName
	 * @return
	 */
	private boolean getAppInstalled(String packageName) {
		boolean insatllApp = false;
		PackageManager manager = context.getPackageManager();
		try {
			// An app counts as installed only if it has a launch intent, so a package without a
			// launcher entry is reported as not installed; any exception also gives false.
			Intent i = manager.getLaunchIntentForPackage(packageName);
			if (i != null) {
				insatllApp = true;
			}else{
				insatllApp = false;
			}
		} catch (Exception e) {
			insatllApp = false;
		}
		return insatllApp;
	}
	

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Moves the pager when a tab is chosen, the counterpart of the pager's onPageSelected
		// listener.
		viewPager.setCurrentItem(tab.getPosition());
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one always-visible action item with id 1 and empty title, handled in
		// onOptionsItemSelected.
		menu.add(1,1,1,"").setIcon(getResources().getDrawable(R.drawable.menu_mytriks)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent_webview;
        switch (id) {
        case 1:
        	String consumerid = PreferenceManager.getConsumerId(context, "consumerid");
    		// Opens the web view only when a consumer id is stored; the --CID-- placeholder in the
    		// URL is replaced by that id. Every item returns true whether or not it was handled.
    		if(consumerid!=null && !consumerid.isEmpty()){
    			intent_webview = new Intent(context,FullScreenWebviewActivity.class);
    			String loginDetailUrl = "http://www.backend.example/signinMytriksAndroid.do?cid=--CID--&cntrl=android";
    			loginDetailUrl = loginDetailUrl.replaceAll("--CID--", consumerid);
    			intent_webview.putExtra("url", loginDetailUrl);
    			startActivity(intent_webview);
    		}
        break;
        }

		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stores the gcm_status marker on every resume.
		SharedPreferences.Editor edit = PreferenceManager.getSharedPrefGCMStatus(context).edit();
		edit.putString("gcm_status", "gcm_status");
		edit.commit();
		
		drawerOpen = true;
		
		// Reloaded here so a picture changed in ProfileUpdationActivity shows when the user
		// returns.
		profileImage = PreferenceManager.getConsumerImage(context, "consumerimage");
		try{
			if(profileImage!=null && !profileImage.isEmpty()){
				imageLoader.DisplayImage(profileImage, iv_header_receiver_icon);
			}else{
				iv_header_receiver_icon.setBackgroundResource(R.drawable.profile_icon_home);
			}
		}catch(Exception e){}
		
		String logout =  PreferenceManager.getLogout(context, "logout");
		
		// Finishes the screen once the stored logout flag reads "true" (case ignored); onCreate
		// set it to "false".
		if(logout!=null && logout.equalsIgnoreCase("true")){
			finish();
		}
	}
	
	private StatusCode result ;

	/**
	 * Receives the logout reply from PostAsyncTask. A null msg.obj or null statuscode does
	 * nothing; only a statusmessage equal to "success" (case ignored) clears local data, opens
	 * HelpScreenActivity and finishes this screen.
	 */
	public Handler setlogoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				result = (StatusCode) msg.obj;
				if (result.statuscode != null) {
					if (result.statusmessage.toString().equalsIgnoreCase("success")) {
						clearCache();
						Intent intent = new Intent(context, HelpScreenActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}
	};
	
	/**
	 * Wipes the user's local data after a successful logout: the shared preferences first, then
	 * two database files by name, then each table through its helper. Everything runs in one try
	 * with an empty catch, so a failure at any step silently skips all later steps.
	 */
	private void clearCache() {
		
		try {
			SharedPreferences.Editor edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerid", null);
			// clear() on an editor empties the whole preference file on commit, so each of these
			// blocks leaves getSharedPref empty, not just without the one key named.
			edit.clear().commit();
			
			SharedPreferences.Editor edit1 = PreferenceManager.getSharedPrefPassword(context).edit();
			edit1.putString("password", "");
			edit1.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumername", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerimage", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumermobile", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeremail", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumershortname", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeraddress", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeroffertime", null);
			edit.clear().commit();
						
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("latitude", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("longitude", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("firstTimeLogin", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("prev_notification", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("gcmid", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("gcm_status", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeraboutme", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerdob", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumergender", null);
			edit.clear().commit();
			
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("catpreferences", null);
			edit.clear().commit();			
			
			// Clears every preference file that PreferenceManager itself tracks, after the
			// individual files handled above.
			PreferenceManager.clearAllSharedPreferences(context);	
			
			// delete the databases
			context.deleteDatabase("kluebook_coupons.db");
			context.deleteDatabase("kluebook_coupons");

			// Fresh helpers are created here so each deleteTable call has a database object even
			// if the static fields were never set before.
			db_messages = new ViewMessagesData(context);
			db_detailsmessages = new ViewMessageDetailsData(context);
			db_groups= new ViewGroupsDataBase(context);
			db_invitations = new ViewAllInvitationDataBase(context);
			db_yo = new ViewYoDataBase(context);
            db_gcm = new ViewGCMDataBase(context);
			group_chat = new GroupChatDetalsDatabase(context);

			// Deletes the message, detail, group, group chat, invitation, yo and GCM tables in
			// this order; an exception from one leaves the tables after it untouched.
			db_messages.deleteTable();
			db_detailsmessages.deleteTable();
			db_groups.deleteTable();
			group_chat.deleteTable();
			db_invitations.deleteTable();
			db_yo.deleteTable();
            db_gcm.deleteTable();
			
		} catch (Exception e) {
		}
	}

    
}
