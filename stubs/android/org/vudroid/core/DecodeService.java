/*
 * Stand-in for the vudroid PDF decoder, which is not served here: opening a document hands the
 * file to PDFBox and throws when it is not a readable PDF.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;

public interface DecodeService {
    void setContentResolver(ContentResolver contentResolver);

    void open(Uri fileUri);

    void recycle();
}
