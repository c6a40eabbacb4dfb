/*
 * Lists the .txt files in the Constant.PDF_TO_TEXT folder and offers open, share, rename and
 * delete for each one through a bottom sheet. onCreate builds the click callback and scans the
 * folder into compressfileDetailsClasses, and onCreateView binds that list to a TexttoPdf_adeptor.
 * A tap in the adapter stores the tapped position through PrefranceManager, and every sheet action
 * reads that position back to index the same list. Delete and rename zero pos, swap in fresh
 * lists, rescan and install a new adapter, so stored positions line up with the rebuilt list.
 */
package com.talmelia.fastpdfconverter01.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;
import com.talmelia.fastpdfconverter01.adeptor.TexttoPdf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_texttopdf extends Fragment implements ItemCallClickLister {
    /**
     * These lists belong to this instance and are appended to by getListFiles. Delete and rename
     * swap in fresh lists before rescanning.
     */
    public ArrayList<File> inFiles = new ArrayList<File>();
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    /**
     * Filled once in onCreate from inFiles; delete and rename do not refresh it.
     */
    ArrayList<String> FileDates = new ArrayList<>();
    RecyclerView recycle_compressfile;
    TexttoPdf_adeptor texttoPdf_adeptor;
    CallbackEvent callbackEvent;
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Counts .txt files seen by the current scan and decides where the extra type-2 entries go; it
     * must be zeroed before any rescan, or their placement shifts.
     */
    public int pos = 0;
    /**
     * Base name typed into the rename dialog; it is set just before RenameFile reads it.
     */
    String Renamefiles;
    private BottomSheetDialog dialog;
    TextView txtnodata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which passes callbackEvent to the adapter; a null callback
        // there would leave taps with no action.
        IntializeInteraface();
        compressfileDetailsClasses = new ArrayList<>();
        getListFiles(new File(Constant.PDF_TO_TEXT));
        for (int i=0;i<=inFiles.size()-1;i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.texttopdf_fragment, container, false);
        recycle_compressfile = rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, this);
        recycle_compressfile.setAdapter(texttoPdf_adeptor);
        texttoPdf_adeptor.notifyDataSetChanged();
        txtnodata=rootView.findViewById(R.id.txtnodata);
        // Shows the empty-state text when the scan found nothing.
        if(compressfileDetailsClasses.size()>0){
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Scans only the top level of parentDir, not subfolders. Directories and names not ending in
     * ".txt" (case-sensitive) are skipped, and a null listFiles result adds nothing.
     */
    private List<File> getListFiles(File parentDir) {

        String Name = null;
        File[] files1 = parentDir.listFiles();

        if (files1 != null) {
            for (File file : files1) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(".txt")) {
                        inFiles.add(file);
                        Name = file.getName();
                        String Path = file.getAbsolutePath();
                        Date d = new Date(file.lastModified());
                        FileNameList.add(Name);
                        String strsize;
                        // For example, 2,500 bytes gives 2 KB, so "2 Kb"; 5,000,000 bytes gives
                        // 4882 KB, which exceeds 1024, so 4882/1024 = "4 Mb". Anything under 1024
                        // bytes shows as "0 Kb" but is still listed.
                        long filesizes = file.length() / 1024;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize=filesizes + " Kb";
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize=SizeMB + " Mb";
                        }
                        // When pos is 0, 5, 10 and so on, a type-2 entry is placed before the
                        // file's normal entry. Three files therefore yield four entries (two, then
                        // one, then one), and adapter positions count these extra entries too.
                        if (pos % 5 == 0) {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(),2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(),0));

                        } else {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(),0));
                        }
                        pos++;

                    }
                }

            }
        }
        // Returns inFiles, which still holds earlier scans unless it was replaced first.
        return inFiles;
    }

    public void IntializeInteraface() {
        // The adapter calls ItemClick after setting its static GetPosition. The position is saved
        // through PrefranceManager before the sheet opens, so each sheet action reads the same
        // index.
        callbackEvent = new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>" + TexttoPdf_adeptor.GetPosition);
                PrefranceManager.PUTPOSITION(TexttoPdf_adeptor.GetPosition);
                FileOperation_Dialog();
            }
        };
    }
     void FileOperation_Dialog() {

        // Builds a bottom sheet with four actions. Each action indexes compressfileDetailsClasses
        // with the saved position, so that list must not change between the tap and the choice.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.screen_fileoperation, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(v);
        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);

        // Applies the asset font to every TextView inside the sheet.
        overrideFonts(getActivity(),lay_main);
        //==========OPenfile=======//
        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=====>>>===>>TextFile===>" + compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                // Opens the entry as plain text whatever its extension, then closes the sheet.
                OpenPdfFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();

            }
        });
        //========Share File==========//
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                ShareFile();
            }
        });
        //=========RenameFile==========//
        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Renamefiledialog();
            }
        });
        //========Delete File=========//
        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFile only shows a confirmation dialog; the file is removed later, inside
                // its positive button.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();

            }
        });
        dialog.show();

    }
    /**
     * Returns false at once, before the user answers. The real outcome is reported by a toast
     * after confirmation, so callers cannot use the return value.
     */
    public boolean deleteFile(final String Path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete data will be permanently deleted.");

        builder.setCancelable(false);

        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        try {
                            System.out.println("==========>>DeletePath====>" + Path);

                            File file = new File(Path);
                            // A failed delete still goes on to rescan and rebuild; only the toast
                            // text differs.
                            boolean deleted = file.delete();
                            // getListFiles appends, so the lists and pos are replaced first. The
                            // new adapter is then bound to the fresh list instead of the old one.
                            inFiles = new ArrayList<>();
                            FileNameList = new ArrayList<>();
                            FileSize = new ArrayList<>();
                            compressfileDetailsClasses = new ArrayList<>();
                            pos = 0;
                            getListFiles(new File(Constant.PDF_TO_TEXT));
                            texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_texttopdf.this);
                            recycle_compressfile.setAdapter(texttoPdf_adeptor);
                            texttoPdf_adeptor.notifyDataSetChanged();
                            txtnodata.setVisibility(compressfileDetailsClasses.size() > 0 ? View.GONE : View.VISIBLE);
                            Toast.makeText(getActivity(), deleted ? "File Successfully Delete" : "Can't delete file", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                            // Any exception during delete, rescan or rebuild is only logged,
                            // leaving the old list on screen.
                            Log.e("tag", "" + e.getMessage());
                        }

                    }
                }
        );

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();
        return false;
    }

    void ShareFile() {
        // Turns the saved entry's path into a content URI through the FileProvider whose authority
        // is the package name plus ".provider". The read grant lets the app the user picks open
        // it.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image using"));

    }
    public void OpenPdfFile(String file) {
        getMimeType(file);
        openFileIntent(file, "text/plain");
    }
    /**
     * Derives a MIME type from the extension in the path through the platform MimeTypeMap; it
     * returns null when there is no extension or the type is unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        System.out.println("=====>TypeFound===>" + type);

        return type;
    }

    /**
     * Non-cancelable rename dialog; only the rename or cancel buttons close it.
     */
    void Renamefiledialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rename_filedirectory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btn_rename = dialog.findViewById(R.id.bt_rename);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel=dialog.findViewById(R.id.rel_rename);
        Button bt_cancel=dialog.findViewById(R.id.bt_cancel);
        overrideFonts(getActivity(),relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects only a completely empty field; a name of spaces passes through to
                // RenameFile.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {
                    String strname = String.valueOf(edt_text.getText());
                    Renamefiles = strname;
                    //-----rename file-------
                    boolean renamed = RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(), renamed ? "File Successfully Rename." : "Can't rename file", Toast.LENGTH_SHORT).show();

                    dialog.cancel();
                }

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Renames inside Constant.PDF_TO_TEXT, keeping the file's current name as the source and
     * always adding ".txt". For example, entering "notes" targets PDF_TO_TEXT + "notes.txt". Plain
     * string concatenation only builds the right path when PDF_TO_TEXT ends with a separator.
     */
    private boolean RenameFile(String text) {
        File files = new File(text);
        String strname = files.getName();
        File oldfile = new File(Constant.PDF_TO_TEXT+strname);
        File newfile = new File(Constant.PDF_TO_TEXT + Renamefiles + ".txt");
        boolean rename = oldfile.renameTo(newfile);
        // Only a successful rename rebuilds the list; on failure the list and adapter stay as they
        // were.
        if (rename) {
            inFiles = new ArrayList<>();
            FileNameList = new ArrayList<>();
            compressfileDetailsClasses = new ArrayList<>();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_TEXT));
            texttoPdf_adeptor = new TexttoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, this);
            recycle_compressfile.setAdapter(texttoPdf_adeptor);
            texttoPdf_adeptor.notifyDataSetChanged();

        }
        return rename;
    }


    /**
     * Recurses through every ViewGroup and sets the asset font on each TextView leaf. Any
     * exception, such as a missing asset, is swallowed, leaving the fonts unchanged from that
     * point on.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Helvetica_C.otf"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
    /**
     * Opens the file with ACTION_VIEW and the given MIME type, in a new task.
     */
    public void openFileIntent(String file, String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File files = new File(file);

            Uri uri;
            // From Android N on, a content URI from the FileProvider is used; older versions get a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", files);
            } else {
                uri = Uri.fromFile(files);
            }
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Any other failure, such as a FileProvider error building the URI, ends in a generic
            // toast.
            Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }
}
