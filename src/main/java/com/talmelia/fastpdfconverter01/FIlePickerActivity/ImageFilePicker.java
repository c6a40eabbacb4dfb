/*
 * Fills the picker with the R.string.pdf_to_jpg title, a new Fragment_image as the first tab and a
 * new Fragment_imagetopdf as the second; BaseFilePicker calls each hook once per onCreate.
 */
package com.talmelia.fastpdfconverter01.FIlePickerActivity;

import android.support.v4.app.Fragment;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_image;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_imagetopdf;

public class ImageFilePicker extends BaseFilePicker {

    @Override
    int title() {
        return R.string.pdf_to_jpg;
    }

    @Override
    Fragment pdfFiles() {
        return new Fragment_image();
    }

    @Override
    Fragment convertedFiles() {
        return new Fragment_imagetopdf();
    }
}
