package com.k2b.smartshare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.k2b.smartshare.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    @Test
    public void olderHomeOpensWithItsThreeTabs() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        assertNotNull(main.getActionBar());
        assertEquals(3, main.getActionBar().getTabCount());
        assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
    }
}
