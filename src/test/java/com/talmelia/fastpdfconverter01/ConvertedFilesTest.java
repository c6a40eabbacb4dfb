/*
 * Tests the converted-files tab of each picker by writing files into the picker's output folder,
 * launching it, and working each row's "more" bottom sheet through open, share, rename and delete.
 * open fills the folder and sets the shared picker field, which list, sheet and rename all read,
 * so every test calls open first. sheet taps a row's more button and then an item of the newest
 * dialog, and rename builds on sheet by filling in the name dialog. listsAndRenames runs the same
 * listing, opening and renaming checks once for each output format, with its folder, extension and
 * MIME type.
 */
package com.talmelia.fastpdfconverter01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talmelia.fastpdfconverter01.FIlePickerActivity.DocumentFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.ImageFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.TextfilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftoepubfilepicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftokindleFilePicker;
import com.talmelia.fastpdfconverter01.Utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The second tab of each picker: the files a conversion made, and what can be done with them.
 */
public class ConvertedFilesTest extends AppTest {
    /**
     * Expected start of a shared file's URI; the folder's last name and the file name follow it,
     * as in PDF_TO_TEXT/a.txt.
     */
    static final String PROVIDER = "content://com.talmelia.fastpdfconverter01.provider/external_files/";
    /**
     * Set by open and read by list, sheet and rename, so none of those helpers works before open
     * has run.
     */
    Activity picker;

    /**
     * Every picker here shows its converted files in the view with this id, whatever its format,
     * so one lookup serves all the tests.
     */
    RecyclerView list() {
        return picker.findViewById(R.id.compresslistview);
    }

    /** Puts the files in the folder, then opens the picker. */
    void open(Class<? extends Activity> type, String folder, String... names) throws Exception {
        // mkdirs makes any missing parents and quietly does nothing when the folder already
        // exists, so open can be called on an existing folder.
        new File(folder).mkdirs();
        for (String name : names) {
            // Each file holds "content of " plus its name, which lets the rename test check that
            // the renamed file kept the same bytes.
            Files.write(new File(folder, name).toPath(), ("content of " + name).getBytes());
        }
        // The files are written before the launch, so they are already in the folder when the
        // picker first fills its list.
        picker = launch(type);
    }

    /** Taps the row's "more" button and then the bottom sheet's item. */
    void sheet(String name, int item) {
        row(list(), name).findViewById(R.id.more).performClick();
        // The bottom sheet is taken as the newest dialog, so nothing else may open a dialog
        // between the more tap and this lookup.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // Gives the action the item started time to finish before the caller checks the result.
        pass(300);
    }

    /**
     * With an empty newName the dialog stays open and a toast appears, so the caller must cancel
     * that dialog before it renames again.
     */
    void rename(String name, String newName) {
        sheet(name, R.id.Renamefile);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(newName);
        // newName has no extension; the picker keeps the file's own, so "notes" turns a.txt into
        // notes.txt.
        dialog.findViewById(R.id.bt_rename).performClick();
        pass(300);
    }

    @Test
    public void rowTapAndSheetOpenHandTheFileToAViewer() throws Exception {
        open(TextfilePicker.class, Constant.PDF_TO_TEXT, "a.txt");
        row(list(), "a.txt").performClick();
        assertViews(nextIntent(), "PDF_TO_TEXT/a.txt", "text/plain");

        sheet("a.txt", R.id.OpenFiles);
        assertViews(nextIntent(), "PDF_TO_TEXT/a.txt", "text/plain");
    }

    @Test
    public void shareStartsAChooserWithTheFile() throws Exception {
        open(TextfilePicker.class, Constant.PDF_TO_TEXT, "a.txt");
        sheet("a.txt", R.id.ShareFile);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent travels inside the chooser as EXTRA_INTENT, so its action, type
        // and stream are read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(PROVIDER + "PDF_TO_TEXT/a.txt", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Without the read grant, the app that receives the share could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareInTheWordTabSendsTheFileOfItsRow() throws Exception {
        open(DocumentFilePicker.class, Constant.PDF_TO_DOC, "report.doc", "plan.doc");
        // Sharing each row in turn checks that the sheet acts on the row whose more button was
        // tapped: plan.doc must come out as PDF_TO_DOC/plan.doc, not as the first row's file.
        for (String name : new String[]{"report.doc", "plan.doc"}) {
            sheet(name, R.id.ShareFile);
            Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(PROVIDER + "PDF_TO_DOC/" + name, stream.toString());
        }
    }

