/*
 * Drives MainActivity through its drawer, back button, version check, settings loading and storage
 * permission, with the WebServices server answering its requests. Fragments are found by tag, and
 * each tag equals the title the test expects, so one string such as "All lectures" checks both.
 * title and dashboard drain the main looper first, because fragment changes and titles are applied
 * through posted work. versionDialog keeps the screen it started in started, so a test can read
 * what that screen launched.
 */
package com.brinelor.New_brinelor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.main.fragments.AlbumsFragment;
import app.main.fragments.AllLecturesFragment;
import app.main.fragments.CategoriesFragment;
import app.main.fragments.DashboardFragment;
import app.main.fragments.DownloadsFragment;
import app.main.fragments.FavouriteFragment;
import app.main.fragments.MyPlaylistFragment;

import com.brinelor.newcode.Dbox.DboxID;
import com.brinelor.newcode.articles.activity.Article_categories;
import com.brinelor.newcode.books.activity.Books_categories;
import com.brinelor.newcode.events.activity.Events_List;
import com.brinelor.newcode.gallery.activity.Gallery;
import com.brinelor.newcode.quiz.activities.QuizWelcome;
import com.brinelor.newcode.video.activity.Video_List;
import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WebServices;

public class MainScreenTest extends ScreenTestBase {
    private MainActivity started;

    /**
     * Drains pending main-thread work so the title set by a just-committed fragment change is
     * visible.
     */
    private static CharSequence title(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getActionBar().getTitle();
    }

