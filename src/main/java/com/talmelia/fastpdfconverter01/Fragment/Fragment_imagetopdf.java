/*
 * Finds files whose names end in ".jpg" exactly under the Constant.PDF_TO_IMAGE folder and its
 * subfolders, lists them through ImagetoPdf_Adeptor, and offers open, share, rename and delete
 * from a bottom sheet. onCreate wires the click callback and runs the scan once; onCreateView then
 * attaches an adapter over the rows already built. A row click goes through callbackEvent, which
 * saves the adapter's static GetPosition in PrefranceManager and opens the sheet, and each sheet
 * action reads that saved index back to find the row's path. A confirmed delete or a successful
 * rename clears the lists and pos, rescans and sets a new adapter, because the old adapter still
 * holds the old list.
 */
package com.talmelia.fastpdfconverter01.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.talmelia.fastpdfconverter01.adeptor.ImagetoPdf_Adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_imagetopdf extends Fragment implements ItemCallClickLister {
    /**
     * Per-instance list that getListFiles appends every matched file to; onCreate reads it
     * afterwards to fill FileDates.
     */
    public ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    RecyclerView recycle_compressfile;
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Counts matches in the current scan and is reset to 0 before each rescan, so the extra-row
     * pattern restarts.
     */
    public int pos = 0;
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    CallbackEvent callbackEvent;
    ImagetoPdf_Adeptor imagetoPdf_adeptor;
    /**
     * Holds the name typed in the rename dialog, because RenameFile reads this field rather than
     * taking the name as an argument.
     */
    String Renamefiles;
    private BottomSheetDialog dialog;
    TextView txtnodata;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which passes callbackEvent into the adapter; if it ran
        // later, the adapter would receive null.
        IntializeInteraface();
        compressfileDetailsClasses = new ArrayList<>();
        // The scan runs once per fragment creation, so a recreated view reuses the same rows.
        getListFiles(new File(Constant.PDF_TO_IMAGE));

        // Builds one date string per file in inFiles, in scan order, so after this first scan
        // index i of FileDates matches index i of inFiles.
        for (int i = 0; i <= inFiles.size() - 1; i++) {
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
        // The adapter receives the row list, the callback used for item clicks, and this fragment
        // as its ItemCallClickLister.
        imagetoPdf_adeptor = new ImagetoPdf_Adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_imagetopdf.this);
        recycle_compressfile.setAdapter(imagetoPdf_adeptor);
        imagetoPdf_adeptor.notifyDataSetChanged();

        txtnodata = rootView.findViewById(R.id.txtnodata);
        // The empty-state text reflects the scan already run in onCreate, so it shows when the
        // folder has no ".jpg" file or does not exist.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;

    }

    /**
     * Walks depth first, skipping folders whose listFiles() returns null, and appends to the
     * instance lists instead of making new ones, so callers reset those lists first to avoid
     * duplicates. It returns inFiles itself, which the callers here ignore. The match is case
     * sensitive, so "A.JPG" is missed.
     */
    private List<File> getListFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getListFiles(file);
                } else {
                    if (file.getName().endsWith(".jpg")) {
                        inFiles.add(file);
                        String Name = file.getName();
                        String Path = file.getAbsolutePath();
                        Date d = new Date(file.lastModified());
                        FileNameList.add(Name);
                        // Integer division: 700,000 bytes gives 683 KB, shown as "683 Kb";
                        // 3,000,000 bytes gives 2929 KB, which is above 1024 and shows as 2929 /
                        // 1024 = "2 Mb".
                        long filesizes = file.length() / 1024;  //size in kb
                        String strsize;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize = SizeMB + " Mb";
                        }
                        // Unlike Fragment_image, this adds rows for 0 KB files too. Each file
                        // whose pos is a multiple of five adds a type-2 row before its type-0 row,
                        // so six files give row types 2,0,0,0,0,0,2,0. Both rows of a pair carry
                        // the same path, so a saved index on either reaches the same file.
                        if (pos % 5 == 0) {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));
                        } else {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d.toString(), 0));
                        }
                        pos++;
                    }
                }
            }
        }
        return inFiles;
    }

    public void IntializeInteraface() {
        callbackEvent = new CallbackEvent() {
            @Override
            public void ItemClick() {
                // GetPosition is a static field on the adapter; copying it into PrefranceManager
                // keeps the index for the sheet handlers, which run on a later tap.
                System.out.println("Position====>" + ImagetoPdf_Adeptor.GetPosition);
                PrefranceManager.PUTPOSITION(ImagetoPdf_Adeptor.GetPosition);
                FileOperation_Dialog();
            }
        };
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }

    /**
     * A new bottom sheet is inflated on each call, so its handlers read the index saved by the
     * latest row click.
     */
    void FileOperation_Dialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.screen_fileoperation, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(v);
        RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);
        overrideFonts(getActivity(), lay_main);
        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=====>>>>>OpenPngFile==>" + compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                OpenPdfFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ShareFile();
            }
        });
        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Renamefiledialog();
            }
        });
        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for confirmation; the file is removed in the dialog's positive-button
                // handler.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Returns false at once on every call, since it only shows the dialog; the result is reported
     * later by the toast in the Delete handler.
     */
    public boolean deleteFile(final String Path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete data will be permanently deleted. ");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    System.out.println("==========>>DeletePath====>" + Path);
                    File file = new File(Path);
                    boolean deleted = file.delete();
                    // The lists and pos are reset before the rescan because getListFiles appends.
                    // A new adapter is set because the old one still refers to the previous list
                    // object.
                    inFiles = new ArrayList<>();
                    FileNameList = new ArrayList<>();
                    FileSize = new ArrayList<>();
                    compressfileDetailsClasses = new ArrayList<>();
                    pos = 0;
                    getListFiles(new File(Constant.PDF_TO_IMAGE));
                    imagetoPdf_adeptor = new ImagetoPdf_Adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_imagetopdf.this);
                    recycle_compressfile.setAdapter(imagetoPdf_adeptor);
                    imagetoPdf_adeptor.notifyDataSetChanged();
                    // The empty-state text is refreshed here, since deleting the last file can
                    // leave no rows.
                    txtnodata.setVisibility(compressfileDetailsClasses.size() > 0 ? View.GONE : View.VISIBLE);
                    // The rescan and adapter swap run whether or not delete() succeeded; the toast
                    // says which.
                    Toast.makeText(getActivity(), deleted ? "File Successfully Delete" : "Can't delete file", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // An exception is only logged, and no toast is shown.
                    Log.e("tag", "" + e.getMessage());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return false;
    }

    void ShareFile() {
        // The file is exposed as a content URI from the provider whose authority is the package
        // name plus ".provider", and the read grant lets the chosen app open it.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image using"));
    }

    public void OpenPdfFile(String file) {
        getMimeType(file);
        // The viewer is asked for image/jpeg whatever the file's extension.
        openFileIntent(file, "image/jpeg");
    }

    /**
     * The extension is taken from the string as a URL's would be; type stays null when MimeTypeMap
     * has no type for it.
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

    void Renamefiledialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rename_filedirectory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btn_rename = dialog.findViewById(R.id.bt_rename);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel = dialog.findViewById(R.id.rel_rename);
        overrideFonts(getActivity(), relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made only of spaces passes.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {
                    String strname = String.valueOf(edt_text.getText());
                    Renamefiles = strname;
                    // Renamefiles must be set before this call, since RenameFile builds the new
                    // name from that field.
                    boolean renamed = RenameFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                    Toast.makeText(getActivity(), renamed ? "File Successfully Rename." : "Can't rename file", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * On success the lists and pos are reset and the folder rescanned into a new adapter, as after
     * a delete; on failure the rows stay as they were.
     */
    private boolean RenameFile(String text) {
        File files1 = new File(text);
        String strname = files1.getName();
        // The file keeps its folder, and ".jpg" is appended to the typed name: "scan1" becomes
        // that folder's "scan1.jpg".
        final File oldfile = files1;
        final File newfile = new File(files1.getParent(), Renamefiles + ".jpg");
        Log.d("", "RenameFile: " + oldfile + "  " + newfile);
        boolean renamed = oldfile.renameTo(newfile);
        if (renamed) {
            inFiles = new ArrayList<>();
            FileNameList = new ArrayList<>();
            compressfileDetailsClasses = new ArrayList<>();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_IMAGE));
            imagetoPdf_adeptor = new ImagetoPdf_Adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_imagetopdf.this);
            recycle_compressfile.setAdapter(imagetoPdf_adeptor);
            imagetoPdf_adeptor.notifyDataSetChanged();
        }
        return renamed;
    }

    /**
     * Recurses through every descendant and gives each TextView, Buttons and EditTexts included,
     * the Helvetica_C.otf asset font. Each call catches its own exceptions, so a failure on one
     * child does not stop its siblings from being processed.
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

    public void openFileIntent(String file, String mimeType) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so it has to come before the addFlags below, or the
            // read grant would be lost.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File files = new File(file);
            Uri uri;
            // From API 24 on, files are shared through a content URI from the FileProvider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // getUriForFile throws when the file lies outside the paths covered by the
                // provider with this authority. The outer catch then says it can't be opened.
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", files);
            } else {
                uri = Uri.fromFile(files);
            }
            // Lets the receiving app read the data behind the URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, mimeType);
            // ActivityNotFoundException is caught here for its own message; other failures, such
            // as building the URI, fall through to the outer catch.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }

}
