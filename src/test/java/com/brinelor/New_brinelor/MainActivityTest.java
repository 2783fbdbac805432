/*
 * Checks the first state of the main screen for a signed-out user: the dashboard fragment is
 * present, the action bar says Dashboard, the article item shows, the login item reads Login and
 * the profile item is hidden.
 */
package com.brinelor.New_brinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void startsOnTheDashboardWithTheDrawer() {
        MainActivity main = start(MainActivity.class);
        // The dashboard fragment only appears after setup returns, so the test drains the looper
        // until the tag can be found.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("Dashboard") != null);

        assertEquals("Dashboard", main.getActionBar().getTitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_article).isVisible());
        assertEquals("Login", menu.findItem(R.id.nav_login).getTitle().toString());
        assertTrue(!menu.findItem(R.id.nav_profile).isVisible());
    }
}