    @Test
    public void renameNeedsANameAndRedrawsTheList() throws Exception {
        open(TextfilePicker.class, Constant.PDF_TO_TEXT, "a.txt", "b.txt");
        rename("a.txt", "");
        assertEquals("Please Enter Your File Name !", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Constant.PDF_TO_TEXT, "a.txt").exists());

        // A refused name leaves the rename dialog open, so it is cancelled here before the second
        // rename opens a new sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        rename("a.txt", "notes");
        assertFalse(new File(Constant.PDF_TO_TEXT, "a.txt").exists());
        // The new file must hold the old bytes, which shows the file was renamed and not replaced
        // by a new empty one.
        assertEquals("content of a.txt", new String(Files.readAllBytes(new File(Constant.PDF_TO_TEXT, "notes.txt").toPath())));
        // rows(list()) also serves as the failure message, so a failed check shows what the list
        // held.
        assertTrue(rows(list()), rows(list()).contains("notes.txt"));
        assertFalse(rows(list()).contains("a.txt"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() throws Exception {
        open(TextfilePicker.class, Constant.PDF_TO_TEXT, "a.txt", "b.txt");
        sheet("a.txt", R.id.lay_deletefile);
        // The negative button must keep the file; only the positive button, on the second try,
        // deletes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(Constant.PDF_TO_TEXT, "a.txt").exists());

        sheet("a.txt", R.id.lay_deletefile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(300);
        assertFalse(new File(Constant.PDF_TO_TEXT, "a.txt").exists());
        // After the delete only b.txt is left, so the list is rebuilt from the folder and keeps no
        // stale row.
        assertEquals("b.txt", rows(list()));
    }

    @Test
    public void emptyFolderShowsNoData() throws Exception {
        open(TextfilePicker.class, Constant.PDF_TO_TEXT);
        // The no-data text is looked up from the list's root view, so it is found wherever it sits
        // in the picker's window.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.compresslistview).getRootView()
                .findViewById(R.id.txtnodata).getVisibility());
        // With no files the adapter holds no items at all, not even the ad row that a picker list
        // has beside its files.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    /** The picker lists only its format from its folder, opens it as that type, and a rename keeps the format. */
    void listsAndRenames(Class<? extends Activity> type, String folder, String extension, String mime) throws Exception {
        // y.txt sits in the same folder and must not be listed; for the doc picker, for example,
        // only x.doc is shown.
        open(type, folder, "x." + extension, "y.txt");
        assertEquals("x." + extension, rows(list()));
        sheet("x." + extension, R.id.OpenFiles);
        assertViews(nextIntent(), new File(folder).getName() + "/x." + extension, mime);
        rename("x." + extension, "renamed");
        assertTrue(new File(folder, "renamed." + extension).exists());
        assertEquals("renamed." + extension, rows(list()));
    }

    @Test
    public void wordFiles() throws Exception {
        listsAndRenames(DocumentFilePicker.class, Constant.PDF_TO_DOC, "doc", "application/msword");
    }

    @Test
    public void kindleFiles() throws Exception {
        // The kindle picker is paired with Constant.PDF_TO_EXCEL as its folder, so azw3 files are
        // written and looked for there.
        listsAndRenames(pdftokindleFilePicker.class, Constant.PDF_TO_EXCEL, "azw3", "application/azw3");
    }

    @Test
    public void epubFiles() throws Exception {
        listsAndRenames(pdftoepubfilepicker.class, Constant.PDF_TO_EPUB, "epub", "application/epub+zip");
    }

    @Test
    public void jpgFiles() throws Exception {
        listsAndRenames(ImageFilePicker.class, Constant.PDF_TO_IMAGE, "jpg", "image/jpeg");
    }

    @Test
    public void jpgInASubfolderIsRenamedInItsFolder() throws Exception {
        // The folder is the constant with "scans" appended, and the renamed file must turn up in
        // that same folder.
        open(ImageFilePicker.class, Constant.PDF_TO_IMAGE + "scans", "x.jpg");
        rename("x.jpg", "renamed");
        assertTrue(new File(Constant.PDF_TO_IMAGE + "scans", "renamed.jpg").exists());
        assertEquals("renamed.jpg", rows(list()));
    }
}
