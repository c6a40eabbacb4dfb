/*
 * Tests the home screen and the screens it leads to: the PDF list with its search, size labels and
 * ad row, the PDF viewer, the all-files list, the picker tiles, the drawer, the overflow menu, the
 * rating dialog shown on back, and settings. Each test writes its PDFs into storage before the
 * screens read them, then checks the intents the screens start, taking them one at a time from
 * nextIntent. list, assertView and assertShare are shared by the tests; assertShare expects a
 * chooser around a send intent whose text ends with the store address.
 */
package com.talmelia.fastpdfconverter01;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.FIlePickerActivity.DocumentFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.ImageFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.TextfilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftoepubfilepicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftokindleFilePicker;
import com.talmelia.fastpdfconverter01.Utils.AdManager;
import com.talmelia.fastpdfconverter01.activity.PdfViewActivity;
import com.talmelia.fastpdfconverter01.activity.Screen_home;
import com.talmelia.fastpdfconverter01.activity.screen_setting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Store address that every share text must end with and that the rating dialog's rate button
     * must open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.talmelia.fastpdfconverter01";

    /**
     * Static and taking any activity, because the home screen, AllfilesActivity and the text
     * picker are all read through the same allfilelistview id.
     */
    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.allfilelistview);
    }

    static void assertView(Intent intent, String data) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    static void assertShare(Intent intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, so any message may come before the store address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void searchNarrowsTheListByNameWhateverTheCase() throws Exception {
        pdf(new File(storage, "Alpha.pdf"), "a");
        // One file sits at the storage root and one under Download, so the list must gather PDFs
        // from subfolders too.
        pdf(new File(storage, "Download/beta.pdf"), "b");
        Screen_home home = launch(Screen_home.class);

        // searchview is a static field of Screen_home, so it is set through the class and not
        // through the launched screen.
        Screen_home.searchview.setText("ALP");
        pass(300);
        // "ALP" matches Alpha.pdf although the case differs, and beta.pdf drops out.
        assertEquals("Alpha.pdf", rows(list(home)));
        Screen_home.searchview.setText("");
        pass(300);
        // Clearing the search must bring both files back.
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void listShowsSizesInKbAndMbWithABannerRowSecond() throws Exception {
        pdf(new File(storage, "small.pdf"), "s");
        try (RandomAccessFile big = new RandomAccessFile(new File(storage, "big.pdf"), "rw")) {
            // setLength makes a 1600 Kb file without writing any content; only its size matters
            // here.
            big.setLength(1600 * 1024);
        }
        Screen_home home = launch(Screen_home.class);

        RecyclerView list = list(home);
        // Three adapter items for two files: the banner row takes position 1, between the two
        // files.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(1));
        // The ad service never fills, so the banner stays hidden and no interstitial is ready.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adView).getVisibility());
        assertFalse(AdManager.getInstance().getAd().isLoaded());
        // 1600 Kb is 1.5625 Mb and shows as "1 Mb", so the size is cut down to whole megabytes,
        // not rounded up to 2.
        assertEquals("1 Mb", ((TextView) row(list, "big.pdf").findViewById(R.id.filesize)).getText().toString());
        // The small file's size depends on the bytes pdf writes, so the expected label is worked
        // out the same way, in whole kilobytes.
        long kb = new File(storage, "small.pdf").length() / 1024;
        assertEquals(kb + " Kb", ((TextView) row(list, "small.pdf").findViewById(R.id.filesize)).getText().toString());
    }

    @Test
    public void tappingAPdfShowsItAndAnUnreadableOneSaysSo() throws Exception {
        pdf(new File(storage, "book.pdf"), "one", "two");
        char[] text = new char[2000];
        java.util.Arrays.fill(text, 'x');
        // 2000 'x' bytes make a file of more than 1 Kb, so it is listed, but it has no PDF header,
        // so the viewer can't open it.
        java.nio.file.Files.write(new File(storage, "broken.pdf").toPath(), new String(text).getBytes());
        Screen_home home = launch(Screen_home.class);

        row(list(home), "book.pdf").performClick();
        PdfViewActivity viewer = follow(PdfViewActivity.class);
        // The viewer may finish loading after it starts, so the test waits for the text before
        // checking it.
        waitFor(() -> ((TextView) viewer.findViewById(R.id.pdfview)).getText().length() > 0);
        // The page line comes from the PDFView stub: two pages with default page 1 give
        // "book.pdf\nPage 1 of 2".
        assertEquals("book.pdf\nPage 1 of 2", text(viewer, R.id.pdfview));
        assertEquals(View.GONE, viewer.findViewById(R.id.noopen).getVisibility());

        row(list(home), "broken.pdf").performClick();
        PdfViewActivity broken = follow(PdfViewActivity.class);
        waitFor(() -> broken.findViewById(R.id.noopen).getVisibility() == View.VISIBLE);
        assertEquals("Can't open file", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, broken.findViewById(R.id.pdfview).getVisibility());

        broken.findViewById(R.id.btn_back).performClick();
        // Back from the viewer starts Screen_home with a new intent.
        assertEquals(Screen_home.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void allFilesListsThePdfsOrSaysThereAreNone() throws Exception {
        Screen_home home = launch(Screen_home.class);
        home.findViewById(R.id.fab12).performClick();
        AllfilesActivity empty = follow(AllfilesActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtnodata).getVisibility());

        // This PDF is written after the first visit, and the second visit must list it, so
        // AllfilesActivity reads storage each time it opens.
        pdf(new File(storage, "Download/one.pdf"), "1");
        home.findViewById(R.id.fab12).performClick();
        AllfilesActivity all = follow(AllfilesActivity.class);
        assertEquals("one.pdf", rows(list(all)));
        all.findViewById(R.id.btn_back).performClick();
        assertEquals(Screen_home.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(all.isFinishing());
    }

    @Test
    public void eachListKeepsItsRowsWhenAnotherOpens() throws Exception {
        pdf(new File(storage, "one.pdf"), "1");
        Screen_home home = launch(Screen_home.class);
        Activity picker = launch(TextfilePicker.class);
        pdf(new File(storage, "two.pdf"), "2");
        home.findViewById(R.id.fab12).performClick();
        follow(AllfilesActivity.class);
        // A second text picker opens after two.pdf exists, yet home must still list only one.pdf
        // and the first picker must still count 2, so each list keeps its own rows.
        launch(TextfilePicker.class);
        assertEquals("one.pdf", rows(list(home)));
        assertEquals(1, list(home).getAdapter().getItemCount());
        // The picker's list has an ad row before its one file.
        assertEquals(2, list(picker).getAdapter().getItemCount());
    }

    @Test
    public void tilesButtonsAndDrawerOpenTheirScreens() throws Exception {
        Screen_home home = launch(Screen_home.class);
        // Each row holds the three ways to reach one picker, in order: the home tile, the floating
        // button and the drawer item; row i goes with pickers[i].
        int[][] opens = {
                {R.id.text_to_pdf, R.id.fab22, R.id.bt_pdftotext},
                {R.id.Word_to_Pdf, R.id.fab52, R.id.bt_pdftodoc},
                {R.id.excel_to_Pdf, R.id.fab32, R.id.bt_pdftokindle},
                {R.id.Ppt_to_Pdf, R.id.fab62, R.id.bt_pdftoepub},
                {R.id.image_to_Pdf, R.id.fab42, R.id.bt_pdftojpg}};
        Class<?>[] pickers = {TextfilePicker.class, DocumentFilePicker.class, pdftokindleFilePicker.class,
                pdftoepubfilepicker.class, ImageFilePicker.class};
        NavigationView drawer = home.findViewById(R.id.nav_view);
        for (int i = 0; i < pickers.length; i++) {
            home.findViewById(opens[i][0]).performClick();
            home.findViewById(opens[i][1]).performClick();
            drawer.getMenu().performIdentifierAction(opens[i][2], 0);
            pass(200);
            // All three taps happen before any check, so three intents for the same picker are
            // waiting to be read.
            for (int way = 0; way < 3; way++) {
                assertEquals(pickers[i].getName(), nextIntent().getComponent().getClassName());
            }
        }

        drawer.getMenu().performIdentifierAction(R.id.nav_Share, 0);
        assertShare(nextIntent());
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertView(nextIntent(), "market://details?id=com.talmelia.fastpdfconverter01");
        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(screen_setting.class.getName(), nextIntent().getComponent().getClassName());
        // Choosing settings also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void overflowMenuHandsEachChoiceOn() throws Exception {
        Screen_home home = launch(Screen_home.class);
        int[] items = {R.id.share, R.id.more, R.id.rate, R.id.privacy};
        // items and addresses pair by index; null marks share, which is checked as a chooser
        // instead of a view address.
        String[] addresses = {null, "https://play.google.com/store/apps/developer?id=Sample+Developer",
                "market://details?id=com.talmelia.fastpdfconverter01", "http://apps-developer.example/2018/09/privacy-policy.html"};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.more).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's click listener with the chosen item, just as a tap on that item
            // would reach it.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            if (addresses[i] == null) {
                assertShare(nextIntent());
            } else {
                assertView(nextIntent(), addresses[i]);
            }
        }
    }

    @Test
    public void backAsksForARating() throws Exception {
        Screen_home home = launch(Screen_home.class);
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.no_thanks).performClick();
        Intent launcher = nextIntent();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        // No thanks sends the user to the launcher with a home intent and closes the dialog.
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(rating.isShowing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_us).performClick();
        assertView(nextIntent(), STORE);
        // Rate us opens the store page and leaves the home screen running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void settingsOpensAndGoesBackHome() throws Exception {
        Screen_home home = launch(Screen_home.class);
        home.findViewById(R.id.bthome_setting).performClick();
        screen_setting settings = follow(screen_setting.class);
        assertTrue(home.isFinishing());

        settings.findViewById(R.id.btn_back).performClick();
        assertEquals(Screen_home.class.getName(), nextIntent().getComponent().getClassName());
        // Home and settings each start the other and finish themselves.
        assertTrue(settings.isFinishing());
    }
}
