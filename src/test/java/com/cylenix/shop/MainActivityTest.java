/*
 * Checks that an activity started with no cached session token opens on the login screen, with
 * exactly one view in contentLayout.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.ui2.Screen;

import app.session.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The session token is cached in a static field, which outlives another test's sign-in. */
    @Before
    public void signedOut() {
        SessionUtils.cachedToken = null;
    }

    @Test
    public void startsOnTheLoginScreen() {
        // setup() drives the activity through create, start and resume, so the first screen is
        // already rendered when it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Screen.LOGIN, activity.screen);
        assertEquals(1, activity.contentLayout.getChildCount());
    }
}
