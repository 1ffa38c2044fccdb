/*
 * Month grid adapter that keeps all of MonthAdapter's behaviour but does nothing when onDate is
 * called for a day cell.
 */
package com.k2b.smartshare.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ShowMonthApater extends MonthAdapter {

    public ShowMonthApater(final Context c, final int month, final int year,
            final DisplayMetrics metrics) {
        super(c, month, year, metrics);
    }

    @Override
    protected void onDate(final int[] date, final int position, final View item) {
    }

}
