/*
 * Runs a help walkthrough in which one position index selects the matching entry from five
 * parallel arrays: header text, body text, background color, status bar color and header image.
 * displayScreen redraws the view for the current index. A Next button moves forward and a Back
 * button moves backward. On the last screen the two buttons are relabelled and open SignUpActivity
 * or LoginActivity, and this activity then finishes. Touch events reach a gesture detector through
 * onTouchEvent, and vertical flings are sent to swipe handlers.
 */
package com.k2b.smartshare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2b.smartshare.R;

import java.util.Timer;

public class HelpScreenActivity extends   AppCompatActivity  implements GestureDetector.OnGestureListener {
    /**
     * The Next handler compares position against 4, but the content arrays hold five entries;
     * index 4 is the final screen, reached by a separate branch that also relabels the buttons.
     */
    private int numberOfScreens=4;
    Window window;
    private TextView tv_header_tips, tv_text_tips,tv_login,tv_signup;
    /**
     * Both thresholds are in the units onFling reports: pixels of travel and pixels per second. A
     * vertical fling must exceed both to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private int screen_number_icon_size=10;
    private int position=0;
    int white_color;
    private GestureDetectorCompat mDetector;
    private LinearLayout ll_screen;
    private ImageView  iv_header_image;
    private String[] textHeader,textArray;
    final Handler mHandler = new Handler();
    int icon_color = Color.rgb(255, 255, 255);
    int heart_color = Color.rgb(0, 160, 224);
    int screen_number_icon_fill_color=Color.rgb(255, 0, 0);
    int screen_number_icon_empty_color=Color.rgb(0, 0, 0);
    int delay = 1000;
    int period = 2000;
    /**
     * onTouchEvent sets this to true while a finger is down and to false on release.
     */
    boolean screenPaused = false;
    /**
     * A java.util.Timer starts its own background thread when it is constructed; onDestroy cancels
     * it.
     */
    Timer timer = new Timer();
    private Context context;
    final  int version = Build.VERSION.SDK_INT;
    /**
     * background holds color resource ids for setBackgroundResource, while statusBarBackground
     * holds resolved color values because setStatusBarColor takes a color int. Both are rebuilt in
     * each onCreate and indexed by position, alongside the five-element images array.
     */
    public static int[] background;
    public static int[] statusBarBackground;
    public static int[] images = new int[] { R.drawable.intro,
            R.drawable.chats_calendar_teams,
            R.drawable.smart_business_mgmt,    R.drawable.individual_performance,    R.drawable.settings };
    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // When the theme has no action bar, getSupportActionBar returns null and the resulting
            // exception is swallowed, so hiding the bar is best-effort.
            getSupportActionBar().hide();
        } catch ( Exception e) { }
        setContentView(R.layout.help_screen_home);

        context = HelpScreenActivity.this;
        // These strings must keep the same length (five) as background, statusBarBackground and
        // images, since displayScreen indexes all of them with position.
        textHeader = new String[]{
                getResources().getString(R.string.splash_screen_header_screen1),
                getResources().getString(R.string.splash_screen_header_screen2),
                getResources().getString(R.string.splash_screen_header_screen3),
                getResources().getString(R.string.splash_screen_header_screen4),
                getResources().getString(R.string.splash_screen_header_screen5) };
        textArray = new String[]{
                getResources().getString(R.string.splash_screen_text_screen1),
                getResources().getString(R.string.splash_screen_text_screen2),
                getResources().getString(R.string.splash_screen_text_screen3),
                getResources().getString(R.string.splash_screen_text_screen4),
                getResources().getString(R.string.splash_screen_text_screen5) };
        background = new int[]{R.color.help_screen_default_background, R.color.help_screen_default_background1,
                R.color.help_screen_default_background2, R.color.help_screen_default_background3,
                R.color.help_screen_default_background4  };
        // ContextCompat.getColor is used from API 23 onward; older versions fall back to
        // Resources.getColor without a theme, which yields the same color ints.
        if (version >= Build.VERSION_CODES.M) {
            statusBarBackground = new int[]{
                    ContextCompat.getColor(context, R.color.help_screen_status_bar_color1),
                    ContextCompat.getColor(context, R.color.help_screen_status_bar_color2),
                    ContextCompat.getColor(context, R.color.help_screen_status_bar_color3),
                    ContextCompat.getColor(context, R.color.help_screen_status_bar_color4),
                    ContextCompat.getColor(context, R.color.help_screen_status_bar_color5) };
        } else {
            statusBarBackground = new int[]{
                    getResources().getColor( R.color.help_screen_status_bar_color1) ,
                    getResources().getColor( R.color.help_screen_status_bar_color2) ,
                    getResources().getColor( R.color.help_screen_status_bar_color3) ,
                    getResources().getColor( R.color.help_screen_status_bar_color4) ,
                    getResources().getColor( R.color.help_screen_status_bar_color5)
            };
        }

        // The activity is its own gesture listener; the detector only sees the events that
        // onTouchEvent forwards to it.
        mDetector = new GestureDetectorCompat(this, this);
        ll_screen = (LinearLayout) findViewById(R.id.ll_full_screen);
        tv_header_tips = (TextView) findViewById(R.id.tv_header_tips);
        tv_text_tips = (TextView) findViewById(R.id.tv_text_tips);
        iv_header_image = ( ImageView)findViewById(R.id.iv_header_img);
        ll_screen.setOnTouchListener(gestureListener);
         tv_signup=(TextView)findViewById(R.id.tv_help_screen_signup);
        tv_login =(TextView)findViewById(R.id.tv_help_screen_login);
        // The Back button starts hidden because screen 0 has no earlier screen.
        tv_login.setVisibility(View.INVISIBLE);
        tv_signup.setText(getResources().getString(R.string.help_next_btn_text));
        position = 0;
        displayScreen();

        // Trace from 0: taps move to 1, 2 and 3 and show those screens, and Back appears at 1. The
        // tap to 4 fails position < 4 and shows the last screen with Next relabelled as sign-in
        // and Back as login. The next tap makes 5, opens SignUpActivity and finishes this
        // activity, so pressing back does not return here.
        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position++;
                if (position< numberOfScreens) {
                    if (position== 1) {
                        tv_login.setVisibility(View.VISIBLE);
                        tv_login.setText(getResources().getString(R.string.help_back_btn_text));
                    }
                    displayScreen();
                } else {
                    if  (position== 4) {
                        tv_login.setVisibility(View.VISIBLE);
                        tv_signup.setText(getResources().getString(R.string.help_signin_btn_text));
                        tv_login.setText(getResources().getString(R.string.help_login_btn_text));
                        displayScreen();
                    } else {
                        Intent intent_signup = new Intent(context, SignUpActivity.class);
                        startActivity(intent_signup);
                        finish();
                    }
                }
            }
        });

        // Back decrements first, then checks the new value. Going from 1 to 0 hides the button and
        // redisplays screen 0. From the last screen (4) it lands on 3; since the button reads
        // login there, it opens LoginActivity and finishes. From 2 or 3 it restores the Next label
        // and shows the earlier screen.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = position- 1;
                if (position== 0) {
                    tv_login.setVisibility(View.INVISIBLE);
                    displayScreen();
                }
                if (position> 0) {
                    if ( position== 3 ) {
                        Intent intent_signup = new Intent(context, LoginActivity.class);
                        startActivity(intent_signup);
                        finish();
                    } else {
                        tv_signup.setText(getResources().getString(R.string.help_next_btn_text));
                        displayScreen();
                    }
                }
            }
        });


        // Orientation is locked to portrait once setup is done.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its thread so that it does not outlive the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        boolean result = false;
        try {
            // Screen Y grows downward, so a positive diffY means the finger moved down. Example:
            // start 200, end 350 gives diffY 150 > 100, and with velocityY 500 onSwipeBottom runs.
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The axis with more travel decides the branch; a horizontal fling passes its
            // threshold check without any action.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
            }
            // The method returns true for any fling that raised no exception, whether or not it
            // qualified as a swipe.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();


        }
        return result;
    }

    /**
     * Expects position in 0..4, the shared length of all content arrays. It refreshes the text,
     * background, status bar color and header image for that index.
     */
    public void displayScreen()   {
        tv_header_tips.setText(textHeader[position]);
        tv_text_tips.setText(textArray[position]);
        ll_screen.setBackgroundResource(background[position ]);

        // setStatusBarColor exists from Lollipop onward. The window must draw system bar
        // backgrounds and must not use a translucent status bar for the color to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarBackground[position] );
        }


        iv_header_image.setVisibility(View.VISIBLE);

        tv_header_tips.setTextColor(getResources().getColor(R.color.help_blue_bright));
        tv_text_tips.setTextColor(getResources().getColor(R.color.help_blue_bright));
        iv_header_image.setBackgroundResource(images[position ]);
    }

    /**
     * Moves position back by one and redraws, unless position is already negative, in which case
     * it is reset to 0 without redrawing.
     */
    public void onSwipeRight() {
        if (position < 0) {
            position = 0 ;
        } else {
            position--;
            displayScreen();
        }
    }

    /**
     * Moves position forward by one and redraws while position is at most numberOfScreens;
     * otherwise it sets position to 3 without redrawing.
     */
    public void onSwipeLeft() {
        if (position<= numberOfScreens) {
            position++;
            displayScreen();
        } else {
            position = 3;
        }
    }

    /**
     * onFling sends vertical swipes here and to onSwipeBottom, and both take no action.
     */
    public void onSwipeTop() {

    }
    public void onSwipeBottom() {

    }
    // touch listener for the full-screen layout; never assigned, so it stays null
    View.OnTouchListener gestureListener;


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Every event goes to the detector first, so flings are still recognised even though DOWN
        // and UP are consumed below.
        this.mDetector.onTouchEvent(event);
        // Be sure to call the superclass implementation
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // DOWN and UP toggle screenPaused and are consumed; all other actions go to the
            // default activity handling.
            case MotionEvent.ACTION_DOWN: screenPaused = true;
                break;
            case MotionEvent.ACTION_UP: screenPaused = false;
                break;
            default: return super.onTouchEvent(event);

        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The remaining listener callbacks play no part in the swipe handling; each reports its
        // event as unhandled or ignores it.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }



}
