/*
 * Shows the ".azw3" files lying directly in the Constant.PDF_TO_EXCEL folder and offers open,
 * share, rename and delete on them. onCreate sets up the item callback and fills
 * compressfileDetailsClasses through getListFiles, and only then does onCreateView build
 * ExceltoPdf_adeptor over that list. When the adapter fires callbackEvent, the adapter's static
 * GetPosition is stored through PrefranceManager and a bottom sheet opens. Each action reads that
 * stored position back to pick its entry. Delete and rename change the folder, then reset the
 * lists and pos, rescan, and attach a new adapter so the screen matches the disk.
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
import com.talmelia.fastpdfconverter01.adeptor.ExceltoPdf_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_exceltopdf extends Fragment  implements ItemCallClickLister {

    ExceltoPdf_adeptor exceltoPdf_adeptor;
    RecyclerView recycle_compressfile;
    public ArrayList<File> inFiles = new ArrayList<>();
    /**
     * Holds one type-0 entry per file plus a type-2 entry before every fifth one, so an index into
     * it is not a file index. The bottom-sheet actions index it with the stored position.
     */
    ArrayList<CompressfileDetailsClass> compressfileDetailsClasses;
    ArrayList<String> FileNameList = new ArrayList<>();
    TextView txtnodata;
    /**
     * Carries the name typed in the rename dialog over to RenameFile, so it must be set before
     * that call.
     */
    String Renamefiles;
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileSizeOrijinal = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    private BottomSheetDialog dialog;
    CallbackEvent callbackEvent;
    /**
     * Running count of matched files that drives the every-fifth pattern. Each rescan sets it back
     * to 0 first; otherwise the type-2 entries would shift.
     */
    public int pos = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, which passes callbackEvent into the adapter; without this
        // call the adapter would receive null.
        IntializeInteraface();
        compressfileDetailsClasses = new ArrayList<>();
        getListFiles(new File(Constant.PDF_TO_EXCEL));


        // FileDates follows inFiles, which getListFiles filled just above, in the same order as
        // the files were found.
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


        exceltoPdf_adeptor = new ExceltoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, this);

        recycle_compressfile.setAdapter(exceltoPdf_adeptor);
        exceltoPdf_adeptor.notifyDataSetChanged();

        txtnodata = rootView.findViewById(R.id.txtnodata);
        // The list is complete from onCreate, so this check holds for the first display; delete
        // updates the visibility again, rename does not.
        if (compressfileDetailsClasses.size() > 0) {
            txtnodata.setVisibility(View.GONE);
        } else {
            txtnodata.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    /**
     * Scans only the top level of parentDir and skips subfolders. It appends to inFiles,
     * FileNameList, FileSize and compressfileDetailsClasses without clearing them, so callers
     * reset those and pos before a rescan. It returns inFiles, which callers here ignore.
     */
    private List<File> getListFiles(File parentDir) {

        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(".azw3")) {
                        inFiles.add(file);
                        String Name = file.getName();
                        String Path = file.getAbsolutePath();
                        Date d = new Date(file.lastModified());
                        FileNameList.add(Name);
                        String strsize;
                        long filesizes = file.length() / 1024;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize = SizeMB + " Mb";
                        }
                        // every fifth file is preceded by an extra entry of view type 2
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


    /**
     * Builds the callback handed to the adapter. It copies the adapter's static GetPosition into
     * PrefranceManager before opening the menu, and the menu's actions read it back later, so that
     * position outlives this call.
     */
    public void IntializeInteraface() {
        callbackEvent = new CallbackEvent() {
            @Override
            public void ItemClick() {
                System.out.println("Position====>" + ExceltoPdf_adeptor.GetPosition);
                PrefranceManager.PUTPOSITION(ExceltoPdf_adeptor.GetPosition);
                FileOperation_Dialog();
            }
        };
    }

    /**
     * Each option looks up its entry by the stored position at click time. Open and delete read
     * the path before cancelling the sheet; share and rename cancel first and read it inside their
     * own methods.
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

                deleteFile(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath());
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Only builds and shows a confirmation. It returns false as soon as the dialog is shown,
     * before the user answers, so the value says nothing about whether the file was removed; the
     * work happens in the Delete button's listener.
     */
    public boolean deleteFile(final String Path) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete data will be permanently deleted. ");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            System.out.println("==========>>DeletePath====>"+Path);
                            File fdelete = new File(Path);
                            // Whether or not the delete succeeded, the list is rebuilt from disk
                            // so it shows what is actually in the folder, and the toast reports
                            // the outcome.
                            boolean deleted = fdelete.delete();

                            // New list instances and pos back at 0 let getListFiles start clean.
                            // Because the list field now refers to a new object, a new adapter is
                            // built over it and attached.
                            inFiles = new ArrayList<>();
                            FileNameList = new ArrayList<>();
                            FileSize = new ArrayList<>();

                             compressfileDetailsClasses = new ArrayList<>();

                             pos = 0;
                             getListFiles(new File(Constant.PDF_TO_EXCEL));
                             exceltoPdf_adeptor = new ExceltoPdf_adeptor(getActivity(), compressfileDetailsClasses,callbackEvent, Fragment_exceltopdf.this);
                            recycle_compressfile.setAdapter(exceltoPdf_adeptor);
                            exceltoPdf_adeptor.notifyDataSetChanged();
                            txtnodata.setVisibility(compressfileDetailsClasses.size() > 0 ? View.GONE : View.VISIBLE);
                            Toast.makeText(getActivity(), deleted ? "File Successfully Delete" : "Can't delete file", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            // Any exception here is only logged; if it is thrown before
                            // setAdapter, the earlier adapter stays on screen.
                            Log.e("tag", "" + e.getMessage());
                        }
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();

        return false;
    }
    void ShareFile() {
        // getUriForFile needs a FileProvider declared under this package name plus ".provider";
        // the grant flag lets the receiving app read that content URI.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(compressfileDetailsClasses.get(PrefranceManager.GETPOSITION()).getFilePath()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/azw3");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image using"));
    }

    public void OpenPdfFile(String url) {
        openFileIntent(url, "application/azw3");
    }

    /**
     * An empty field shows a toast and leaves the dialog open. Any other text, including only
     * spaces, goes to RenameFile as the new base name.
     */
    void Renamefiledialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rename_filedirectory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Button btn_rename = dialog.findViewById(R.id.bt_rename);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
        final EditText edt_text = dialog.findViewById(R.id.edt_name);
        RelativeLayout relrenamel = dialog.findViewById(R.id.rel_rename);

        overrideFonts(getActivity(), relrenamel);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your File Name !", Toast.LENGTH_SHORT).show();
                } else {
                    String strname = String.valueOf(edt_text.getText());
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
     * Uses only the name part of the given path and rebuilds both paths by joining
     * Constant.PDF_TO_EXCEL directly with a name. No separator is added, so the constant must end
     * with one. ".azw3" is appended to the new name, so entering "notes" gives "notes.azw3". On
     * success the list is rebuilt as in delete; on failure nothing changes and false goes to the
     * caller's toast.
     */
    private boolean RenameFile(String text) {
        File files1 = new File(text);
        String strname = files1.getName();
        File oldfile = new File( Constant.PDF_TO_EXCEL + strname);
        File newfile = new File(Constant.PDF_TO_EXCEL + Renamefiles + ".azw3");
        boolean isSuccess = oldfile.renameTo(newfile);
        if (isSuccess) {
            inFiles = new ArrayList<>();
            FileNameList = new ArrayList<>();
            compressfileDetailsClasses = new ArrayList<>();
            pos = 0;

            getListFiles(new File(Constant.PDF_TO_EXCEL));
             exceltoPdf_adeptor = new ExceltoPdf_adeptor(getActivity(), compressfileDetailsClasses, callbackEvent, this);
            recycle_compressfile.setAdapter(exceltoPdf_adeptor);
            exceltoPdf_adeptor.notifyDataSetChanged();

        }
        return isSuccess;
    }
    /**
     * Walks the view tree recursively and sets the Helvetica_C.otf asset font on each TextView,
     * which includes Buttons and EditTexts. Each call catches its own exceptions, so if the asset
     * cannot be loaded those views keep their current font and the walk goes on.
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
    public void openFileIntent(String url, String MimetypeString) {

        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so it has to come before the addFlags call below; the
            // other order would drop the read grant.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(url);
            // API 24+ needs a content URI from the FileProvider
            Uri path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for this app. If the file lies
                // outside that provider's configured paths, getUriForFile throws and the outer
                // catch says the file can't be opened.
                path = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            } else {
                path = Uri.fromFile(file);
            }
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(path, MimetypeString);
            // tell the user when no installed app can display this file type
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only logs; the file menu is opened through callbackEvent, not here.
     */
    @Override
    public void onCallClick(View view, int position) {
        System.out.println("====>Ca----->>");
    }
}
