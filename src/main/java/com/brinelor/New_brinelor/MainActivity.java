/*
 * Hosts the app's main screen: a navigation drawer whose items either swap fragments into the
 * content area or launch other activities, with a dashboard fragment shown first. On creation it
 * fills the drawer header and the login and profile items. When a network is available it runs a
 * version check, and that check's result decides between an update dialog and loading content
 * online; offline it loads local content straight away. Every fragment swap goes through
 * switchFragment, which keeps the dashboard as the base entry and stacks other screens above it.
 * Back presses close, in order, the drawer, an open dialog, the expanded player panel and stacked
 * fragments, and finally ask whether to exit.
 */
package com.brinelor.New_brinelor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdConfig;
import app.main.fragments.AlbumsFragment;
import app.main.fragments.AllLecturesFragment;
import app.main.fragments.CategoriesFragment;
import app.main.fragments.DashboardFragment;
import app.main.fragments.DownloadsFragment;
import app.main.fragments.FavouriteFragment;
import app.main.fragments.MyPlaylistFragment;
import app.main.listeners.DataLoadListener;
import app.main.listeners.ResponseListener;
import app.main.tasks.VersionCheckTask;

import com.brinelor.newcode.Dbox.DboxID;
import com.brinelor.newcode.articles.activity.Article_categories;
import com.brinelor.newcode.books.activity.Books_categories;
import com.brinelor.newcode.events.activity.Events_List;
import com.brinelor.newcode.gallery.activity.Gallery;
import com.brinelor.newcode.quiz.activities.QuizWelcome;
import com.brinelor.newcode.video.activity.Video_List;
import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.AppHelper;
import com.brinelor.utils.DataLoader;
import com.brinelor.utils.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.util.EventListener;

