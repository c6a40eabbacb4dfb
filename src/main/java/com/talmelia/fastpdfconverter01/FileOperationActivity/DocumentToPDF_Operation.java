/*
 * Uploads a stored file to a conversion server asking for doc output, downloads the result and
 * offers to open it. onCreate wires the views and posts timed status texts. It then calls MakeURL,
 * FillValue and DataUpload in that order, since the upload reads the Upload_Url that MakeURL sets.
 * The Ion callback reads filename and server from the JSON reply, builds OutPUT and, 10 s later,
 * starts DownloadFileFromURL, which writes to Constant.PDF_TO_DOC plus the stored name plus .doc.
 * The static SuccessfullyDownload flag carries the outcome from the background thread to
 * onPostExecute, which updates the screen, shows the size and loads an interstitial ad.
 */
package com.talmelia.fastpdfconverter01.FileOperationActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;
import com.talmelia.fastpdfconverter01.activity.Screen_home;
import com.talmelia.fastpdfconverter01.activity.SendPostRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class DocumentToPDF_Operation extends Activity {
    ImageButton btback;
    TextView txtmessage, txt_result, txtprocessmsg;
    private static final String TAG = "LOGID:--";
    SendPostRequest sendPostRequest;
    public static String val_name = "";
    public static String val_id;
    public static String ValueFirstUrl;
    public static String Upload_Url = "";
    RelativeLayout rel_openfile;
    TextView txttitle, txtsize;
    TextView fileopen;
    RelativeLayout rel_main;
    private String filename;
    String URLIs;
    String JOBID, OutPUT;
    public static final int progress_bar_type = 0;
    GifImageView gif;
    private InterstitialAd mInterstitialAd;
    ImageButton btfilegift;
    FrameLayout framenative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documenttopdf_operation);

        framenative = findViewById(R.id.frame);
        btfilegift = findViewById(R.id.btfile_gift);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

        btfilegift.startAnimation(animation);
        // Restarting in onAnimationEnd makes the animation on btfilegift loop for as long as the
        // activity lives.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btfilegift.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // On each repeat the repeat count is set to 2, but the restart in onAnimationEnd
                // still keeps the animation looping.
                animation.setRepeatCount(2);
                System.out.println("=====>callreverse--->");
            }
        });

        btfilegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gif = findViewById(R.id.animated_gif);
        rel_main = findViewById(R.id.mainrootview);
        // Applied here and again at the end of onCreate; each pass sets the same asset font on
        // every TextView under rel_main.
        overrideFonts(getApplicationContext(), rel_main);
        btback = findViewById(R.id.btn_back);
        txtmessage = findViewById(R.id.txt_processmsg);
        txtprocessmsg = findViewById(R.id.txt_messageview);
        rel_openfile = findViewById(R.id.rel_openfile);
        txttitle = findViewById(R.id.filetitle);
        txtsize = findViewById(R.id.filesize);
        fileopen = findViewById(R.id.fileopen);

        fileopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the same path the download writes to, so both must keep using
                // PrefranceManager.GETONLYFILENAME() with the .doc suffix.
                File Filepath = new File(Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc");
                System.out.println("=======>>OpenFile====>screee=====>>>" + Filepath);
                OpenPdfFile(Filepath);
            }
        });

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });

        rel_openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // These texts are timed from onCreate alone, at 3, 6, 9 and 15 s, and do not follow upload
        // or download progress.
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 1/3");
            }
        }, 3000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 2/3");
            }
        }, 6000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 2/3");
            }
        }, 9000);
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtprocessmsg.setText("Process 3/3");
            }
        }, 15000);

        // Order matters: ionJson reads Upload_Url, which MakeURL sets, so MakeURL must run before
        // DataUpload.
        MakeURL();
        FillValue();
        DataUpload();
        overrideFonts(getApplicationContext(), rel_main);
    }

    public static String OnlyFileName, FILENAME;

    public void OpenPdfFile(File filepath) {
        openFileIntent(filepath, "application/msword");
    }

    /**
     * Opens filepath in whichever app handles fileType and grants that app read permission on the
     * URI.
     */
    public void openFileIntent(File filepath, String fileType) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", filepath);
            } else {
                uri = Uri.fromFile(filepath);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, fileType);
            // ActivityNotFoundException means no installed app handles the type. Any other
            // exception reaches the outer catch.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(getApplicationContext(),
                        "Sorry, couldn't find a viewer for this kind of file",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when building the intent or URI throws, for example when getUriForFile
            // rejects a path outside the provider's configured roots.
            Toast.makeText(getApplicationContext(), "Can't open file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void MakeURL() {
        // Passes "2" as the format argument of Constant.CONVERT_URL, then appends the upload
        // script name.
        Upload_Url = String.format(Constant.CONVERT_URL, "2") + "convert-batch-win.php";
    }

    /**
     * Builds a 16-character random string from 36 letters and digits. nextFloat is in [0, 1), so
     * the index stays in 0..35; for example 0.5 * 36 = 18 selects S.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 16) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    // this is for upload all file name and form value on server
    void DataUpload() {
        // ionJson returns at once while the request runs asynchronously, so the "File Uploading"
        // text appears before the upload finishes.
        ionJson(Upload_Url);
        txtmessage.setText("File Uploading");
    }

    public void ionJson(String url) {
        File file = new File(PrefranceManager.GETFILEPATH());
        // Sends the whole file as one multipart chunk (chunk 0 of 1) and asks for doc output; the
        // file comes from the path stored by PrefranceManager.
        Ion.with(this)
                .load(url)
                .setMultipartParameter("name", "pdf.pdf")
                .setMultipartParameter("chunk", "0")
                .setMultipartParameter("chunks", "1")
                .setMultipartParameter("targetformat", "doc")
                .setMultipartFile("file", file).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The response must be JSON with "filename" and "server". A missing key throws
                // JSONException, whose message is shown as a toast, as an upload error's is.
                if (e == null) {


                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d(TAG, "onCompleted: " + jsonObject.getString("filename"));
                        filename = jsonObject.getString("filename");
                        String server = jsonObject.getString("server");
                        // The download URL uses the server value from the reply as the format
                        // argument, then adds a fixed path segment and the returned filename.
                        OutPUT = String.format(Constant.CONVERT_URL, server) + "p3r68-cdx67/" + filename;

                        // The download starts 10 s after the reply, with no check here that
                        // conversion has finished.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txtmessage.setText("File Downloading");
                                new DownloadFileFromURL().execute(OutPUT);
                            }
                        }, 10000);


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Toast.makeText(DocumentToPDF_Operation.this, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DocumentToPDF_Operation.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Records the file name and a fresh random id; JOBID and val_id match only because they share
     * this one getSaltString call, since each call yields a new string.
     */
    void FillValue() {

        val_name = PrefranceManager.GETONLYFILENAME();
        val_id = getSaltString();
        JOBID = val_id;

    }

    /**
     * Static; doInBackground writes it on the background thread, and onPostExecute then reads it
     * on the main thread.
     */
    public static boolean SuccessfullyDownload;

    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This first connection supplies only the content length; the body is read later
                // through url.openStream(), which is a separate request.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                File dir = new File(Constant.PDF_TO_DOC);


                try {
                    // mkdir creates only the last directory level and returns false when the
                    // directory already exists, so "not created" is also printed on later runs.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // input stream to read file - with 8k buffer

                // Output stream to write file
                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc");
                // try-with-resources closes both streams even when a read or write throws; an
                // existing output file is overwritten.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc")) {


                    byte data[] = new byte[1024];

                    long total = 0;

                    // Set before the copy loop; any exception in the connection, stream or write
                    // reaches the outer catch, which resets it to false.
                    SuccessfullyDownload = true;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }


            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                // The stored preference is written only on failure here.
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * Shows the download result once the background task has finished
         **/
        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            // onPostExecute runs on the main thread, so it can update the views set up in
            // onCreate.
            if (SuccessfullyDownload == false) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);

            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".doc");

                // Reads the size of the file just written, at the same path the download used.
                GetFileSize();

                // The ad is loaded 20 ms after the result is shown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Ad();
                    }
                }, 20);
            }
        }

    }

    void ShareFile() {
        File Fileuri = new File(Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc");
        System.out.println("======InFileArrayName====>" + Fileuri);
        Uri uri = Uri.fromFile(Fileuri);
        // Creating an intent
        Intent share = new Intent();
        // Adding the action to it
        share.setAction(Intent.ACTION_SEND);
        // Setting the type of data that is to be shared
        share.setType("application/pdf");
        // Add the URI path to which the file which is to be
        //shared is present
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Starting the new Activity with
        // the Title Share Using
        startActivity(Intent.createChooser(share, "Share image using"));
    }


    @Override
    public void onBackPressed() {
        // Back always goes to the home screen and finishes this activity instead of returning to
        // the previous one.
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Creates a new interstitial on each call and shows it as soon as it loads; a failed load
     * shows nothing.
     */
    public void Ad() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_id));
        AdRequest adRequestInter = new AdRequest.Builder().build();

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

        });

        mInterstitialAd.loadAd(adRequestInter);
    }

    /**
     * Walks the view tree recursively and sets the asset font on every TextView, which includes
     * subclasses such as Button. Each level catches its own exceptions, so one failing child does
     * not stop its siblings.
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

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Every id, progress_bar_type included, yields no dialog.
            case progress_bar_type: // we set this to 0
            default:
                return null;
        }
    }

    /**
     * Uses the same rounding as the list screen: bytes / 1024 gives whole KB, and above 1024 KB
     * the size is shown in whole MB. Example: 2,200,000 bytes is 2148 KB, shown as 2 Mb.
     */
    void GetFileSize() {
        File files1 = new File(Constant.PDF_TO_DOC + PrefranceManager.GETONLYFILENAME() + ".doc");

        long length = files1.length();
        length = length / 1024;
        System.out.println("=====>>>FileLengthFound===>" + length);
        if (length <= 1024) {
            System.out.println("==================FileSize====Found===>" + length + " KB");
            txtsize.setText(length + " Kb");
        } else {
            long SizeMB = length / 1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
            txtsize.setText(SizeMB + " Mb");
        }
    }

}