    /**
     * Fails unless the fragment is added and not hidden. The tag doubles as the failure message.
     */
    private static Fragment shown(MainActivity main, String tag) {
        Fragment f = main.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, f != null && f.isAdded() && !f.isHidden());
        return f;
    }

    /**
     * The dashboard fragment's root view is its list, so the view is cast straight to
     * RecyclerView.
     */
    private static RecyclerView dashboard(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) shown(main, "Dashboard").getView();
    }

    @Test
    public void drawerItemsOpenTheirFragmentsOrScreens() {
        // Signed in, so the quiz item, which needs a login, opens its screen in the second loop.
        UserSession.isLoggedIn = true;
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The three arrays are parallel: tapping ids[i] must show titles[i] as the title and tag
        // and hold a fragments[i] instance. Home comes last, so the loop ends back on the
        // dashboard.
        int[] ids = {R.id.nav_allsongs, R.id.nav_myplaylist, R.id.nav_artist, R.id.nav_albums, R.id.nav_favourite,
                R.id.nav_home};
        String[] titles = {"All lectures", "My playlist", "Categories", "Albums", "Favourites", "Dashboard"};
        Class<?>[] fragments = {AllLecturesFragment.class, MyPlaylistFragment.class, CategoriesFragment.class,
                AlbumsFragment.class, FavouriteFragment.class, DashboardFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tapDrawerItem(main, ids[i]);
            assertEquals(titles[i], title(main));
            assertTrue(fragments[i].isInstance(shown(main, titles[i])));
            // only the chosen fragment shows: the dashboard stays hidden under the others
            assertEquals(i < 5, main.getFragmentManager().findFragmentByTag("Dashboard").isHidden());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // These items start another activity instead of swapping a fragment, and items and screens
        // are parallel. getNextStartedActivity consumes the intent, so each step sees only its
        // own.
        int[] items = {R.id.nav_lecturer, R.id.nav_book, R.id.nav_article, R.id.nav_events, R.id.nav_gallery,
                R.id.nav_video, R.id.nav_quiz, R.id.nav_profile, R.id.nav_login, R.id.nav_settings,
                R.id.nav_music_library};
        Class<?>[] screens = {DboxID.class, Books_categories.class, Article_categories.class, Events_List.class,
                Gallery.class, Video_List.class, QuizWelcome.class, ProfileActivity.class, LoginActivity.class,
                SettingActivity.class, OfflineMusicActivity.class};
        for (int i = 0; i < items.length; i++) {
            tapDrawerItem(main, items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // the seven content screens count towards the interstitial
        assertEquals(7, AdConfig.interstitialCounter);
        // Signed out, the quiz item starts nothing and only shows a toast.
        UserSession.isLoggedIn = false;
        tapDrawerItem(main, R.id.nav_quiz);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("you need to login to access this feature", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesDrawerThenPanelThenFragmentThenAsksToExit() {
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tapDrawerItem(main, R.id.nav_allsongs);
        // With the drawer open and the panel expanded at the same time, each back press can be
        // seen undoing exactly one layer.
        drawer.openDrawer(GravityCompat.START);
        main.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);

        // The first press closes only the drawer and leaves the panel expanded.
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(PanelState.EXPANDED, main.slidingUpPanelLayout.getPanelState());
        // The second press collapses the panel without leaving the All lectures fragment.
        main.onBackPressed();
        assertEquals(PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());
        assertEquals("All lectures", title(main));
        // The third press pops the fragment back stack, which leaves the dashboard visible and the
        // stack empty.
        main.onBackPressed();
        assertEquals("Dashboard", title(main));
        shown(main, "Dashboard");
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
        assertFalse(main.isFinishing());

        // With nothing left to undo, back asks before exiting: the negative button keeps the
        // screen, and the positive one finishes it.
        main.onBackPressed();
        AlertDialog exit = latestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** Starts the main screen and returns the dialog that its version check shows. */
    private AlertDialog versionDialog(String version) {
        // A null version leaves the server's default answer in place.
        if (version != null) {
            WebServices.put("version", version);
        }
        // Dialogs are compared by identity, so waiting for the latest one to differ from before
        // catches this start's dialog, even if an earlier dialog had the same text.
        AlertDialog before = latestDialog();
        started = start(MainActivity.class);
        waitFor(() -> latestDialog() != before);
        return latestDialog();
    }

    @Test
    public void versionAnswerDecidesBetweenDialogsAndLoading() {
        // A version_code above the app's with check_update "1" shows the update dialog with
        // update_message, and its button opens the store page for this package.
        AlertDialog update = versionDialog(
                "{\"code\":\"0\",\"version_code\":\"2\",\"check_update\":\"1\",\"update_message\":\"Get 2\"}");
        assertEquals("Get 2", shadowOf(update).getMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(started).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.brinelor.New_brinelor", store.getDataString());

        // code -2 shows the server's message in a plain message dialog.
        AlertDialog message = versionDialog("{\"code\":\"-2\",\"message\":\"Closed today\"}");
        assertEquals("Closed today", shadowOf(message).getMessage());

        // With a wrong stored api_key the version check ends in the Unauthorized access dialog.
        // Clearing the preferences afterwards brings the default key back for the last part.
        RuntimeEnvironment.getApplication().getSharedPreferences("brinelor_settings", 0).edit()
                .putString("api_key", "wrong").commit();
        AlertDialog error = versionDialog(null);
        assertEquals("Unauthorized access", shadowOf(error).getTitle());
        assertEquals("Invalid API key", shadowOf(error).getMessage());
        RuntimeEnvironment.getApplication().getSharedPreferences("brinelor_settings", 0).edit().clear().commit();

        // the same version with checks on: settings and content load, the dashboard shows the gallery
        WebServices.put("version", "{\"code\":\"0\",\"version_code\":\"1\",\"check_update\":\"1\"}");
        AlertDialog before = latestDialog();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = dashboard(main);
        // Five dashboard rows and the provider "none" from the server's default settings show that
        // both the content and the settings loaded.
        waitFor(() -> list.getChildCount() == 5 && "none".equals(AdConfig.adProvider));
        assertEquals("Guests gathering on the first morning of the retreat.",
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
        // A matching version with checks on shows no new dialog.
        assertSame(before, latestDialog());
    }

    @Test
    public void settingsAndContentSavedOnlineAreUsedOffline() {
        // The online start saves these settings: AdConfig receives them and ApiConfig keeps the
        // lecture name.
        WebServices.put("settings",
                "{\"ad_provider\":\"admob\",\"ads_disabled\":\"yes\",\"lecture_name\":\"Dr. Test\"}");
        MainActivity online = start(MainActivity.class);
        RecyclerView saved = dashboard(online);
        waitFor(() -> saved.getChildCount() == 5 && "admob".equals(AdConfig.adProvider));
        assertEquals("yes", AdConfig.adsDisabled);
        assertEquals("Dr. Test", new ApiConfig(online).getLectureName());

        // AdConfig is cleared and the network removed, so the values seen after the next start can
        // only come from the preferences.
        AdConfig.adProvider = null;
        AdConfig.adsDisabled = null;
        shadowOf((ConnectivityManager) online.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        // Offline, DataLoader applies the stored settings synchronously, so they can be asserted
        // right after start without waiting.
        assertEquals("admob", AdConfig.adProvider);
        assertEquals("yes", AdConfig.adsDisabled);
        assertEquals("You are offline: showing saved content", ShadowToast.getTextOfLatestToast());
        assertEquals("Dr. Test", ((TextView) main.findViewById(R.id.lectureName)).getText().toString());
        RecyclerView list = dashboard(main);
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("Dashboard", title(main));
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Online-only items are hidden offline, while downloads stays available.
        for (int id : new int[] {R.id.nav_lecturer, R.id.nav_book, R.id.nav_article, R.id.nav_events,
                R.id.nav_gallery, R.id.nav_video, R.id.nav_quiz, R.id.nav_login}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.nav_downloads).isVisible());
    }

    @Test
    public void downloadsNeedsTheStoragePermission() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_downloads);
        // Without the permission, the tap asks for it with request code 1 and leaves the dashboard
        // in place.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals("Dashboard", title(main));
        // Only the first result decides. Denied first shows the error toast and stays on the
        // dashboard, even though the second entry is granted. Granted first opens Downloads.
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.err_cannot_use_features), ShadowToast.getTextOfLatestToast());
        assertEquals("Dashboard", title(main));
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Downloads", title(main));
        // Back returns to the dashboard, so the next tap starts from there.
        main.onBackPressed();

        // Once the permission is granted, the tap opens Downloads directly, with no request.
        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tapDrawerItem(main, R.id.nav_downloads);
        assertEquals("Downloads", title(main));
        assertTrue(shown(main, "Downloads") instanceof DownloadsFragment);
    }
}
