/*
 * Fills the picker with the R.string.pdf_to_text title, a new FragmentText_new as the first tab
 * and a new Fragment_texttopdf as the second; BaseFilePicker calls each hook once per onCreate.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.support.v4.app.Fragment;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Fragment.FragmentText_new;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_texttopdf;

public class TextfilePicker extends BaseFilePicker {

    @Override
    int title() {
        return R.string.pdf_to_text;
    }

    @Override
    Fragment pdfFiles() {
        return new FragmentText_new();
    }

    @Override
    Fragment convertedFiles() {
        return new Fragment_texttopdf();
    }
}
