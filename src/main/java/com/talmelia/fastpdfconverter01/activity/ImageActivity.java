/*
 * Lists the files in the PDF_TO_IMAGE output directory as a vertical list that shows names and
 * readable sizes. onCreate reads an optional "path" extra, which is only logged. initViews then
 * fills detailClasses at once and attaches the adapter 200 ms later on the main thread. The back
 * button opens Screen_home and finishes this screen.
 */
package com.talmelia.fastpdfconverter01.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.DetailsClass1;
import com.talmelia.fastpdfconverter01.adeptor.ImageAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {

    private LinearLayoutManager mLayoutManager;
    static ArrayList<String> FileSize = new ArrayList<>();


    String path1 = Constant.PDF_TO_IMAGE;
    private RecyclerView album_recyclerview;
    /**
     * Filled by listFiles and handed to ImageAdapter as the same list. listFiles only appends, so
     * running it twice duplicates rows.
     */
    ArrayList<DetailsClass1> detailClasses = new ArrayList<>();
    ImageAdapter mAdapter;
    private ImageButton btn_back;
    String path;
    public int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
        }
        initViews();

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });

    }

    private void initViews() {
        album_recyclerview = findViewById(R.id.recyclerview);

        mLayoutManager = new LinearLayoutManager(this);
        album_recyclerview.setLayoutManager(mLayoutManager);

        listFiles(path1);

        Log.d("ContentValues", "onCreate: " + path);
        mAdapter = new ImageAdapter(this, detailClasses, this);

        Handler handler = new Handler();
        // The handler belongs to the main looper, so the adapter is set on the UI thread after a
        // 200 ms delay.
        handler.postDelayed(new Runnable() {
            public void run() {
                album_recyclerview.setAdapter(mAdapter);

                Log.d("ContentValues", "initViews: " + detailClasses.size());
            }
        }, 200);


    }

    public void listFiles(String directoryName) {

        File directory = new File(directoryName);
        // get all the files from a directory
        File[] fList = directory.listFiles();

        // listFiles gives null when the directory is missing, is not a directory or cannot be
        // read, so these cases get the same "no files" toast as an empty folder.
        if (fList == null || fList.length == 0) {
            Toast.makeText(ImageActivity.this, "no files", Toast.LENGTH_SHORT).show();

        } else {

            for (File file : fList) {
                // Subdirectories are skipped and not searched.
                if (file.isFile()) {
                    System.out.println(file.getName());

                    DetailsClass1 vd = new DetailsClass1();
                    vd.setFilePath(file.getPath());
                    vd.setName(file.getName());


                    vd.setSize(getFileSize(file.length()));

                    detailClasses.add(vd);
                    Log.d("ContentValues", "listFiles: " + vd.getFilePath());

                }
            }
        }
    }

    /**
     * Converts bytes to a unit string: digitGroups is the whole part of log base 1024 of the size
     * and picks the unit. For 1536 bytes, log10(1536)/log10(1024) is about 1.06, giving 1, and
     * 1536/1024 is 1.5, so the result is "1.5 KB". Zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {
        String hrSize = "";
        if (size <= 0) {
            hrSize = "0";

        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            hrSize = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))
                    + " " + units[digitGroups];
        }
        return hrSize;
    }
}
