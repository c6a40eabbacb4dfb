/*
 * Two static helpers: one maps a file's extension to a MIME type, and the other runs a scan off
 * the main thread and then posts a follow-up step to that thread.
 */
package com.talmelia.fastpdfconverter01.Utils;

import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    /**
     * The MIME type of the file's extension, or null when the type is unknown. The extension is
     * what follows the name's last dot, whatever else the name holds, spaces included.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // A name with no dot makes lastIndexOf return -1, so the whole name is looked up;
        // report.final.PDF is lowercased and looked up as pdf.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /**
     * Runs the storage scan on its own thread, so the screen stays responsive, then the show step
     * on the view's main thread once the scan has ended, whether or not the view is attached yet.
     */
    public static void scanThenShow(final View view, final Runnable scan, final Runnable show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan.run();
                // If scan throws, the thread ends here and show is never posted.
                new Handler(view.getContext().getMainLooper()).post(show);
            }
        }).start();
    }
}
