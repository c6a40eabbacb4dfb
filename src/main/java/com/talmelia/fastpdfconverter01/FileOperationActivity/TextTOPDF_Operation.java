/*
 * Converts a stored file to text through a remote service and shows the result. onCreate builds
 * the screen, queues timed "Process n/3" labels, and then calls MakeURL, FillValue and DataUpload
 * in that order; DataUpload depends on the Upload_Url that MakeURL sets. The Ion callback in
 * ionJson reads the JSON reply, builds the download URL in OutPUT, and after a fixed delay starts
 * DownloadFileFromURL. That task writes Constant.PDF_TO_TEXT plus the stored file name plus
 * ".txt". It passes its outcome back through the static SuccessfullyDownload flag, which
 * onPostExecute reads to show either the open-file card with its size and an interstitial ad, or
 * an error.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.FileUtils;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;
import com.talmelia.fastpdfconverter01.activity.Screen_home;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Several fields are public static, so their values are shared by every instance of this activity
 * and outlive any one instance.
 */
public class TextTOPDF_Operation extends Activity {
    TextView txt_result, fileopen, txttitle, txtsize, txtmessage, txtprocessmsg;
    /**
     * OutPUT is the download URL built from the server reply; URLIs gets a random 16-character
     * string in MakeURL; JOBID is a copy of val_id from FillValue.
     */
    String OutPUT, URLIs, JOBID;
    public static String ValueFirstUrl;
    /**
     * Set by MakeURL and read by DataUpload, so MakeURL must run first.
     */
    public static String Upload_Url = "";
    public static String val_id;
    public static String val_name = "";
    private static final String TAG = "LOGID:--";
    public static final int progress_bar_type = 0;
    /**
     * Written on the download task's background thread and read in onPostExecute, which runs after
     * doInBackground returns.
     */
    public static boolean SuccessfullyDownload;
    public static String FILENAME;
    ImageButton btback;
    private String filename;
    ArrayList<String> strings = new ArrayList<>();
    public static String OnlyFileName;
    RelativeLayout rel_main, rel_openfile;
    FrameLayout framenative;
    GifImageView gif;
    private InterstitialAd mInterstitialAd;
    URLConnection l_connection = null;


