/*
 * Stand-in for the PDF viewer library, which is not served here. It renders no pages: it opens
 * the file with PDFBox, so a file that is not a readable PDF fails as it would in the viewer, and
 * tells its listeners the page count.
 */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
