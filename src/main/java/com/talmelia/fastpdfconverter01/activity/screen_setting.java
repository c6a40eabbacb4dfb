/*
 * Shows the settings layout with a fixed Settings title; the bar's back button calls
 * onBackPressed, so both ways of leaving share one path.
 */
package com.talmelia.fastpdfconverter01.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.R;

/**
 * Settings screen; its back button and the back key both return to the home screen.
 */
public class screen_setting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_setting);
        ((TextView) findViewById(R.id.bar_title)).setText("Settings");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts Screen_home by an explicit intent rather than relying on the back stack, then
        // finish() closes this screen.
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }
}