    ImageButton btfilegift;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.texttopdf_operation);
        framenative = findViewById(R.id.frame);

        btfilegift = findViewById(R.id.btfile_gift);
        // onAnimationEnd restarts the same animation, so the gift button keeps animating for as
        // long as the view exists.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btfilegift.startAnimation(animation);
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
        // Gives every TextView under the root view the bundled typeface; see overrideFonts.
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
                // Builds the same path that DownloadFileFromURL writes to, so the "open" action
                // shows the converted .txt file.
                File Filepath = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
                System.out.println("=======>>OpenFile====>screee=====>>>" + Filepath);
                OpenPdfFile(Filepath);
            }
        });
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the home screen and finishes this activity so that it does not stay
                // on the back stack; onBackPressed does the same.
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

        // These labels run on fixed timers of 3, 6, 9 and 15 seconds after onCreate and do not
        // follow the real upload or download progress.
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
        // The order matters: DataUpload sends to Upload_Url, which is set only in MakeURL.
        MakeURL();//Make Upload URL
        FillValue();//Fill Value for Convert
        DataUpload();//Upload PDF File
        overrideFonts(getApplicationContext(), rel_main);
    }


    /**
     * The MIME type from FileUtils decides which installed app is offered to show the file.
     */
    public void OpenPdfFile(File file) {
        String extension = FileUtils.getMimeType(file);
        openFileIntent(file, extension);
    }

    public void openFileIntent(File file, String s) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            } else
                uri = Uri.fromFile(file);
            // Without this grant, the receiving viewer could not read the content Uri.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, s);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException ignored) {
                // Shown when no installed app handles this MIME type.
                Toast.makeText(getApplicationContext(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            // Catches any other failure while building the intent, such as FileProvider rejecting
            // a file outside its configured paths.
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
        // The URL template is filled with the fixed server value "2"; the reply's own "server"
        // value is later put into the same template to build the download URL.
        Upload_Url = String.format(Constant.CONVERT_URL, "2") + "convert-batch-win.php";
        URLIs = getSaltString();

    }

    /**
     * Builds a 16-character string from a 36-symbol alphabet. nextFloat is in [0,1), so the index
     * runs from 0 to 35. For example, 0.5 × 36 = 18 picks 'S'. java.util.Random is not a
     * cryptographic generator.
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

    void DataUpload() {
        ionJson(Upload_Url);
        // Ion runs the request asynchronously, so this label appears before any reply arrives.
        txtmessage.setText("File Uploading");

    }

    public void ionJson(String url) {

        // GETFILEPATH is read each time an upload starts, so the upload sends whichever path is
        // stored at that moment.
        File file = new File(PrefranceManager.GETFILEPATH());
        // Sends the whole file as one multipart chunk (chunk 0 of 1) and asks for target format
        // "txt". The reply body comes back as a plain string.
        Ion.with(this)
                .load(url)
                .setMultipartParameter("name", "pdf.pdf")
                .setMultipartParameter("chunk", "0")
                .setMultipartParameter("chunks", "1")
                .setMultipartParameter("targetformat", "txt")
                .setMultipartFile("file", file)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A network or I/O failure shows its message as a toast, and so does a
                        // reply that is not the expected JSON.
                        if (e == null) {
                            try {
                                // The reply must be JSON with "filename" and "server" keys; a
                                // missing key or non-JSON text throws JSONException, which the
                                // catch shows as a toast.
                                JSONObject jsonObject = new JSONObject(result);
                                Log.d(TAG, "onCompleted: " + jsonObject.getString("filename"));
                                filename = jsonObject.getString("filename");
                                String server = jsonObject.getString("server");
                                // The download URL is the template filled with the reply's server
                                // value, then a fixed path segment, then the returned file name.
                                OutPUT = String.format(Constant.CONVERT_URL, server) + "p3r68-cdx67/" + filename;
                                Handler handler = new Handler();
                                // The download starts a fixed 10 seconds after the reply; nothing
                                // asks the server whether conversion has finished.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtmessage.setText("File Downloading");
                                        new DownloadFileFromURL().execute(OutPUT);
                                    }
                                }, 10000);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toast.makeText(TextTOPDF_Operation.this, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(TextTOPDF_Operation.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void FillValue() {
        // val_name takes the stored file name; val_id gets a fresh random string that JOBID also
        // keeps.
        val_name = PrefranceManager.GETONLYFILENAME();
        val_id = getSaltString();
        JOBID = val_id;
    }

    void ShareFile() {
        // Offers the file at this path to a share chooser with MIME type application/pdf.
        File Fileuri = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".pdf");
        System.out.println("======InFileArrayName====>" + Fileuri);
        Uri uri = Uri.fromFile(Fileuri);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share image using"));
    }

    @Override
    public void onBackPressed() {
        // Behaves like the back button: opens the home screen and ends this activity.
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
    }

    /**
     * Builds an interstitial and shows it from onAdLoaded, so it appears as soon as loading
     * finishes. The ad is called only after a successful download, and failed loads are ignored.
     */
    public void Ad() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_id));

        final AdRequest adRequestInter = new AdRequest.Builder()

                .build();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();


            }
        });


        mInterstitialAd.loadAd(adRequestInter);


    }

    /**
     * Walks the view tree depth first. Each TextView, including subclasses such as Button, gets a
     * Typeface loaded from assets, one load per view. Any exception, such as a missing asset, is
     * swallowed, and views not yet reached keep their default font.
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
        // Returning null means a dialog requested by any id shows nothing.
        return null;
    }

    /**
     * Uses integer division. For example, 5,000,000 bytes gives 4882 KB, which is above 1024, so
     * it shows 4882 / 1024 = "4 Mb". Files under 1024 bytes show "0 Kb", and exactly 1024 KB still
     * shows as "1024 Kb".
     */
    void GetFileSize() {
        File files1 = new File(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
        long FileLength = files1.length();
        long kilobytes = (FileLength / 1024);
        System.out.println("=====>>>FileLengthFound===>" + kilobytes);
        if (kilobytes <= 1024) {
            System.out.println("==================FileSize====Found===>" + kilobytes + " KB");
            txtsize.setText(kilobytes + " Kb");
        } else {
            long SizeMB = (kilobytes / 1024);

            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");

            txtsize.setText(SizeMB + " Mb");
        }

    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        /**
         * Before starting background thread
         */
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
                // f_url[0] is OutPUT. This first connection supplies only the content length; the
                // bytes are read through a separate url.openStream() request below.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // URLConnection returns -1 when the server sends no length.
                int lenghtOfFile = conection.getContentLength();
                File dir = new File(Constant.PDF_TO_TEXT);
                try {
                    // mkdir creates only the last directory level and returns false when it
                    // already exists; either result is only logged.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // download the file
                // Output stream
                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt");
                // Try-with-resources closes both streams even when an exception is thrown.
                // FileOutputStream replaces any earlier file with the same name.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Constant.PDF_TO_TEXT + PrefranceManager.GETONLYFILENAME() + ".txt")) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    // The flag is set to true before copying, so an exception during the copy sets
                    // it back to false in the outer catch.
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
                // Any failure, whether a bad URL, a connection error or an I/O error, ends up
                // here. It records false both in the static flag and in PrefranceManager.
                Log.e("Error: ", "" + e.getMessage());
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }

            // The result is always null; onPostExecute relies on SuccessfullyDownload instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            // On failure, the animation is hidden and the open-file card stays hidden.
            if (SuccessfullyDownload == false) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);

            } else {
                txtmessage.setText("Download Compelete");

                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                // On success, the open-file card appears with the file name and the size that
                // GetFileSize works out.
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".txt");

                GetFileSize();
                // The ad is requested 20 ms later through a Handler created on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        Ad();


                    }
                }, 20);
            }
        }


    }

    /**
     * Handles the same JSON upload reply for the async-http client, but always fills the template
     * with server "2" and waits 15 seconds before downloading.
     */
    public class DoSignUpResponseHandler extends AsyncHttpResponseHandler {
        String response;

        @Override
        public void onStart() {
            System.out.println("=======>>>>>StartUploding====>");
            // called before request is started
            super.onStart();
        }

        @Override
        public void onFinish() {
            // called when request is finished

            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            System.out.println("===============>>----------===========success=>>" + responseBody);
            String response = new String(responseBody);
            Log.d(TAG, "onSuccess: " + response);
            System.out.println("=>>>=====>>>responce" + response);

            try {
                // Any exception while parsing or updating views is caught with an empty block, so
                // no message is shown, unlike the toast in ionJson.
                JSONObject emps = new JSONObject(response);
                filename = emps.getString("filename");
                OutPUT = String.format(Constant.CONVERT_URL, "2") + "p3r68-cdx67/" + filename;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);
                    }
                }, 15000);

                txt_result.setText(TextTOPDF_Operation.OnlyFileName + ".pdf");
                System.out.println("======>>FindJobId====>" + emps.getString("id"));

            } catch (Exception e) {

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // called when response HTTP status is "4XX" (eg. 401, 403,
            // 404)

            txtmessage.setText("File Format Not Supported");
            // Any non-success status is reported as an unsupported format, and the animation is
            // hidden.
            gif.setVisibility(View.GONE);

        }


    }


}
