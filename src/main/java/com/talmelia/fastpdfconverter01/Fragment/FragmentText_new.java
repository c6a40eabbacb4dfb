/*
 * Finds every file ending in ".pdf" anywhere under external storage and lists it in a
 * RecyclerView, with a type-2 row placed before every fifth matched file. onCreateView resets pos
 * and detailClasses, then hands FileUtils.scanThenShow a scan step that runs the recursive
 * Search_Dir and a show step that binds AllTextfile_adeptor to the filled list. The show step
 * displays txtnodata only when no row was added. onCreate only logs list sizes and turns the
 * shared static inFiles into date strings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.FileUtils;
import com.talmelia.fastpdfconverter01.adeptor.AllTextfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class FragmentText_new extends Fragment  {
    Context mcontext;
    RecyclerView relfile_recycleview;
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Public and static, so one list is shared by every instance of this fragment and by any class
     * that writes to it.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    ArrayList<String> FileSize = new ArrayList<>();
    static String FILENAME;
    public static String OnlyFileName;
    ArrayList<String> FileDates = new ArrayList<>();
    public static ArrayList<String> Mdataname = new ArrayList<>();
   /**
    * Counts matched .pdf files during a scan, including zero-KB ones that add no row; its value
    * modulo 5 decides where type-2 rows go.
    */
   public int pos = 0;
    AllTextfile_adeptor allTextfile_adeptor;
    /**
     * Rows handed to the adapter: type 2 for the inserted rows, type 0 for files. It is created in
     * onCreateView, so Search_Dir needs a view to have been created before it runs.
     */
    ArrayList<DetailClass> detailClasses;
    RelativeLayout action_layout;

    TextView txtnodata;

    public FragmentText_new() {

    }

    /**
     * Only reads the static inFiles; this class never adds to it. FileDates belongs to this
     * instance.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("==========>>>Found====>>------>>>>>>FileName====>" + FileNameList.size());


        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>" + FileSize.size());

        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>" + inFiles.size());
        {
            // Adds one date string per file in inFiles order, so FileDates index i matches inFiles
            // index i as long as FileDates started empty.
            for (int i = 0; i <= inFiles.size() - 1; i++) {
                File file = inFiles.get(i);
                Date lastModDate = new Date(file.lastModified());

                FileDates.add(String.valueOf(lastModDate));
                System.out.println("=====>>FileSize====>>----->" + FileDates.size());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alltextfile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        action_layout=rootView.findViewById(R.id.action_layout1);
        // The action area of this layout is always hidden on this screen.
        action_layout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
         detailClasses = new ArrayList<>();
        // Restarting at zero keeps ad placement the same each time the view is rebuilt. Left at 7
        // from an earlier scan, the count would reach 10 on the fourth file, so the first type-2
        // row would come before the fourth file instead of the first.
        pos = 0;
        txtnodata=rootView.findViewById(R.id.txtnodata);
        final Context context = getActivity();
        // The scan runs off the main thread and must finish before the adapter is built so that
        // the adapter and the empty-state check below both see the full list.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Built only in the show step, from the same detailClasses object Search_Dir
                // filled; setAdapter replaces whatever adapter the list had before.
                allTextfile_adeptor = new AllTextfile_adeptor(context, detailClasses);
                relfile_recycleview.setAdapter(allTextfile_adeptor);
                if (detailClasses.size()>0) {
                    txtnodata.setVisibility(View.GONE);
                }
                else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }
    /**
     * Walks the tree depth first, descending into each subdirectory as soon as it is met.
     * listFiles gives null for a directory that cannot be read, and that directory is skipped. The
     * suffix test is case-sensitive, so a file named "A.PDF" is not listed.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";
        File FileList[] = dir.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d = new Date(FileList[i].lastModified());
                        String strsize;


                        // Integer division truncates: a 1,500-byte file gives 1 KB, and anything
                        // under 1,024 bytes gives 0, which the row checks below treat as empty.
                        long filesizes = FileList[i].length() / 1024; // size in KB
                        // Up to 1,024 KB is shown in Kb, so exactly 1 MB reads "1024 Kb". Above
                        // that the value is truncated to whole Mb: 3,000 KB / 1024 = 2, shown as
                        // "2 Mb". FileSize gets an entry even for files that end up with no row.
                        if(filesizes<=1024)
                        {
                            FileSize.add(filesizes + " Kb");
                            strsize = filesizes + " Kb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        } else {
                            long  SizesMB = filesizes / 1024; // convert kb into MB
                            FileSize.add(SizesMB + " Mb");
                            strsize = SizesMB + " Mb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);

                        }



                        System.out.println("=======FileName=--==>" + Name);

                        // With seven non-empty files the rows come out as ad, f0, f1, f2, f3, f4,
                        // ad, f5, f6. Each ad row carries the same name, size and path as the file
                        // row after it.
                        if (pos%5==0){  //for ad puting poistion wise
                            // Zero-KB files get no row but still advance pos below. If the file at
                            // pos 0 is empty, the first type-2 row appears only at pos 5.
                            if (filesizes>0) {


                              //Adding Data in Recycler View For Load Native Adds
                                detailClasses.add(new DetailClass(Name , strsize, Path, d.toString(),2));
                                // Adding Data in Recycler View For Showing file
                                detailClasses.add(new DetailClass(Name , strsize, Path, d.toString(),0));
                            }
                        }
                        else
                        {
                            if (filesizes>0) {
                                detailClasses.add(new DetailClass(Name , strsize, Path, d.toString(), 0));
                                //Adding Data in Recycler View For Showing file


                            }
                        }
                        pos++ ;

                    }
                }




            }

        }

    }
}
