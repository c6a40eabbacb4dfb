/*
 * Base for the app's Robolectric tests. A static block starts the local conversion server once.
 * The @Before step points the app's folder and URL constants at this run's storage and server, and
 * empties FileProvider's path cache. The helpers drive the app in simulated time: pass and waitFor
 * advance the main looper in 100 ms frames with short real sleeps, launch and follow open screens,
 * and nextIntent reads started intents. row and rows find list rows, and pdf writes sample files.
 */
package com.talmelia.fastpdfconverter01;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.Utils.Constant;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import phone.ConvertServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric, with the conversion stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String CONVERT_URL;

    static {
        // Runs once when the class loads; a static initializer can't throw a checked exception, so
        // a failed start is wrapped.
        try {
            CONVERT_URL = ConvertServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("convert.url", CONVERT_URL);
    }

    File storage;

    @Before
    public void phone() throws Exception {
        // Frames run as app time passes, so the app's endless icon animations can't hold the looper.
        ShadowChoreographer.setPaused(true);
        storage = Environment.getExternalStorageDirectory();
        // A new process computes these from its own storage; the test process keeps one for all.
        Constant.PDF_TO_TEXT = storage + "/PDF_TO_TEXT/";
        Constant.PDF_TO_DOC = storage + "/PDF_TO_DOC/";
        Constant.PDF_TO_EXCEL = storage + "/PDF_TO_EXCEL/";
        Constant.PDF_TO_EPUB = storage + "/PDF_TO_EPUB/";
        Constant.PDF_TO_IMAGE = storage + "/PDF_TO_IMAGE/";
        // Reset before every test, because tests point it at a closed port or another server and
        // the static value outlives the test.
        Constant.CONVERT_URL = CONVERT_URL;
        // sCache is a static map in FileProvider; clearing it makes the provider rebuild its roots
        // from this test's storage instead of reusing roots computed earlier.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets app time pass in frames, with short real pauses for the network and the tools. */
    static void pass(long millis) {
        // Each step is 100 ms of app time and 20 ms of real time: pass(500) runs 5 frames in about
        // 100 ms, and pass(20000) runs 200 frames in about 4 s.
        for (long t = 0; t < millis; t += 100) {
            frame();
            sleep(20);
        }
    }

    /**
     * 100 ms of app time; a frame is asked for first, as a paused choreographer can miss the one a
     * layout asked for.
     */
    static void frame() {
        Choreographer.getInstance().postFrameCallback(time -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier done) {
        // At most 1500 steps of 100 ms app time plus a 40 ms real sleep, so about 150 s of app
        // time and at least 60 s of real time before the final check fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            frame();
            sleep(40);
        }
        assertTrue("app did not get there in time", done.getAsBoolean());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen and gives its storage scan, which runs on its own thread, time to end. */
    static <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start and resume before the pause.
        T activity = Robolectric.buildActivity(type).setup().get();
        pass(500);
        return activity;
    }

    /** The next intent the app started, checked to name that screen of the app, opened. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextIntent();
        assertNotNull("no screen was started", intent);
        // An intent without an explicit component makes getComponent() null, and this line then
        // throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pass(500);
        return activity;
    }

    static Intent nextIntent() {
        // Robolectric removes the intent it returns, so each call yields the next started screen,
        // or null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent hands the file to a viewer through the app's FileProvider. */
    static void assertViews(Intent intent, String path, String type) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.talmelia.fastpdfconverter01.provider/external_files/" + path, intent.getDataString());
        assertEquals(type, intent.getType());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows, one string a row, file rows only. */
    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        // getChildCount counts only the rows the RecyclerView has laid out, so rows scrolled off
        // screen are not seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.label);
            // Rows with no R.id.label view are skipped.
            if (label != null) {
                rows.append(label.getText()).append(" ");
            }
        }
        return rows.toString().trim();
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.label);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** Writes a PDF of a few KB, each page holding its line of text again and again. */
    static File pdf(File file, String... pages) throws IOException {
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (String line : pages) {
                PDPage page = new PDPage();
                document.addPage(page);
                // OVERWRITE with compression off writes the page's text operators uncompressed.
                try (PDPageContentStream content = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.OVERWRITE, false)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                    content.newLineAtOffset(72, 700);
                    for (int i = 0; i < 30; i++) {
                        content.showText(line);
                        content.newLineAtOffset(0, -20);
                    }
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }
}
