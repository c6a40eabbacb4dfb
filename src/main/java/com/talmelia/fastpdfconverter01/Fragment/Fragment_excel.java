/*
 * Lists every file under external storage whose name ends in ".pdf" in a RecyclerView.
 * onCreateView resets the entry list and counter, then gives FileUtils.scanThenShow a recursive
 * walk of the storage root. Its second runnable builds AllExcelfile_adeptor over the filled list
 * and shows the empty-state text when nothing was found. Search_Dir turns each match into a
 * DetailClass with a readable size and date, and puts an extra view-type-2 entry before every
 * fifth match. onCreate only logs and records dates for the static inFiles list, which this class
 * never adds to.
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
import com.talmelia.fastpdfconverter01.adeptor.AllExcelfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_excel extends Fragment {

    /**
     * Static, so every instance of this fragment shares it; onCreate reads it but nothing in this
     * class fills it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<String> FileNameList = new ArrayList<>();
    TextView  txtnodata;
    public static String OnlyFileName;
    Context mcontext;
    static String FILENAME;
    ArrayList<String> FileSize = new ArrayList<>();
   ArrayList<String> FileDates = new ArrayList<>();
    /**
     * Counts .pdf matches across the whole recursive scan, including those skipped for size, and
     * decides which ones get the extra type-2 entry; onCreateView resets it so each scan starts
     * the pattern at the first match.
     */
    public int pos = 0;
    AllExcelfile_adeptor allExcelfile_adeptor;
    RecyclerView relfile_recycleview;
    /**
     * Adapter data: one type-0 entry per listed file plus a type-2 entry in front of every fifth
     * match; replaced with a new list in each onCreateView.
     */
    ArrayList<DetailClass> detailClasses;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());


        // Adds one date string for each file currently in the static inFiles list.
        for (int i = 0; i <= inFiles.size() - 1; i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.allexcelfile_fragment, container, false);

        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);

        // The list and the every-fifth count start again with each view.
        detailClasses = new ArrayList<>();
        pos = 0;
        txtnodata = rootView.findViewById(R.id.txtnodata);
        final Context context = getActivity();
        // The whole directory tree is scanned off the main thread before the adapter is built, so
        // the adapter and the empty-state check below both see the finished list.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                allExcelfile_adeptor = new AllExcelfile_adeptor(context, detailClasses);
                relfile_recycleview.setAdapter(allExcelfile_adeptor);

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
     * Walks dir depth-first and recurses into each subdirectory as soon as it is met, so entries
     * follow the order listFiles returns within each level. listFiles gives null for a path that
     * is not a readable directory, and that directory is then skipped without error.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";
        File FileList[] = dir.listFiles();
        long filesizes;

        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    // The match is case-sensitive on the end of the name, so "REPORT.PDF" is not
                    // listed.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d = new Date(FileList[i].lastModified());
                        String strsize;
                        // Integer division truncates bytes to whole kilobytes. Up to 1024 KB the
                        // size is shown in Kb, and above that in whole megabytes: 3,500,000 bytes
                        // gives 3417 KB, then 3417 / 1024 = 3 Mb, while 1,048,576 bytes shows as
                        // 1024 Kb.
                        filesizes = (FileList[i].length() / 1024);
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

                        // every fifth file is preceded by an extra entry of view type 2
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
