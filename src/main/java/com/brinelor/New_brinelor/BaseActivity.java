/*
 * Base of the main screen. onCreate inflates the frame, makes the toolbar the action bar with a
 * navigation icon that opens the drawer, fills the drawer and creates a ContentLoader. Fragments
 * reach the loader through the public contentLoader field, so onCreate must have run before they
 * ask for it. The offline methods only change the UI: one shows a notice, the other hides drawer
 * items.
 */
package com.brinelor.New_brinelor;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Frame of the main screen: toolbar, navigation drawer, sliding panel and the content_frame that
 * the subclass fills.
 */
public class BaseActivity extends AppCompatActivity {

    public NavigationView navView;
    public SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * The dialog shown last on this screen, null until one is shown.
     */
    public Dialog dialog;
    /**
     * Created in onCreate and bound to this activity; DashboardFragment reads it and sets its
     * listener.
     */
    public ContentLoader contentLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set after the toolbar became the action bar, which installs its own navigation click.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(GravityCompat.START));

        navView = findViewById(R.id.nav_view);
        // Header and menu are inflated in code, so the drawer's items exist only after this line;
        // initOfflineViews depends on it.
        navView.inflateHeaderView(R.layout.nav_header);
        navView.inflateMenu(R.menu.activity_main_drawer);
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Only constructed here; onCreate loads nothing, so callers must call loadOnline or
        // loadOffline themselves.
        contentLoader = new ContentLoader(this);
    }

    public Boolean checkStoragePermission() {
        // Checks only the write permission. The boxed Boolean it returns is never null.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void initOfflineContent() {
        // Shows the notice only; it loads no content.
        Toast.makeText(this, "You are offline: showing saved content", Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the drawer items whose screens need the network.
     */
    public void initOfflineViews() {
        Menu menu = navView.getMenu();
        int[] onlineItems = {R.id.nav_lecturer, R.id.nav_book, R.id.nav_article, R.id.nav_events,
                R.id.nav_gallery, R.id.nav_video, R.id.nav_quiz, R.id.nav_login};
        for (int id : onlineItems) {
            // Each id must be in the inflated drawer menu, because findItem's result is used
            // directly.
            menu.findItem(id).setVisible(false);
        }
    }
}
