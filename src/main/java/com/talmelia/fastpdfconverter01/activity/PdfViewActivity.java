/*
 * Shows the PDF whose path was saved through PrefranceManager. onCreate builds a File from the
 * stored path and starts OpenCheckTask. That task tries to open the file with the vudroid decoder
 * off the main thread. On failure it shows the "noopen" view and hides the viewer. On success it
 * loads the file into PDFView at pageNumber and registers this activity for page changes.
 */
package com.talmelia.fastpdfconverter01.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PdfViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    PDFView pdfView;
    TextView noopen;
    Integer pageNumber = 1;
    File file;
    ImageButton btn_back;
    boolean jumpToFirstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        pdfView = findViewById(R.id.pdfview);
        noopen = findViewById(R.id.noopen);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });


        // With no stored path, GETFILEPATH returns an empty string, so the File refers to an empty
        // path rather than being null.
        file = new File(PrefranceManager.GETFILEPATH());

        Log.e("", "onCreate: " + file);
        if (file != null) {
            new OpenCheckTask().execute();
            Log.d("", "onCreate: " + file.getPath());
        } else {
            Toast.makeText(PdfViewActivity.this, "File can't open", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the document once, only to test that it can be decoded, before handing the file to
     * PDFView.
     */
    class OpenCheckTask extends AsyncTask<Void, Void, Boolean> {

        private DecodeService decodeService;

        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean isErrorOccurred = false;
            decodeService = new DecodeServiceBase(new PdfContext());
            decodeService.setContentResolver(pdfView.getContext().getContentResolver());
            try {
                decodeService.open(Uri.fromFile(file));
            } catch (Exception e) {
                isErrorOccurred = true;
            } finally {
                // Only a check: the decoder and its document are let go either way.
                decodeService.recycle();
            }
            // True means the open failed, which is the reverse of a success flag.
            return isErrorOccurred;
        }

        @Override
        protected void onPostExecute(Boolean isErrorOccured) {
            super.onPostExecute(isErrorOccured);
            if (isErrorOccured) {
                noopen.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                Toast.makeText(PdfViewActivity.this, "Can't open file", Toast.LENGTH_SHORT).show();
            } else if (!isErrorOccured) {
                // jumpToFirstPage is true as declared, so every load starts at page 1 and the
                // tracked page is ignored.
                if (jumpToFirstPage) pageNumber = 1;

                noopen.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                // Registering this activity for page changes keeps pageNumber up to date as the
                // user scrolls.
                pdfView.fromFile(file).defaultPage(pageNumber).onPageChange(PdfViewActivity.this).load();

            }
        }
    }

    private void display(File assetFileName,boolean jumpToFirstPage) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stores the page PDFView reports. It is read only by a later load, and only when
        // jumpToFirstPage is false.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

    }
}
