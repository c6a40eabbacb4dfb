/*
 * Stand-in for the PDF viewer library, which is not served here. It renders no pages: it opens
 * the file with PDFBox, so a file that is not a readable PDF fails as it would in the viewer, and
 * tells its listeners the page count.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Opens the file and returns its page count. */
    public static int pageCount(File file) throws IOException {
        try (PDDocument document = Loader.loadPDF(file)) {
            return document.getNumberOfPages();
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public void load() {
            int pages;
            // The file is read here on the calling thread, while the real view decodes it in the
            // background.
            try {
                pages = pageCount(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            setText(file.getName() + "\nPage " + defaultPage + " of " + pages);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pages);
            }
        }
    }
}
