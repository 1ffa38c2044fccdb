/*
 * Puts a PullToRefreshListView with two rows into an activity, counts calls to its refresh
 * listener, and drives it with synthetic touch sequences. The header at adapter position 0 shows
 * the refresh state. Once a refresh starts, further pulls do nothing until onRefreshComplete is
 * called.
 */
package com.k2b.smartshare.pulltorefresh;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;

/** The chats list's pull to refresh. */
@RunWith(AppTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    private TextView header;
    /**
     * Incremented by the refresh listener each time a pull triggers a refresh.
     */
    private int refreshes;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        list.setOnRefreshListener(() -> refreshes++);
        activity.setContentView(list);
        // Position 0 of the list's adapter is the pull header rather than row "a", so this
        // TextView carries the refresh text and visibility.
        header = (TextView) list.getAdapter().getView(0, null, list);
    }

    /** Presses at the top of the list, drags down by dy pixels and lets go. */
    private void pull(float dy) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Two move events, one halfway and one at the full distance, come before the up event at
        // the final point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 10 + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
    }

    @Test
    public void aLongPullRefreshesOnceUntilComplete() {
        pull(200);
        assertEquals(1, refreshes);
        assertEquals("Refreshing...", header.getText().toString());
        // A second long pull while still refreshing must not call the listener again.
        pull(200);
        assertEquals(1, refreshes);

        list.onRefreshComplete();
        // Completing hides the header, and the next long pull refreshes a second time.
        assertEquals(View.GONE, header.getVisibility());
        pull(200);
        assertEquals(2, refreshes);
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        // A 20-pixel pull stays short of what starts a refresh, so the listener is not called and
        // the header stays hidden.
        pull(20);
        assertEquals(0, refreshes);
        assertEquals(View.GONE, header.getVisibility());
    }
}
