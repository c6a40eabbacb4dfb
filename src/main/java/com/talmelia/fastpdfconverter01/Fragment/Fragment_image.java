/*
 * Walks all of external storage twice in one background scan, first for names ending in ".pdf"
 * exactly and then for names ending in ".jpg" in any case. Each match with a nonzero size becomes
 * DetailClass rows that carry its name, size text, path and date text. Both search methods append
 * to detailClasses and share the pos counter, which onCreateView resets before the scan so each
 * new view starts a fresh list. Once both walks end, the finishing runnable builds the adapter
 * over detailClasses and shows the no-data text only when no row was added.
 */
package com.talmelia.fastpdfconverter01.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.FileUtils;
import com.talmelia.fastpdfconverter01.adeptor.AllImageFile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds one list of matching files found anywhere under external storage and hands it to
 * AllImageFile_adeptor. The size and date lists belong to each instance.
 */
public class Fragment_image extends Fragment {
    /**
     * Static and public, so it is one list for all instances; within this class only onCreate
     * reads it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    RecyclerView relfile_recycleview;
    static String FILENAME;
    TextView txtnodata;
    /**
     * Rows given to the adapter; a new list is made in each onCreateView, so rows from an earlier
     * view are not carried over.
     */
    ArrayList<DetailClass> detailClasses;
    Context mcontext;
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    AllImageFile_adeptor allImageFileAdeptor;
    public static String OnlyFileName;
    /**
     * Counts matched files across both walks, including 0 KB files that get no row; its value
     * decides where the extra type-2 rows go.
     */
    public int pos = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("==========>>>Found====>>------>>>>>>FileName====>" + FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>" + FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>" + inFiles.size());
        // Adds one String.valueOf(Date) entry per file in inFiles, in the same order, so index i
        // of FileDates matches index i of inFiles.
        for (int i = 0; i <= inFiles.size() - 1; i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.allimagefile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
        // Resetting both matters when the view is recreated: without it the scan would append to
        // the old rows and the extra rows would follow the old count.
        detailClasses = new ArrayList<>();
        pos = 0;
        txtnodata = rootView.findViewById(R.id.txtnodata);
        // Taken before the scan so the finishing runnable has a Context to build the adapter with.
        final Context context = getActivity();
        // Both scans finish, off the main thread, before the adapter is built. They share pos, so
        // the every-fifth pattern runs on into the second scan instead of restarting.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_DirForPDFfile(Environment.getExternalStorageDirectory());
                Search_DirForJPGfile(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                allImageFileAdeptor = new AllImageFile_adeptor(context, detailClasses);
                relfile_recycleview.setAdapter(allImageFileAdeptor);
                // The no-data text also shows when files matched but every one was under 1 KB,
                // since those add no row.
                if (detailClasses.size() > 0) {
                    txtnodata.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    /**
     * Recurses depth first into each subfolder before the next entry, and skips any folder whose
     * listFiles() returns null, such as one it cannot read. The suffix test is case sensitive, so
     * "Report.PDF" is not picked up.
     */
    public void Search_DirForPDFfile(File dir) {
        String pdfPattern = ".pdf";
        File[] FileList = dir.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_DirForPDFfile(FileList[i]);
                } else {
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d = new Date(FileList[i].lastModified());
                        // Integer division: 2,500,000 bytes gives 2441 KB, which is above 1024 and
                        // becomes 2441 / 1024 = "2 Mb"; 1,048,576 bytes gives exactly 1024 and
                        // stays "1024 Kb"; anything under 1024 bytes gives 0.
                        long filesizes = FileList[i].length() / 1024;  //size in kb
                        String strsize;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize = SizeMB + " Mb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        }
                        System.out.println("=======FileName=--==>" + Name);

                        // When pos is a multiple of five, the file gets an extra type-2 row just
                        // before its type-0 row. Six nonzero files at pos 0 to 5 give 8 rows,
                        // because the files at pos 0 and 5 each add two.
                        if (pos % 5 == 0) {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 2));
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        } else {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        }
                        // pos advances even for a 0 KB file that got no row, so skipped files
                        // still shift where the extra rows land.
                        pos++;
                    }
                }
            }
        }
    }

    /**
     * Same walk as Search_DirForPDFfile with its own suffix, matched whatever its case.
     */
    public void Search_DirForJPGfile(File dir) {
        String jpgPattern = ".jpg";
        File[] FileList = dir.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_DirForJPGfile(FileList[i]);
                } else {
                    // Lowercasing first lets names such as "IMG_01.JPG" and "photo.Jpg" match the
                    // lowercase suffix.
                    if (FileList[i].getName().toLowerCase().endsWith(jpgPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d = new Date(FileList[i].lastModified());
                        long filesizes = FileList[i].length() / 1024;  //size in kb
                        String strsize;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize = SizeMB + " Mb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        }
                        System.out.println("=======FileName=--==>" + Name);

                        // pos carries on from the PDF walk: after 3 PDF matches the first JPG has
                        // pos 3, so the third JPG (pos 5) is the first here to get a type-2 row.
                        if (pos % 5 == 0) {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 2));
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        } else {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        }
                        pos++;
                    }
                }
            }
        }
    }
}