/**
 * Also implements java.util.EventListener, a marker interface with no methods, so only the drawer
 * listener adds behaviour.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, EventListener {

    ApiConfig apiConfig;
    AppHelper appHelper;
    DataLoader dataLoader;
    /**
     * Looked up once in onCreate and toggled by updateMenuIcons whenever the login state may have
     * changed.
     */
    MenuItem loginItem, profileItem;
    FragmentManager fragmentManager;
    /**
     * Title of the screen last shown through switchFragment, which sets it on every call.
     */
    String currentTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content_main is inflated into the frame supplied by the base layout, and this must
        // happen before any lookup of views that live in content_main.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.content_main, contentFrameLayout);

        apiConfig = new ApiConfig(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // apiConfig must be created above, because the header label reads the lecture name from
        // it.
        View headerView = navigationView.getHeaderView(0);
        TextView lectureName = headerView.findViewById(R.id.lectureName);
        lectureName.setText(apiConfig.getLectureName());
        Menu nav_Menu = navigationView.getMenu();
        loginItem = nav_Menu.findItem(R.id.nav_login);
        profileItem = nav_Menu.findItem(R.id.nav_profile);

        // Needs loginItem and profileItem to be assigned above, or it silently does nothing.
        updateMenuIcons();
        // Cleared again in onDestroy, so the flag is true only while this activity exists.
        UserSession.isMainActivityOpen = Boolean.TRUE;
        appHelper = new AppHelper(this);
        appHelper.setupWindow(getWindow());
        fragmentManager = getSupportFragmentManager();

        navigationView.setNavigationItemSelectedListener(this);

        // The onLoaded callback is empty, so nothing here reacts when the data load completes.
        dataLoader = new DataLoader(this, new DataLoadListener() {
            @Override
            public void onLoaded() {
            }
        });

        // Online, loading is deferred to the version check callback, so an outdated install gets
        // the update dialog instead of content; offline, local data and content load at once and
        // the offline views are set up.
        if (appHelper.isNetworkAvailable()) {
            checkAppVersion();
        } else {
            dataLoader.load();
            contentLoader.loadOffline();
            initOfflineContent();
            initOfflineViews();
        }
        // Runs on both paths, so the dashboard appears before the asynchronous version check
        // returns.
        showDashboard();
    }

    /**
     * Only loginItem is null-checked; profileItem is expected to have been found whenever
     * loginItem was.
     */
    private void updateMenuIcons(){
        if (loginItem != null) {
            if (UserSession.isLoggedIn) {
                profileItem.setVisible(true);
                loginItem.setTitle(getResources().getString(R.string.logout));
                loginItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            } else {
                profileItem.setVisible(false);
                loginItem.setTitle(getResources().getString(R.string.login));
                loginItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder alertDialog;
        // The custom dialog theme is applied only on Lollipop and later; older versions use the
        // default builder theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }

        alertDialog.setTitle(getString(R.string.exit));
        alertDialog.setMessage(getString(R.string.sure_exit));
        alertDialog.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The listener is empty because AlertDialog buttons dismiss the dialog on their own, which
        // is all cancel needs to do.
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Each branch consumes the press and stops there, so one press undoes only the topmost
        // layer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else if (slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (fragmentManager.getBackStackEntryCount() != 0) {
                // The tag is the title that switchFragment gave the fragment. For example, with
                // the dashboard plus one stacked screen, the count is 1, index 0 is the dashboard,
                // and its title is what the bar shows after going back.
                String currentFragTitle = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
                // Returning to any of these top-level titles re-checks the Home drawer item so the
                // selection matches the screen.
                if (currentFragTitle.equals(getString(R.string.dashboard)) || currentFragTitle.equals(getString(R.string.home)) || currentFragTitle.equals(getString(R.string.categories)) || currentFragTitle.equals(getString(R.string.latest))) {
                    navView.setCheckedItem(R.id.nav_home);
                }
                getSupportActionBar().setTitle(currentFragTitle);
                // The superclass pops the top back stack entry, which reveals the fragment hidden
                // beneath it.
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each case sets a fragment with a title, an intent, or neither. The drawer closes in every
     * case, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        int title = 0;
        Intent intent = null;
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_home:
                fragment = new DashboardFragment();
                title = R.string.dashboard;
                break;

            case R.id.nav_allsongs:
                fragment = new AllLecturesFragment();
                title = R.string.all_lectures;
                break;
            case R.id.nav_myplaylist:
                fragment = new MyPlaylistFragment();
                title = R.string.myplaylist;
                break;

            case R.id.nav_artist:
                fragment = new CategoriesFragment();
                title = R.string.categories;
                break;

            case R.id.nav_albums:
                fragment = new AlbumsFragment();
                title = R.string.albums;
                break;

            case R.id.nav_lecturer:
                // The shared ad counter is bumped before opening each of these content activities;
                // profile, settings and music library leave it unchanged.
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, DboxID.class);
                intent.putExtra("from", "MainActivity");
                break;
            case R.id.nav_book:
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, Books_categories.class);
                break;
            case R.id.nav_article:
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, Article_categories.class);
                break;
            case R.id.nav_events:
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, Events_List.class);
                break;
            case R.id.nav_gallery:
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, Gallery.class);
                break;
            case R.id.nav_video:
                AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                intent = new Intent(this, Video_List.class);
                break;
            case R.id.nav_quiz:
                // Without login no intent is made, so only the toast appears and nothing opens.
                if(UserSession.isLoggedIn) {
                    AdConfig.interstitialCounter = AdConfig.interstitialCounter + 1;
                    intent = new Intent(this, QuizWelcome.class);
                }else{
                    Toast.makeText(this, "you need to login to access this feature", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_favourite:
                fragment = new FavouriteFragment();
                title = R.string.favourite;
                break;

            case R.id.nav_downloads:
                // When permission is missing, a request is fired and no fragment is chosen;
                // onRequestPermissionsResult opens downloads if the user grants it.
                if (checkStoragePermission())
                {
                    fragment = new DownloadsFragment();
                    title = R.string.downloads;
                }
                break;


            case R.id.nav_profile:
                intent = new Intent(this, ProfileActivity.class);
                break;

            case R.id.nav_login:
                // Menu labels are refreshed only by updateMenuIcons, which runs in onCreate and
                // onResume.
                appHelper.handleLogin();
                break;

            case R.id.nav_settings:
                intent = new Intent(this, SettingActivity.class);
                break;

            case R.id.nav_music_library:
                intent = new Intent(this, OfflineMusicActivity.class);
                break;

            default:
                break;
        }

        // Each case sets at most one of intent or fragment; neither is set for login, a refused
        // quiz or a pending permission.
        if (intent != null)
        {
            startActivity(intent);
        } else if (fragment != null) {
            switchFragment(fragment, getString(title), fragmentManager);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Uses the dashboard title, so switchFragment replaces the container contents instead of
     * stacking.
     */
    private void showDashboard() {
        Fragment fragment = new DashboardFragment();
        String title = getResources().getString(R.string.dashboard);
        switchFragment(fragment, title, fragmentManager);
        navView.setCheckedItem(R.id.nav_home);
    }


    /**
     * The task reports a response code: "-2" shows the server message, "-1" shows an
     * unauthorized-access error with that message, and any other code moves on to the version
     * comparison.
     */
    public void checkAppVersion() {
        new VersionCheckTask(this, new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String response, String responseCode, String message) {
                if (responseCode.equals("-1") || responseCode.equals("-2")) {

                    if (responseCode.equals("-2")) {
                        appHelper.showMessageDialog(message);
                    } else {
                        appHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                    }
                } else {
                    // The installed app's version code as text. A lookup failure is only logged.
                    String installedVersionCode = "";
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        installedVersionCode = String.valueOf(pInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The comparison reads UserSession.checkUpdate and serverVersionCode, which
                    // this class only reads. For example, with checkUpdate true, server "42" and
                    // installed "41", the update dialog shows and no content loads; equal codes or
                    // checkUpdate false load content.
                    if (UserSession.checkUpdate && !UserSession.serverVersionCode.equals(installedVersionCode)) {
                        appHelper.showUpdateDialog(UserSession.updateMessage);
                    } else {
                        // Same order as the offline path: data first, then content, here from the
                        // network.
                        dataLoader.load();
                        contentLoader.loadOnline();
                    }
                }
            }
        }).execute();
    }

    /**
     * Non-dashboard screens are stacked above the base fragment with a back stack entry named by
     * the title; the dashboard replaces the container contents without an entry.
     */
    public void switchFragment(Fragment fragment, String title, FragmentManager fragmentManager) {
        currentTitle = title;
        // popBackStackImmediate pops synchronously, so the stack count is already reduced when the
        // transaction below reads it.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStackImmediate();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!title.equals(getString(R.string.dashboard))) {
            // Hides the fragment at the index equal to the remaining entry count, so it stays in
            // memory under the new one instead of being destroyed. For example, with no entries
            // left, index 0 is the dashboard.
            ft.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
            // The tag is the title, which onBackPressed later reads back to restore the action bar
            // title.
            ft.add(R.id.fragment, fragment, title);
            ft.addToBackStack(title);
        } else {
            ft.replace(R.id.fragment, fragment, title);
        }
        ft.commit();
        getSupportActionBar().setTitle(title);
        // The player panel is collapsed so the newly shown screen is visible.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    protected void onDestroy() {
        // The service gets the stop action only when the player exists and is not set to play, so
        // ongoing playback survives closing this activity.
        UserSession.isMainActivityOpen = Boolean.FALSE;
        if (PlayerService.exoPlayer != null && !PlayerService.exoPlayer.getPlayWhenReady()) {
            Intent intent = new Intent(getApplicationContext(), PlayerService.class);
            intent.setAction("action.ACTION_STOP");
            startService(intent);
        }
        super.onDestroy();
    }


    /**
     * Request code 1 matches the request made in checkStoragePermission. Only the first result,
     * for storage, is checked; a grant opens downloads, and a denial or an empty result array
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        boolean valid = true;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Fragment fragment = new DownloadsFragment();
                    String title = getResources().getString(R.string.downloads);
                    switchFragment(fragment, title, fragmentManager);
                } else {
                    valid = false;
                }

                if (!valid) {
                    Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Boolean checkStoragePermission() {
        // Below Marshmallow no runtime request is possible, so a missing permission just returns
        // false.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, 1);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Refreshes the login and profile items when the user returns, for example after logging
        // in or out elsewhere.
        updateMenuIcons();
        super.onResume();
    }
}
