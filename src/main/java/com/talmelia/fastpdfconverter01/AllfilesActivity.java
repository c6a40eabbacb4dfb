/*
 * Finds every PDF under external storage and lists it in a RecyclerView, showing a text view
 * instead when none are found. onCreate first turns the shared static inFiles into last-modified
 * date strings. It then hands a recursive scan (Search_Dir) and an adapter-building step to
 * FileUtils.scanThenShow. Search_Dir fills detailClasses and FileSize and advances pos as it goes,
 * and the adapter is built from detailClasses afterward. The back button returns to the home
 * screen and closes this activity.
 */
package com.talmelia.fastpdfconverter01;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.FileUtils;
import com.talmelia.fastpdfconverter01.activity.Screen_home;
import com.talmelia.fastpdfconverter01.adeptor.AllfileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AllfilesActivity extends AppCompatActivity {
    RecyclerView relfile_recycleview;
    /**
     * Static, so its contents are shared across instances and outlive this activity; onCreate only
     * reads it.
     */
    public static ArrayList<File> inFiles = new ArrayList<>();
    ArrayList<DetailClass> detailClasses;
    AllfileAdapter allfileAdapter;
    ArrayList<String> FileNameList = new ArrayList<>();
    Toolbar toolbar;
    static String FILENAME;
    public static String OnlyFileName;
    /**
     * Counts every .pdf file Search_Dir meets, including ones later skipped for size; it starts at
     * 0 per instance and nothing here resets it.
     */
    public int pos = 0;
    TextView txtnodata;
    private ImageButton btback;
    Context mcontext;
    /**
     * These lists belong to this activity and are only ever appended to.
     */
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alltextfile_fragment);

        // Adds one Date.toString() entry per file in inFiles, in the same order; an empty inFiles
        // leaves FileDates empty.
        for (int i = 0; i <= (inFiles.size()-1); i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));

            System.out.println("=====>>FileSize====>>----->" + FileDates.size());
        }
        btback = findViewById(R.id.btn_back);

        relfile_recycleview = findViewById(R.id.allfilelistview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        relfile_recycleview.setLayoutManager(linearLayoutManager);

        detailClasses = new ArrayList<>();
        txtnodata = findViewById(R.id.txtnodata);
        // The scan must finish before the adapter is built, because the adapter is handed
        // detailClasses here. It runs on its own thread, and the list is set on the main thread.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                allfileAdapter = new AllfileAdapter(AllfilesActivity.this, detailClasses);
                relfile_recycleview.setAdapter(allfileAdapter);

                // The empty-state text depends only on detailClasses, so PDFs under 1 KB, which
                // the scan leaves out, do not count.
                if (detailClasses.size() > 0) {
                    txtnodata.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
            }
        });

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting the home screen and finishing this activity, rather than
                // popping the back stack.
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Walks dir depth first, recursing into each subdirectory as soon as it is met, so results
     * follow listFiles order at each level rather than any sort.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";

        File FileList[] = dir.listFiles();

        // listFiles returns null when dir is unreadable or not a directory; such entries are
        // skipped silently.
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    // The match is case-sensitive, so names ending in .PDF are not listed.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();

                        Date d = new Date(FileList[i].lastModified());
                        // Integer division gives whole kilobytes, rounded down. Example: 3,500,000
                        // bytes gives 3417 KB, which exceeds 1024, so 3417 / 1024 = 3 Mb is shown;
                        // 500,000 bytes gives 488 Kb.
                        long filesizes = FileList[i].length() / 1024;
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
                        if ((pos % 5 == 0)) {
                            // A file under 1024 bytes has filesizes 0 and is left out of
                            // detailClasses, though its size string was already added to FileSize.
                            if (filesizes > 0){
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        } else {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name, strsize, Path, d.toString(), 0));
                            }
                        }
                        pos += 1;
                    }
                }
            }
        }
    }
}
