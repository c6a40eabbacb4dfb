/*
 * Fills the picker with the R.string.pdf_to_epub title, a new Fragment_ppt as the first tab and a
 * new Fragment_ppttopdf as the second; BaseFilePicker calls each hook once per onCreate.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.support.v4.app.Fragment;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_ppt;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_ppttopdf;

public class pdftoepubfilepicker extends BaseFilePicker {

    @Override
    int title() {
        return R.string.pdf_to_epub;
    }

    @Override
    Fragment pdfFiles() {
        return new Fragment_ppt();
    }

    @Override
    Fragment convertedFiles() {
        return new Fragment_ppttopdf();
    }
}
