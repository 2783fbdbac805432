/*
 * Toggles the sign-in state held in UserSession and mirrors the user id in ApiConfig's stored
 * settings. Both branches end with finish().
 */
package com.brinelor.New_brinelor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;

/**
 * Login screen. Opened while signed in, it signs out and closes; signed out, it asks for a user
 * name and signs in with it. Sign-in itself is a plain stand-in: the name is taken as it is, no
 * account service checks it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signing out happens before any layout is set, so the screen never appears.
        if (UserSession.isLoggedIn) {
            UserSession.isLoggedIn = false;
            UserSession.current = null;
            // Writing "" matches what getId returns when nobody is signed in.
            new ApiConfig(this).setId("");
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final EditText input = findViewById(R.id.input);
        findViewById(R.id.submit).setOnClickListener(v -> {
            // The text is trimmed, so "  " counts as empty and is refused with a toast while the
            // screen stays open.
            String name = input.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "Enter a user name", Toast.LENGTH_SHORT).show();
                return;
            }
            // The one name fills all three User fields.
            UserSession.current = new UserSession.User(name, name, name);
            UserSession.isLoggedIn = true;
            new ApiConfig(this).setId(name);
            finish();
        });
    }
}
