package com.brinelor.New_brinelor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the drawer opens; nothing here says what it shows.
 */
public class OfflineMusicActivity extends AppCompatActivity {
}
