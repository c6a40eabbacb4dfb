/*
 * Lists the .doc files in the top level of Constant.PDF_TO_DOC and lets the user open, share,
 * rename or delete one from a bottom sheet. onCreate first builds callbackEvent and then scans, so
 * the row list is already full when onCreateView binds the adapter. When a row is tapped,
 * callbackEvent records the adapter's GetPosition in PrefranceManager and shows the sheet. Open
 * and share read that stored position, while delete and rename read GetPosition directly. A
 * delete, or a rename that succeeds, resets the lists and pos, rescans the folder and installs a
 * new adapter.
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
import com.talmelia.fastpdfconverter01.adeptor.DocumenttoPDf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_doctopdf extends Fragment  implements ItemCallClickLister {
    DocumenttoPDf_adeptor documenttoPDf_adeptor;
    RecyclerView recycle_compressfile;
    /**
     * Per instance, unlike the static lists in the other fragments. It holds one entry per file
     * with no ad rows, so its indexes trail the row indexes.
     */
    public ArrayList<File> inFiles = new ArrayList<File>();
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Counts matched files within one scan and decides ad placement. It is reset to zero before
     * each rescan in the delete and rename paths.
     */
    public int pos = 0;
    TextView txtnodata;
    /**
     * Row list whose indexes the adapter's positions refer to. It is replaced, not cleared, on
     * rescan, so any holder of the old object keeps stale rows.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses = new ArrayList<>();
    /**
     * New base name typed in the rename dialog. RenameFile reads it from here, so it has to be set
     * before that call.
     */
    String Renamefiles;
    BottomSheetDialog dialog;
    CallbackEvent callbackEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateView, which passes callbackEvent to the adapter; reversing the
        // order would hand the adapter an unassigned field.
        IntializeInteraface();
        compressfileDetailsClasses = new ArrayList<>();
        // Scans before the view exists.
        getListFiles(new File(Constant.PDF_TO_DOC));

        // One date string per entry of inFiles, in the same order; later rescans do not refresh
        // FileDates.
        for (int i = 0; i <= inFiles.size() - 1; i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }
    }

    public Fragment_doctopdf() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.documenttopdf_fragment, container, false);
        recycle_compressfile = rootView.findViewById(R.id.compresslistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(linearLayoutManager);
        // The adapter receives the very list filled in onCreate, plus this fragment as its
        // ItemCallClickLister.
        documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_doctopdf.this);
        recycle_compressfile.setAdapter(documenttoPDf_adeptor);
        documenttoPDf_adeptor.notifyDataSetChanged();
        txtnodata = rootView.findViewById(R.id.txtnodata);
        // The empty-state text is set here for the first scan. After a delete it is set again,
        // while the rename path does not touch it.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Scans only the top level of parentDir. The case-sensitive ".doc" suffix does not match
     * ".docx". Unlike Search_Dir elsewhere, zero-KB files are listed here. Returns
     * inFiles.
     */
    private List<File> getListFiles(File parentDir) {
        String docPattern = ".doc";


        File files1[] = parentDir.listFiles();
        if (files1 != null) {
            for (File file : files1) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(docPattern)) {
                        inFiles.add(file);
                        String Name = file.getName();
                        Log.d("TAG", "getListFiles:1234 " + Name);
                        String Path = file.getAbsolutePath();
                        Date d1 = new Date(file.lastModified());
                        FileNameList.add(Name);
                        String strsize;
                        // Integer division truncates. For example, 512,000 bytes gives 500 KB,
                        // shown as "500 Kb". 2,500,000 bytes gives 2441 KB, which is above 1024,
                        // so it becomes 2441 / 1024 = 2 and shows as "2 Mb".
                        long filesizes = file.length() / 1024; // size in KB
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                        } else {
                            long SizesMB = filesizes / 1024; // convert kb into MB
                            FileSize.add(SizesMB + " Mb");
                            strsize = SizesMB + " Mb";
                        }

                        // A pos that is a multiple of 5 adds a type-2 ad row before the file row.
                        // Row indexes therefore run ahead of inFiles indexes: with three files,
                        // rows are ad, f0, f1, f2.
                        if (pos % 5 == 0){  //for ad puting poistion wise

                            //Adding Data in Recycler View For Load Native Adds
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d1.toString(), 2));
                            // Adding Data in Recycler View For Showing file
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d1.toString(), 0));

                        }

                        else{

                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name, strsize, Path, d1.toString(), 0));
                            //Adding Data in Recycler View For Showing file
                        }
                        // Every matched file advances pos, since no file is skipped for size here.
                        // With seven files the rows are ad, f0–f4, ad, f5, f6.
                        pos++;
                    }

                }
            }
        }

        // The same inFiles field that was filled above; the callers shown ignore the return value.
        return inFiles;
    }

    public void IntializeInteraface()
    {
        // The only handler wired into the adapter for item taps. It keeps the tapped row index in
        // PrefranceManager so that the dialog actions can read it back later.
        callbackEvent = new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>"+documenttoPDf_adeptor.GetPosition);
                PrefranceManager.PUTPOSITION(documenttoPDf_adeptor.GetPosition);
                FileOperation_Dialog();
            }
        };
    }

    /**
     * Creates a fresh bottom sheet on each call and keeps it in the field dialog so that the click
     * handlers below can cancel it.
     */
    void FileOperation_Dialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.screen_fileoperation, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(v);
        final RelativeLayout lay_Openfile = dialog.findViewById(R.id.OpenFiles);
        final RelativeLayout lay_sharefile = dialog.findViewById(R.id.ShareFile);
        final RelativeLayout lay_renamefile = dialog.findViewById(R.id.Renamefile);
        final RelativeLayout lay_deletefile = dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main = dialog.findViewById(R.id.rel_fileopt);
        // Walks the sheet's view tree so that every text view in it uses the asset font.
        overrideFonts(getActivity(), lay_main);

        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=======>Typefound===>"+compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                // The path comes from the row at the stored position. An ad row is built with the
                // same path as the file row after it, so both rows open the same file.
                OpenPdfFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();

            }
        });
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is cancelled before the share chooser or rename dialog opens, so only
                // one of them is on screen at a time.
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
                // deleteFile only shows a confirmation; the file is removed, and the list
                // refreshed, only when the user presses Delete.
                deleteFile(compressfileDetailsClasses.get(documenttoPDf_adeptor.GetPosition).getFilePath());
                dialog.cancel();
            }
        });


        dialog.show();
    }

    /**
     * Shows the confirmation dialog and returns false at once. The actual outcome is reported by a
     * toast from the button handler, not by this return value.
     */
    public boolean deleteFile(final String Path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete data will be permanently deleted.");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            System.out.println("==========>>DeletePath====>" + Path);
                            File fdelete = new File(Path);
                            boolean deleted = fdelete.delete();
                            // Every derived list and pos are reset before the rescan; otherwise
                            // getListFiles would append to the old entries and continue ad
                            // placement from the old count.
                            inFiles = new ArrayList<>();

                            FileNameList = new ArrayList<>();
                            FileSize = new ArrayList<>();
                            compressfileDetailsClasses = new ArrayList<>();
                            pos = 0;
                            getListFiles(new File(Constant.PDF_TO_DOC));
                            // A new adapter is needed because compressfileDetailsClasses now
                            // points to a fresh list that the previous adapter does not hold.
                            documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_doctopdf.this);
                            recycle_compressfile.setAdapter(documenttoPDf_adeptor);
                            documenttoPDf_adeptor.notifyDataSetChanged();

                            txtnodata.setVisibility(compressfileDetailsClasses.size() > 0 ? View.GONE : View.VISIBLE);

                            Toast.makeText(getActivity(), deleted ? "File Successfully Delete" : "Can't delete file", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Any failure during delete or refresh is only logged, and no toast
                            // appears.
                            Log.e("tag", "" + e.getMessage());
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        return false;

    }
    void ShareFile(){
        // Builds a content URI through FileProvider with the authority package name + ".provider",
        // and grants the receiving app read access to it. The MIME type sent is always
        // application/msword.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/msword");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image using"));
    }
    public void OpenPdfFile(String file)
    {

        getMimeType(file);
        openFileIntent(file,"application/msword");



    }
    /**
     * Takes the extension from the path and looks it up in MimeTypeMap. For example,
     * "/x/report.doc" gives "doc". type stays null when there is no extension or no known mapping.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        System.out.println("=====>TypeFound===>"+type);
        return type;
    }
    void Renamefiledialog() {
        // Not cancelable, so only the Rename and Cancel buttons close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rename_filedirectory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btn_rename = dialog.findViewById(R.id.bt_rename);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel= dialog.findViewById(R.id.rel_rename);
        Button bt_cancel=dialog.findViewById(R.id.bt_cancel) ;
        overrideFonts(getActivity(), relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Only a completely empty name is rejected; a name made only of spaces passes this
             // check.
             if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {
                 String strname = String.valueOf(edt_text.getText());
                 Renamefiles=strname;
                    // Uses the adapter's GetPosition, not the position stored in PrefranceManager,
                    // to find the file to rename.
                    boolean renamed = RenameFile(compressfileDetailsClasses.get(DocumenttoPDf_adeptor.GetPosition).getFilePath());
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
     * Rebuilds the old path as PDF_TO_DOC plus the file name, so it only works for files directly
     * in that folder. An entered name "report" becomes PDF_TO_DOC + "report.doc".
     */
    private boolean RenameFile(String text) {
        File files = new File(text);
        String strname = files.getName();
        File oldfile = new File(Constant.PDF_TO_DOC + strname);
        File newfile = new File(Constant.PDF_TO_DOC + Renamefiles + ".doc");
        // renameTo returns false on failure. In that case nothing is rescanned and the list stays
        // as it was.
        boolean renamed = oldfile.renameTo(newfile);
        if (renamed) {

            // Same reset-and-rescan as after a delete, so rows, ad placement and the adapter match
            // the renamed folder contents.
            inFiles = new ArrayList<>();
            FileNameList = new ArrayList<>();
            compressfileDetailsClasses = new ArrayList<>();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_DOC));
            documenttoPDf_adeptor = new DocumenttoPDf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, Fragment_doctopdf.this);
            recycle_compressfile.setAdapter(documenttoPDf_adeptor);
            documenttoPDf_adeptor.notifyDataSetChanged();

        }
        return renamed;
    }
    /**
     * Recurses through view groups and sets the asset typeface on every TextView, which includes
     * Button and EditText because they extend it. Any exception is swallowed, so a missing asset
     * leaves the default fonts.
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
    /**
     * From Android N, file paths must go through FileProvider. The authority, package name +
     * ".provider", has to match the declared provider. Older versions pass a file URI.
     */
    public void openFileIntent(final String file, String mimeType) {

        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the viewer start in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;

            File files = new File(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", files);
            } else {
                uri = Uri.fromFile(files);
            }
            // Without the read grant the viewer could not read the content URI used from Android N
            // on.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The type set on the intent is always application/msword.
            i.setDataAndType(uri, "application/msword");


            // A missing viewer shows a toast. Other errors, such as a path outside the provider's
            // roots, reach the outer catch.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
}
