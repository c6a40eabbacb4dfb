/*
 * Scans the whole external storage tree for files whose names end in ".pdf" and lists them in a
 * RecyclerView. onCreateView resets detailClasses and pos, then passes Search_Dir and the adapter
 * setup to FileUtils.scanThenShow, so the scan fills detailClasses before AllPPTfile_adeptor is
 * built over it and the empty-state text is chosen. Search_Dir recurses into every subfolder and
 * turns each non-empty match into one or two DetailClass entries, adding a view type 2 entry at
 * every fifth match counted by pos.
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
import com.talmelia.fastpdfconverter01.adeptor.AllPPTfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_ppt extends Fragment  {
    Context mcontext;
    RecyclerView relfile_recycleview;
    TextView txtnodata;
    ArrayList<String> FileNameList = new ArrayList<>();
    static String FILENAME;
    /**
     * Static, so it is shared by every instance of this fragment; onCreate reads whatever it holds
     * at that moment.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    /**
     * Gets one size text per match, zero-size ones included, and is not cleared when a new view
     * rescans.
     */
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    public static String OnlyFileName;
    AllPPTfile_adeptor allPPTfile_adeptor;
    ArrayList<DetailClass>detailClasses;
    /**
     * Counts every matching file, including zero-size ones that add no entry, and drives the
     * every-fifth rule below. Each view's scan starts it again from 0.
     */
    public int pos=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());
        // Turns each file's last-modified time into Date.toString text in FileDates; with an empty
        // inFiles the loop adds nothing.
        for (int i=0;i<=inFiles.size()-1;i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.allpptfile_fragment, container,false);
        relfile_recycleview = (RecyclerView)rootView. findViewById(R.id.allfilelistview);
        LinearLayoutManager ll = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(ll);
        detailClasses =new ArrayList<>();
        pos=0;
        txtnodata=rootView.findViewById(R.id.txtnodata);
        final Context context = getActivity();
        // The scan runs on its own thread before the adapter is attached on the main thread.
        // detailClasses is recreated first, so each view starts from an empty list.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                allPPTfile_adeptor=new AllPPTfile_adeptor(context,detailClasses);
                relfile_recycleview.setAdapter(allPPTfile_adeptor);
                // The no-data text shows only when the scan found no match of at least 1 KB.
                if (detailClasses.size()>0){
                    txtnodata.setVisibility(View.GONE);
                }else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    /**
     * Walks depth first: entries follow listFiles order, and a subfolder's matches are inserted at
     * the point where that subfolder appears.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";
        // listFiles gives null for an unreadable folder, and the null check then skips it without
        // adding anything.
        File[] FileList = dir.listFiles();

            if (FileList != null) {
                for (int i = 0; i < FileList.length; i++) {


                    if (FileList[i].isDirectory()) {
                        Search_Dir(FileList[i]);

                    } else {
                        // The suffix test is case-sensitive, so a name ending in ".PDF" is not
                        // matched.
                        if (FileList[i].getName().endsWith(pdfPattern)) {
                            String  Name = FileList[i].getName();
                            String  Path = FileList[i].getAbsolutePath();
                            Date  d = new Date(FileList[i].lastModified());
                            // Integer division to KB: a 500-byte file gives 0, and a
                            // 3,000,000-byte file gives 2929.
                            long filesizes = FileList[i].length() / (1024);
                            String strsize = null;
                            // Up to 1024 KB the text is in Kb; above that the KB value is divided
                            // again and rounded down, so 2929 becomes "2 Mb".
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
                            // Every fifth file gets an extra entry of view type 2 before its normal entry
                            if (pos % 5 == 0) {
                                // A file under 1 KB has filesizes 0 and gets no entry, yet pos
                                // still counts it, so it can use up a fifth slot.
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
