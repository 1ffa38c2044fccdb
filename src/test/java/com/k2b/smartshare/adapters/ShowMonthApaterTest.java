/*
 * Drives ShowMonthApater through real GridViews. grid() attaches a seven-column grid for one month
 * of 2026, cells() reads each cell's text back through the adapter, and days() builds the expected
 * list of weekday titles, leading blanks and day numbers. The adapter keeps the current month,
 * year and items in static fields that every grid shares. The tap test therefore checks that
 * touching a grid makes its month the shared one again.
 */
package com.k2b.smartshare.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;

/** The calendar's month grids, as the events list builds them (ShowInvitationsAdapter.showCalendar). */
@RunWith(AppTestRunner.class)
public class ShowMonthApaterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private GridView grid(LinearLayout parent, int month) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        // Months are zero-based here: the tests pass 1 for February and 3 for April, and the
        // tapped February cell reports month 1.
        grid.setAdapter(new ShowMonthApater(activity, month, 2026, activity.getResources().getDisplayMetrics()));
        // A zero height with weight 1 splits the parent evenly between the grids, so each gets
        // real bounds once it is laid out.
        parent.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return grid;
    }

    private static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return cells;
    }

    /**
     * The expected cells are the weekday titles, then one empty string for each day before the
     * 1st, then 1 to last. For April 2026, days(3, 30) gives the titles, three blanks and days 1
     * to 30.
     */
    private static List<String> days(int blanks, int last) {
        List<String> cells = new ArrayList<String>(Arrays.asList(MonthAdapter.WEEKDAY_TITLES));
        for (int i = 0; i < blanks; i++) {
            cells.add("");
        }
        for (int day = 1; day <= last; day++) {
            cells.add(String.valueOf(day));
        }
        return cells;
    }

    @Test
    public void monthsShowWeekdaysBlanksAndDays() {
        LinearLayout parent = new LinearLayout(activity);
        GridView february = grid(parent, 1);
        GridView april = grid(parent, 3);
        // 1 February 2026 is a Sunday, 1 April 2026 a Wednesday.
        assertEquals(days(0, 28), cells(february));
        assertEquals(days(3, 30), cells(april));
        // Title and blank cells are not enabled. In April, position 6 is the last title, 9 is the
        // last blank and 10 holds day 1.
        assertFalse(april.getAdapter().isEnabled(6));
        assertFalse(april.getAdapter().isEnabled(9));
        assertTrue(april.getAdapter().isEnabled(10));
    }

    @Test
    public void aTapMakesTheTappedGridCurrent() {
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        GridView february = grid(parent, 1);
        grid(parent, 3);
        activity.setContentView(parent);
        // Idling the main looper runs layout, so the February grid has child views with real
        // positions to touch.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> tapped = new ArrayList<String>();
        // The listener reads the adapter's static fields when the click arrives, so the recorded
        // string shows which month was current at that moment.
        february.setOnItemClickListener((list, cell, position, id) -> tapped.add(
                ShowMonthApater.mItems.get(position) + " " + ShowMonthApater.mMonth + " " + ShowMonthApater.mYear));
        // April's grid was built last, so its month is the shared current one before any tap.
        assertEquals(3, ShowMonthApater.mMonth);

        // Child 20 comes after seven titles and no blanks, because 1 February 2026 is a Sunday;
        // that makes it day 14.
        View fourteenth = february.getChildAt(20);
        tap(february, fourteenth.getLeft() + fourteenth.getWidth() / 2f, fourteenth.getTop() + fourteenth.getHeight() / 2f);

        assertEquals(Arrays.asList("14 1 2026"), tapped);
        assertEquals(1, ShowMonthApater.mMonth);
        // After the tap, the shared items are February's cells again and no longer April's.
        assertEquals(days(0, 28), ShowMonthApater.mItems);
    }

    /**
     * A down event and then an up event 50 ms later at the same point form a click. Idling the
     * looper for a second lets the click that GridView posts actually run.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
