package com.talmelia.fastpdfconverter01.Utils;

import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    /**
     * The MIME type of the file's extension, or null when it has none or the type is unknown.
     */
    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Runs the storage scan on its own thread, so the screen stays responsive, then the show step
     * on the view's main thread once the scan has ended.
     */
    public static void scanThenShow(final View view, final Runnable scan, final Runnable show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan.run();
                view.post(show);
            }
        }).start();
    }
}
