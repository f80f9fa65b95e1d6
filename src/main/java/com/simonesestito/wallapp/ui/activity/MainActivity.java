/*
 * Launchable activity that adds nothing to AppCompatActivity; the preview's positive button opens
 * it.
 */
package com.simonesestito.wallapp.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public final class MainActivity extends AppCompatActivity {
}
