/*
 * Finds every file ending in ".pdf" anywhere under external storage and lists it in a RecyclerView
 * through AllDocumentfile_adeptor, with a type-2 row before every fifth matched file. onCreateView
 * resets pos and detailClasses and passes FileUtils.scanThenShow a scan step (recursive
 * Search_Dir) and a show step that binds the adapter and toggles txtnodata. onCreate only logs
 * list sizes and turns the shared static inFiles into date strings.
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
import com.talmelia.fastpdfconverter01.adeptor.AllDocumentfile_adeptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_document extends Fragment {
    Context mcontext;
    RecyclerView relfile_recycleview;
    ArrayList<String> FileNameList = new ArrayList<>();
    /**
     * Public and static, so its contents are shared by every instance of this fragment and any
     * class that writes to it.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    ArrayList<String> FileSize = new ArrayList<>();
    static String FILENAME;
    public static String OnlyFileName;
    ArrayList<String> FileDates = new ArrayList<>();
   /**
    * Counts matched .pdf files, including zero-KB ones that get no row; pos % 5 decides where
    * type-2 rows are inserted.
    */
   public int pos = 0;
   AllDocumentfile_adeptor allDocumentfile_adeptor;
    /**
     * Row list given to the adapter: type 2 for inserted rows, type 0 for files. It only exists
     * once onCreateView has run.
     */
    ArrayList<DetailClass> detailClasses;
    TextView txtnodata;

    public Fragment_document() {

    }

    /**
     * Never adds to the static inFiles. FileDates belongs to this instance.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("==========>>>Found====>>------>>>>>>FileName====>" + FileNameList.size());


        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>" + FileSize.size());

        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>" + inFiles.size());
        {
            // Adds one date per inFiles entry in the same order, so indexes line up only if
            // FileDates starts empty.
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
        View rootView = inflater.inflate(R.layout.alldocumentfile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
         detailClasses = new ArrayList<>();
        pos = 0;
        txtnodata=rootView.findViewById(R.id.txtnodata);
        final Context context = getActivity();
        // detailClasses is recreated just before the scan, and the scan, off the main thread, must
        // fill it before the adapter and empty-state check use it.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The adapter is created only in the show step, over the list that Search_Dir has
                // already filled.
                allDocumentfile_adeptor = new AllDocumentfile_adeptor(context, detailClasses);
                relfile_recycleview.setAdapter(allDocumentfile_adeptor);
                // The empty-state text is shown only when no row at all was added, for example
                // when every .pdf found is under 1 KB.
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
     * Descends into each subdirectory as soon as it is met, so rows follow listFiles order, depth
     * first. An unreadable directory gives null and is skipped. The ".pdf" test is case-sensitive.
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


                        // Integer division: under 1,024 bytes gives 0 KB, and such files get no
                        // row below.
                        long filesizes = FileList[i].length() / 1024; // size in KB
                        // Up to 1,024 KB stays in Kb; 5,000 KB becomes 5000 / 1024 = 4, shown as
                        // "4 Mb". FileSize gets an entry even for files that get no row.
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

                        // With six non-empty files the rows are ad, f0, f1, f2, f3, f4, ad, f5.
                        // Each ad row repeats the name, size and path of the file after it.
                        if (pos%5==0){  //for ad puting poistion wise
                            // An empty file at a multiple of 5 gets neither its row nor the ad
                            // row; the next ad waits until pos reaches the following multiple of
                            // 5.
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
                        // Reset before each scan, so recreating the view keeps the same ad rows.
                        pos++ ;

                    }
                }




            }

        }

    }
}
