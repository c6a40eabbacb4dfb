/*
 * Lists the ".epub" files found directly in the Constant.PDF_TO_EPUB folder and lets the user
 * open, share, rename or delete each one. onCreate builds the listener and then scans the folder
 * into compressfileDetailsClasses, and onCreateView attaches a PPTtoPDf_adeptor over that list.
 * When callbackEvent.ItemClick runs, it saves the adapter's position in PrefranceManager and opens
 * a bottom sheet, and each action reads that saved position back to find the file path. Delete and
 * rename rescan the folder into fresh lists with pos at 0 and attach a new adapter.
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
import com.talmelia.fastpdfconverter01.adeptor.PPTtoPDf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_ppttopdf extends Fragment implements ItemCallClickLister {
    RecyclerView recycle_compressfile;
    TextView txtnodata;
    PPTtoPDf_adeptor ppTtoPDf_adeptor;
    /**
     * Rows for the adapter, extra type-2 entries included; the saved position indexes this list. A
     * type-2 entry carries the same name and path as the entry after it, so either position yields
     * the same file.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    /**
     * Per instance. Delete and rename replace it with a new list before rescanning.
     */
    public ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Delete and rename reset this before they rescan, so the type-2 entries land where the
     * first scan put them.
     */
    public int pos=0;
    /**
     * Built in IntializeInteraface before any adapter exists, and passed to every adapter this
     * class creates.
     */
    CallbackEvent callbackEvent;
    private BottomSheetDialog dialog;
    /**
     * Set by the rename dialog just before RenameFile runs, which reads it as the new base name.
     */
    String  Renamefiles;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because the adapter built in onCreateView is given callbackEvent.
        IntializeInteraface();
        // Created before the scan because getListFiles appends to it.
        compressfileDetailsClasses=new ArrayList<>();
        getListFiles(new File(Constant.PDF_TO_EPUB));
        // Adds one date text per scanned file; this runs only in onCreate, so rescans after delete
        // or rename add nothing here.
        for (int i=0;i<=inFiles.size()-1;i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>CmpressfileSize====>>----->" + FileDates.size());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ppttopdf_fragment, container,false);
        recycle_compressfile = (RecyclerView)rootView. findViewById(R.id.compresslistview);
        LinearLayoutManager ll = new LinearLayoutManager(getContext());
        recycle_compressfile.setLayoutManager(ll);
        // The list was already filled in onCreate, so the adapter shows the scan result as soon as
        // it is attached.
        ppTtoPDf_adeptor=new PPTtoPDf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent,Fragment_ppttopdf.this);
        recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
        ppTtoPDf_adeptor.notifyDataSetChanged();
        txtnodata=rootView.findViewById(R.id.txtnodata);
        // The empty-state text is decided here for the first scan; delete sets it again after its
        // rescan.
        if (compressfileDetailsClasses.size()>0){
            txtnodata.setVisibility(View.GONE);
        }else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Looks only at direct children, not subfolders, and appends to inFiles, FileNameList and
     * compressfileDetailsClasses without clearing them, so callers reset those first. The return
     * value is the inFiles field itself.
     */
    private List<File> getListFiles(File parentDir) {

        File[]files=parentDir.listFiles();
        if(files!=null) {
            for (File file : files) {
                // The suffix test is case-sensitive; folders and other files are skipped and are
                // not counted by pos.
                if (!file.isDirectory() && file.getName().endsWith(".epub")) {
                    inFiles.add(file);
                    String  Name =file.getName();
                    String  Path =file.getAbsolutePath();
                    Date d = new Date(file.lastModified());
                    FileNameList.add(Name);
                            // 800,000 bytes gives 781 and "781 Kb"; 5,000,000 bytes gives 4882 KB,
                            // then 4882 / 1024 = 4, so "4 Mb".
                            long filesizes = file.length() / 1024;
                            String strsize = null;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                        }
                        else {
                            filesizes = filesizes / 1024;
                            FileSize.add(filesizes + " Mb");
                            strsize = filesizes + " Mb";

                        }

                        // Every fifth file gets an extra entry of view type 2 before its normal entry
                        if (pos % 5 == 0) {
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,d.toString(), 2));
                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,d.toString(), 0));
                        }else {

                            compressfileDetailsClasses.add(new CompressfileDetailsClass(Name,strsize,Path,d.toString(), 0));
                        }
                        // Every matched file reaches this line, so pos equals the number of files
                        // added so far: with 7 files, the first and sixth get an extra entry and
                        // the list holds 9 rows.
                        pos++;
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }

    public void IntializeInteraface(){
        callbackEvent=new CallbackEvent() {
            @Override
            public void ItemClick() {
                // The tapped position is stored in PrefranceManager. The open, share, delete and rename
                // handlers read it back later to index compressfileDetailsClasses.
                System.out.println("Position====>"+PPTtoPDf_adeptor.GetPosition);
                PrefranceManager.PUTPOSITION(PPTtoPDf_adeptor.GetPosition);
                FileOperation_Dialog();
            }
        };
    }

    /**
     * Builds a new bottom sheet on each call. Open and delete read the saved position when their
     * row is tapped, while share and rename close the sheet first and read the position inside
     * their own methods.
     */
    void FileOperation_Dialog(){
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.screen_fileoperation, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(v);
        RelativeLayout lay_Openfile=dialog.findViewById(R.id.OpenFiles);
        RelativeLayout lay_sharefile=dialog.findViewById(R.id.ShareFile);
        RelativeLayout lay_renamefile=dialog.findViewById(R.id.Renamefile);
        RelativeLayout lay_deletefile=dialog.findViewById(R.id.lay_deletefile);
        RelativeLayout lay_main=dialog.findViewById(R.id.rel_fileopt);
        overrideFonts(getActivity(), lay_main);
        lay_Openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("=====>>>EpubIs===>>"+compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                OpenPdfFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();

            }
        });
        lay_sharefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.cancel();
                ShareFile();
            }
        });
        lay_renamefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             dialog.cancel();
             Renamefiledialog();
            }
        });
        lay_deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes right after the confirmation dialog is shown; the file is
                // removed only if Delete is pressed there.
                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Only shows the confirmation and returns false at once; the outcome is reported by a toast
     * from the Delete button handler.
     */
    public boolean deleteFile(final String Path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete data will be permanently deleted. ");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        try {System.out.println("==========>>DeletePath====>"+Path);

                            File file=new File(Path);
                            boolean deleted = file.delete();
                            // The lists are replaced rather than cleared and pos is reset, so the
                            // rescan rebuilds both the rows and the every-fifth pattern from
                            // scratch; it runs whether or not the delete succeeded.
                            inFiles=new ArrayList<>();
                            FileNameList=new ArrayList<>();
                            compressfileDetailsClasses=new ArrayList<>();
                            pos = 0;
                            getListFiles(new File(Constant.PDF_TO_EPUB));
                            // A new adapter is needed because the old one was built on the list
                            // that was just replaced.
                            ppTtoPDf_adeptor=new PPTtoPDf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent,Fragment_ppttopdf.this);
                            recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
                            ppTtoPDf_adeptor.notifyDataSetChanged();
                            txtnodata.setVisibility(compressfileDetailsClasses.size() > 0 ? View.GONE : View.VISIBLE);
                            Toast.makeText(getActivity(), deleted ? "File Successfully Delete" : "Can't delete file", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Any exception above is only logged, and the steps after it, such as
                            // the toast, are skipped.
                            Log.e("tag", "" + e.getMessage());
                        }
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();


                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        return false;
    }


    void ShareFile(){
        // The path comes from the saved position. getUriForFile builds a content URI under the
        // package's ".provider" authority, and the read grant lets the receiving app open it.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/epub+zip");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image using"));
    }
    public void OpenPdfFile(String file) {
        getMimeType(file);
        // The MIME type passed to the viewer is always "application/epub+zip", whatever
        // getMimeType returns.
        openFileIntent(file, "application/epub+zip");
    }
    /**
     * Returns null when MimeTypeMap does not know the extension; OpenPdfFile only logs the value.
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

    void Renamefiledialog(){
        // Not cancelable by the back key or by tapping outside, so only the two buttons close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rename_filedirectory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final Button  btn_rename = dialog.findViewById(R.id.bt_rename);
        Button  bt_cancel = dialog.findViewById(R.id.bt_cancel);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel=dialog.findViewById(R.id.rel_rename);
        overrideFonts(getActivity(), relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected; any other text, spaces included,
                // becomes the new base name.
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(),"Please Enter Your File Name !",Toast.LENGTH_SHORT).show();


                } else {
                    String  strname=String.valueOf(edt_text.getText());
                    // Must be set before RenameFile, which reads this field to build the new name.
                    Renamefiles = strname;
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
     * Only the file name is taken from the given path, and both old and new paths are built by
     * appending to Constant.PDF_TO_EPUB, with ".epub" added to the new name; entering "notes"
     * gives "notes.epub" in that folder. renameTo reports failure with false, and in that case
     * nothing is rescanned.
     */
    private boolean RenameFile(String text) {
        File files = new File(text);
        String  strname=files.getName();
        File oldfile =new File(Constant.PDF_TO_EPUB+strname);
        File newfile =new File(Constant.PDF_TO_EPUB+Renamefiles+".epub");
        boolean renamed = oldfile.renameTo(newfile);
        if (renamed) {
            inFiles = new ArrayList<>();
            FileNameList=new ArrayList<>();
            compressfileDetailsClasses=new ArrayList<>();
            pos = 0;
            getListFiles(new File(Constant.PDF_TO_EPUB));
            ppTtoPDf_adeptor=new PPTtoPDf_adeptor(getActivity(),compressfileDetailsClasses,callbackEvent,Fragment_ppttopdf.this);
            recycle_compressfile.setAdapter(ppTtoPDf_adeptor);
            ppTtoPDf_adeptor.notifyDataSetChanged();


        }
        return renamed;
    }
    /**
     * Recurses through every child of a ViewGroup and gives each TextView, including buttons and
     * edit fields, the typeface loaded from the named asset. A failure is caught inside the call
     * for that view, so its siblings are still visited.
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
            Intent    i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            File files=new File(file);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri =FileProvider.getUriForFile(getActivity(),getActivity().getPackageName()+".provider",files);
            }
            else {
                uri = Uri.fromFile(files);
            }
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // In case you use content:// URIs
            i.setDataAndType(uri, mimeType);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No app available to view this file type
                Toast.makeText(getActivity(),"Sorry, couldn't find a viewer for this kind of file",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any other failure shows a generic toast, for example when FileProvider rejects a
            // path outside its configured folders.
            Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }

}
