/*
 * Boots the app's launcher screen on Robolectric and prints what it shows. WebServices is started
 * first. The launch intent from the package manager then names the activity class, and setup()
 * takes that activity through create, start and resume. Fifty rounds of draining the main looper,
 * with a real 20 ms sleep after each, give background loading about one second to post its
 * results. Only then are the action bar title and the visible drawer titles printed.
 */
package com.brinelor.New_brinelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.WebServices;

/**
 * Starts the app on its host, Robolectric, with the web-services stand-in running, and prints what the main
 * screen shows: `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        WebServices.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Screen: " + screen.getSimpleName() + " - " + activity.getActionBar().getTitle());
        // The launched screen's layout must hold a NavigationView with id nav_view, or the cast or
        // getMenu() fails.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Drawer:");
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                System.out.println("  " + item.getTitle());
            }
        }
    }
}
