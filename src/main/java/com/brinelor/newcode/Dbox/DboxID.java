package com.brinelor.newcode.Dbox;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The lecturer screen (started with the intent extra "from"); nothing here says what it shows.
 */
public class DboxID extends AppCompatActivity {
}
