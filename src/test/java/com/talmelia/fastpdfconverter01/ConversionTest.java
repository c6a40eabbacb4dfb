/*
 * End-to-end tests of the five conversions and their failure paths. convert writes a two-page
 * book.pdf, opens the given picker, taps the file's row and follows the started operation screen,
 * then waits until its status starts with Download. result and assertStarts check the card and the
 * saved bytes, and assertOpens checks the viewer intent. The failure tests point
 * Constant.CONVERT_URL at a closed port or at a local server that answers in plain text; AppTest
 * resets it before the next test.
 */
package com.talmelia.fastpdfconverter01;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.DocumentFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.ImageFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.TextfilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftoepubfilepicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftokindleFilePicker;
import com.talmelia.fastpdfconverter01.FileOperationActivity.DocumentToPDF_Operation;
import com.talmelia.fastpdfconverter01.FileOperationActivity.ImageToPdf_Operation;
import com.talmelia.fastpdfconverter01.FileOperationActivity.PDFToEpub_Operation;
import com.talmelia.fastpdfconverter01.FileOperationActivity.PDfToKindle_Operation;
import com.talmelia.fastpdfconverter01.FileOperationActivity.TextTOPDF_Operation;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.activity.ImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ConversionTest extends AppTest {

    /** Taps book.pdf in the picker's PDF tab and waits for the operation screen to end. */
    <T extends Activity> T convert(Class<? extends Activity> picker, Class<T> operation) throws Exception {
        pdf(new File(storage, "Download/book.pdf"), "Alpha page one", "Beta page two");
        Activity pickerScreen = launch(picker);
        row((RecyclerView) pickerScreen.findViewById(R.id.allfilelistview), "book.pdf").performClick();
        final T screen = follow(operation);
        // Both Download Compelete and Download Fail match, so convert returns on either outcome
        // and the caller's checks decide.
        waitFor(() -> text(screen, R.id.txt_processmsg).startsWith("Download"));
        return screen;
    }

    /** The result card shows the file's name and size, and the file is in its folder. */
    static byte[] result(Activity screen, String folder, String name) throws Exception {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_openfile).getVisibility());
        assertEquals(name, text(screen, R.id.filetitle));
        File file = new File(folder, name);
        // Matches the whole-Kb form that the screens use up to 1024 Kb: a 5,000-byte file must
        // show 4 Kb.
        assertEquals(file.length() / 1024 + " Kb", text(screen, R.id.filesize));
        return Files.readAllBytes(file.toPath());
    }

    static void assertStarts(byte[] expected, byte[] data, int offset) {
        // copyOfRange pads with zeros past the end of data, so a short file fails the comparison
        // instead of throwing.
        assertArrayEquals(expected, Arrays.copyOfRange(data, offset, offset + expected.length));
    }

    /** "Open" hands the file to a viewer through the app's FileProvider. */
    static void assertOpens(Activity screen, String path, String type) {
        screen.findViewById(R.id.fileopen).performClick();
        assertViews(nextIntent(), path, type);
    }

    @Test
    public void pdfToText() throws Exception {
        TextTOPDF_Operation screen = convert(TextfilePicker.class, TextTOPDF_Operation.class);
        String text = new String(result(screen, Constant.PDF_TO_TEXT, "book.txt"), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Alpha page one") && text.contains("Beta page two"));
        assertOpens(screen, "PDF_TO_TEXT/book.txt", "text/plain");
    }

    @Test
    public void pdfToWord() throws Exception {
        DocumentToPDF_Operation screen = convert(DocumentFilePicker.class, DocumentToPDF_Operation.class);
        byte[] doc = result(screen, Constant.PDF_TO_DOC, "book.doc");
        // Only the leading bytes are compared, against the given signature; the rest of the
        // document is not inspected.
        assertStarts(new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0}, doc, 0);
        assertOpens(screen, "PDF_TO_DOC/book.doc", "application/msword");
    }

    @Test
    public void pdfToKindle() throws Exception {
        PDfToKindle_Operation screen = convert(pdftokindleFilePicker.class, PDfToKindle_Operation.class);
        byte[] book = result(screen, Constant.PDF_TO_EXCEL, "book.azw3");
        // The marker must sit at byte 60 of the file, not at its start.
        assertStarts("BOOKMOBI".getBytes(StandardCharsets.US_ASCII), book, 60);
        assertOpens(screen, "PDF_TO_EXCEL/book.azw3", "application/azw3");
    }

    @Test
    public void pdfToEpub() throws Exception {
        PDFToEpub_Operation screen = convert(pdftoepubfilepicker.class, PDFToEpub_Operation.class);
        byte[] book = result(screen, Constant.PDF_TO_EPUB, "book.epub");
        assertStarts("mimetypeapplication/epub+zip".getBytes(StandardCharsets.US_ASCII), book, 30);
        assertOpens(screen, "PDF_TO_EPUB/book.epub", "application/epub+zip");
    }

    @Test
    public void pdfToJpgOpensTheImageList() throws Exception {
        ImageToPdf_Operation screen = convert(ImageFilePicker.class, ImageToPdf_Operation.class);
        byte[] jpeg = result(screen, Constant.PDF_TO_IMAGE, "book.jpg");
        assertStarts(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, jpeg, 0);

        // For images, open starts ImageActivity with the path extra instead of a viewer intent, so
        // follow checks for that screen.
        screen.findViewById(R.id.fileopen).performClick();
        ImageActivity images = follow(ImageActivity.class);
        // More app time for ImageActivity's list to fill.
        pass(300);
        RecyclerView list = images.findViewById(R.id.recyclerview);
        row(list, "book.jpg").performClick();
        Intent viewer = nextIntent();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/jpeg", viewer.getType());
        // Only the end of the data string is checked; the intent's scheme and authority are not
        // asserted here.
        assertTrue(viewer.getDataString().endsWith("/PDF_TO_IMAGE/book.jpg"));
    }

    @Test
    public void unreachableServiceShowsTheUploadError() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
        // so the upload's connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // %s stays in place for the app's String.format to fill with a server number.
        Constant.CONVERT_URL = "http://127.0.0.1:" + closedPort + "/s%s/convert/";
        pdf(new File(storage, "book.pdf"), "Alpha");
        row((RecyclerView) launch(TextfilePicker.class).findViewById(R.id.allfilelistview), "book.pdf").performClick();
        TextTOPDF_Operation screen = follow(TextTOPDF_Operation.class);

        // The failed upload's only visible sign is a toast with the error text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // 20 s of app time, past the 10000 ms delay ImageToPdf_Operation uses before downloading,
        // shows that no download begins after a failed upload.
        pass(20000);
        assertEquals("File Uploading", text(screen, R.id.txt_processmsg));
        assertEquals(View.GONE, screen.findViewById(R.id.rel_openfile).getVisibility());
    }

    @Test
    public void uploadReplyThatIsNotTheServiceJsonIsShown() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with the text Service busy, so the upload succeeds over HTTP but
        // its reply is not the JSON the screens parse.
        busy.createContext("/", exchange -> {
            byte[] page = "Service busy".getBytes(StandardCharsets.UTF_8);
            // The exact body length goes into the headers before the body is written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        try {
            Constant.CONVERT_URL = "http://127.0.0.1:" + busy.getAddress().getPort() + "/s%s/convert/";
            pdf(new File(storage, "book.pdf"), "Alpha");
            Class<?>[][] pickerAndOperation = {{TextfilePicker.class, TextTOPDF_Operation.class},
                    {DocumentFilePicker.class, DocumentToPDF_Operation.class}};
            for (Class<?>[] pair : pickerAndOperation) {
                // Cleared for each pair so the wait below sees only this screen's toast.
                ShadowToast.reset();
                row((RecyclerView) launch(pair[0].asSubclass(Activity.class)).findViewById(R.id.allfilelistview), "book.pdf").performClick();
                Activity screen = follow(pair[1].asSubclass(Activity.class));
                waitFor(() -> ShadowToast.getLatestToast() != null);
                // The toast carries the JSON parse error, whose message quotes part of the reply.
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Service"));
                assertEquals(View.GONE, screen.findViewById(R.id.rel_openfile).getVisibility());
            }
        } finally {
            // In finally, so the server's port is freed even when an assertion fails; 0 means stop
            // without waiting.
            busy.stop(0);
        }
    }

    @Test
    public void jpgPickerListsPhotosWhateverTheCase() throws Exception {
        File photo = new File(storage, "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        // 2048 zero bytes: only the file's listing in the picker is checked, through row, which
        // throws when the row is missing.
        Files.write(photo.toPath(), new byte[2048]);
        row((RecyclerView) launch(ImageFilePicker.class).findViewById(R.id.allfilelistview), "photo.jpg");
    }

    @Test
    public void fileThatIsNotAPdfFailsTheDownload() throws Exception {
        File fake = new File(storage, "notes.pdf");
        // 3000 bytes of x under a .pdf name, which the test expects to end in the failure texts
        // with no notes.txt written.
        char[] words = new char[3000];
        Arrays.fill(words, 'x');
        Files.write(fake.toPath(), new String(words).getBytes(StandardCharsets.US_ASCII));
        row((RecyclerView) launch(TextfilePicker.class).findViewById(R.id.allfilelistview), "notes.pdf").performClick();
        TextTOPDF_Operation screen = follow(TextTOPDF_Operation.class);

        waitFor(() -> text(screen, R.id.txt_processmsg).startsWith("Download"));
        // Both failure texts end with a space and are matched exactly.
        assertEquals("Download Fail ", text(screen, R.id.txt_processmsg));
        assertEquals("Server Error. ", text(screen, R.id.txt_messageview));
        assertEquals(View.GONE, screen.findViewById(R.id.rel_openfile).getVisibility());
        assertFalse(new File(Constant.PDF_TO_TEXT, "notes.txt").exists());
    }
}
