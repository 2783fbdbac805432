/*
 * Wraps one Activity for screen-level chores: tinting the status bar, checking connectivity,
 * opening the login screen and showing dialogs. Every dialog goes through show, which displays it
 * and, when the activity is a BaseActivity, stores it in that activity's dialog field, so the
 * field holds the most recently shown dialog. isConnected is static and package-visible so that
 * DataLoader can check the network without building an AppHelper.
 */
package com.brinelor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Window;

import com.brinelor.New_brinelor.BaseActivity;
import com.brinelor.New_brinelor.LoginActivity;
import com.brinelor.New_brinelor.R;

/**
 * Window, network, login and dialog helpers for one screen.
 */
public class AppHelper {

    private final Activity activity;

    public AppHelper(Activity activity) {
        this.activity = activity;
    }

    public void setupWindow(Window window) {
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    public boolean isNetworkAvailable() {
        return isConnected(activity);
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case and a
        // network that exists but is not connected both give false.
        return info != null && info.isConnected();
    }

    /**
     * Opens the login screen, which signs in, or signs out when somebody is signed in.
     */
    public void handleLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void showMessageDialog(String message) {
        // A null listener on the OK button means a click only dismisses the dialog.
        show(new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", null));
    }

    public void showErrorDialog(String title, String message) {
        show(new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.alert)
                .setPositiveButton("OK", null));
    }

    /**
     * The button opens the app's store page.
     */
    public void showUpdateDialog(String message) {
        // Not cancelable, so back or a tap outside cannot dismiss it and the Update button is the
        // only way out. The store link ends in this app's package name; the tests expect
        // id=com.brinelor.New_brinelor.
        show(new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())))));
    }

    private void show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.show();
        // Only a BaseActivity has the dialog field; for other activities the dialog is shown but
        // not recorded. Each call overwrites the reference left by the previous dialog.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dialog = dialog;
        }
    }
}
