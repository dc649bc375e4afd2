/*
 * Hosts TranslateFragment in its container, and turns Back into a fresh start of HomeActivity
 * instead of returning to the previous screen.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_translate_main );
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would make a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.container, TranslateFragment.newInstance() )
                    .commitNow();
        }
    }
    @Override
    public void onBackPressed() {
        startActivity( new Intent( this, HomeActivity.class ) );
        // Closes this screen once the home screen has been started.
        finish();
    }
}
