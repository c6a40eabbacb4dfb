/*
 * Drives one conversion on a single screen. onCreate wires the buttons and starts a multipart
 * upload of the chosen file, and the upload's JSON reply names the server and the result file.
 * After a fixed wait, an AsyncTask downloads that result. The static SuccessfullyDownload flag
 * carries the outcome from the background step to onPostExecute, which shows either the failure
 * texts or the file card. ImageFile() is rebuilt from PrefranceManager on every call, so the
 * download, the card and the open button all use one path.
 */
package com.talmelia.fastpdfconverter01.FileOperationActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;
import com.talmelia.fastpdfconverter01.activity.ImageActivity;
import com.talmelia.fastpdfconverter01.activity.Screen_home;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import pl.droidsonroids.gif.GifImageView;

/**
 * Uploads the file at PrefranceManager.GETFILEPATH() to the conversion service with target format
 * "jpg", downloads the result to Constant.PDF_TO_IMAGE + name + ".jpg" and shows the file card,
 * whose open button lists the converted images.
 */
public class ImageToPdf_Operation extends Activity {
    /**
     * txtmessage is bound to the txt_processmsg view and txtprocessmsg to txt_messageview; the
     * status texts below follow those bindings.
     */
    TextView txtmessage, txtprocessmsg, txttitle, txtsize;
    RelativeLayout rel_openfile;
    GifImageView gif;
    String OutPUT;
    public static boolean SuccessfullyDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.texttopdf_operation);
        gif = findViewById(R.id.animated_gif);
        txtmessage = findViewById(R.id.txt_processmsg);
        txtprocessmsg = findViewById(R.id.txt_messageview);
        rel_openfile = findViewById(R.id.rel_openfile);
        txttitle = findViewById(R.id.filetitle);
        txtsize = findViewById(R.id.filesize);
        findViewById(R.id.fileopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ImageActivity.class);
                i.putExtra("path", ImageFile().getPath());
                startActivity(i);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ionJson(String.format(Constant.CONVERT_URL, "2") + "convert-batch-win.php");
        txtmessage.setText("File Uploading");
    }

    File ImageFile() {
        // Plain concatenation, so Constant.PDF_TO_IMAGE must end with a separator; when
        // GETONLYFILENAME() returns book this gives PDF_TO_IMAGE + book.jpg.
        return new File(Constant.PDF_TO_IMAGE + PrefranceManager.GETONLYFILENAME() + ".jpg");
    }

    public void ionJson(String url) {
        Ion.with(this)
                .load(url)
                .setMultipartParameter("name", "pdf.pdf")
                .setMultipartParameter("chunk", "0")
                .setMultipartParameter("chunks", "1")
                .setMultipartParameter("targetformat", "jpg")
                .setMultipartFile("file", new File(PrefranceManager.GETFILEPATH()))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // On a transport failure the error's message is toasted and nothing else
                        // changes, so the screen keeps showing File Uploading.
                        if (e == null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                OutPUT = String.format(Constant.CONVERT_URL, jsonObject.getString("server"))
                                        + "p3r68-cdx67/" + jsonObject.getString("filename");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtmessage.setText("File Downloading");
                                        new DownloadFileFromURL().execute(OutPUT);
                                    }
                                }, 10000);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toast.makeText(ImageToPdf_Operation.this, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ImageToPdf_Operation.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Whole Kb up to 1024 Kb, whole Mb above, as the sibling screens show it.
     */
    void GetFileSize() {
        // Integer division truncates: 2,500,000 bytes give 2441 Kb, which is above 1024, so 2 Mb
        // is shown; 1,048,576 bytes give exactly 1024 Kb and still show as 1024 Kb.
        long kilobytes = ImageFile().length() / 1024;
        txtsize.setText(kilobytes <= 1024 ? kilobytes + " Kb" : (kilobytes / 1024) + " Mb");
    }

    /**
     * Runs the copy off the main thread and reports through the shared static flag rather than
     * through its String result, which is always null.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // mkdir creates only the last folder level and its result is ignored; a missing
                // parent surfaces as an exception when the output stream opens.
                new File(Constant.PDF_TO_IMAGE).mkdir();
                try (InputStream input = new BufferedInputStream(new URL(f_url[0]).openStream(), 8192);
                     OutputStream output = new FileOutputStream(ImageFile())) {
                    // The flag turns true as soon as both streams open; any exception during the
                    // copy sets it back to false.
                    SuccessfullyDownload = true;
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                }
            } catch (Exception e) {
                // Any failure, from a bad URL to a write error, lands here and is reported only
                // through the flag and the preference.
                SuccessfullyDownload = false;
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            gif.setVisibility(View.GONE);
            // Runs on the main thread after doInBackground, so it can touch views; the file card
            // stays hidden on failure.
            if (!SuccessfullyDownload) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".jpg");
                GetFileSize();
            }
        }
    }
}
