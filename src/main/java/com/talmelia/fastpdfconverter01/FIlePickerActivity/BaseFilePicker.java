/*
 * Builds a two-tab screen from three hooks that each subclass supplies: title() gives the bar
 * title's string resource, and pdfFiles() and convertedFiles() give the fragments for the first
 * and second tab. onCreate calls all three once and places the fragments in a ViewPager through a
 * FragmentPagerAdapter. It then ties a TabLayout to the pager, so the tab labels come from the
 * adapter's page titles. The bar's back button opens the home screen and closes this one.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.activity.Screen_home;

/**
 * A conversion's picker: its first tab lists the PDFs to convert, its second the files already
 * converted. Back returns to the home screen.
 */
public abstract class BaseFilePicker extends AppCompatActivity {

    abstract int title();

    abstract Fragment pdfFiles();

    abstract Fragment convertedFiles();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filepicker);
        ((TextView) findViewById(R.id.bar_title)).setText(title());
        // tabs and names are read by the same position, so they must keep the same length and
        // order; getCount follows tabs only.
        final Fragment[] tabs = {pdfFiles(), convertedFiles()};
        final String[] names = {"PDF Files", "Converted Files"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });
    }
}
