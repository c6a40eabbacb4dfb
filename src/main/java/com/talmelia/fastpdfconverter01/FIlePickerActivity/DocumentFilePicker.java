/*
 * Fills the picker with the R.string.pdf_to_word title, a new Fragment_document as the first tab
 * and a new Fragment_doctopdf as the second; BaseFilePicker calls each hook once per onCreate.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.support.v4.app.Fragment;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_document;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_doctopdf;

public class DocumentFilePicker extends BaseFilePicker {

    @Override
    int title() {
        return R.string.pdf_to_word;
    }

    @Override
    Fragment pdfFiles() {
        return new Fragment_document();
    }

    @Override
    Fragment convertedFiles() {
        return new Fragment_doctopdf();
    }
}
