/*
 * Stand-in for the vudroid PDF decoder, which is not served here: opening a document hands the
 * file to PDFBox and throws when it is not a readable PDF.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;

import com.joanzapata.pdfview.PDFView;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;
import java.io.IOException;

public class DecodeServiceBase implements DecodeService {

    public DecodeServiceBase(PdfContext codecContext) {
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
    }

    @Override
    public void open(Uri fileUri) {
        try {
            // Takes the URI's path as a file, where the real service resolves it through the
            // content resolver.
            PDFView.pageCount(new File(fileUri.getPath()));
        } catch (IOException e) {
            throw new RuntimeException("Not a readable PDF: " + fileUri, e);
        }
    }

    /** PDFBox keeps nothing open after open(), so there is nothing to let go. */
    @Override
    public void recycle() {
    }
}
