/*
 * Fills the picker with the R.string.pdf_to_kindle title, a new Fragment_excel as the first tab
 * and a new Fragment_exceltopdf as the second; BaseFilePicker calls each hook once per onCreate.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.support.v4.app.Fragment;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_excel;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_exceltopdf;

public class pdftokindleFilePicker extends BaseFilePicker {

    @Override
    int title() {
        return R.string.pdf_to_kindle;
    }

    @Override
    Fragment pdfFiles() {
        return new Fragment_excel();
    }

    @Override
    Fragment convertedFiles() {
        return new Fragment_exceltopdf();
    }
}
