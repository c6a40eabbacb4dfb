/*
 * Uploads the file whose path is stored in PrefranceManager to a conversion server as a multipart
 * request that asks for azw3 output, then downloads the converted result into the
 * Constant.PDF_TO_EXCEL folder and offers to open it. onCreate builds the upload URL and starts
 * the Ion upload. The upload callback parses the JSON reply into OutPUT and, fifteen seconds
 * later, runs DownloadFileFromURL. That task writes the stored file name plus ".azw3" and reports
 * through the static SuccessfullyDownload flag, which onPostExecute reads on the UI thread to show
 * either an error or the file card with its size, then an interstitial ad. Timed status texts run
 * on their own clock, separate from the real transfer.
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PDfToKindle_Operation extends Activity {
    public static String FILENAME;
    public static String OnlyFileName;
    private static final String TAG = "LOGID:--";
    public static final int progress_bar_type = 0;
    /**
     * Shared between the background download thread and onPostExecute. It is set true just before
     * the copy loop and false in the catch, so onPostExecute sees false whenever any step of the
     * download threw.
     */
    public static boolean SuccessfullyDownload;
    /**
     * Written by MakeURL and read by DataUpload, so MakeURL must run first.
     */
    public static String Upload_Url = "";
    public static String val_name = "";
    /**
     * Random 16-character id from getSaltString, also copied into JOBID by FillValue.
     */
    public static String val_id;
    public static String ValueFirstUrl;
    String JOBID;
    /**
     * Download URL built from the server reply; written by the upload callback and read later by
     * the delayed runnable that starts the download.
     */
    String OutPUT;
    TextView txt_result;
    GifImageView gif;
    ImageButton btback;
    RelativeLayout rel_main;
    RelativeLayout rel_openfile;
    TextView fileopen, txttitle, txtsize, txtmessage, txtprocessmsg;
    FrameLayout framenative;
    String URLIs;
    private InterstitialAd mInterstitialAd;
    ImageButton btfilegift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exceltopdf_operation);
        framenative = findViewById(R.id.frame);

        btfilegift = findViewById(R.id.btfile_gift);
        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btfilegift.startAnimation(mAnimation);

        // The listener is attached after startAnimation, and onAnimationEnd starts the same
        // Animation again, so the gift button keeps animating for as long as the activity is
        // shown.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btfilegift.startAnimation(mAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mAnimation.setRepeatCount(2);
                System.out.println("=====>callreverse--->");

            }
        });

        btfilegift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        gif = findViewById(R.id.animated_gif);
        rel_main = findViewById(R.id.mainrootview);
        // Sets the Helvetica asset font on every TextView under the root layout before the
        // remaining views are looked up.
        overrideFonts(getApplicationContext(), rel_main);

        btback = findViewById(R.id.btn_back);
        // txtmessage is bound to the view id txt_processmsg and txtprocessmsg to txt_messageview;
        // the rest of the class refers only to the field names.
        txtmessage = findViewById(R.id.txt_processmsg);
        txtprocessmsg = findViewById(R.id.txt_messageview);


        rel_openfile = findViewById(R.id.rel_openfile);
        txttitle = findViewById(R.id.filetitle);
        txtsize = findViewById(R.id.filesize);
        fileopen = findViewById(R.id.fileopen);


        fileopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from the same folder, stored name and extension that DownloadFileFromURL
                // writes to, so it points at the downloaded file as long as the stored file name
                // has not changed since.
                final File Filepath = new File(Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3");

                System.out.println("=======>>OpenFile====>screee=====>>>" + Filepath);
                OpenPdfFile(Filepath);
            }
        });

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), Screen_home.class);
                startActivity(i);
                finish();
            }
        });

        rel_openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        // Four delays, all measured from onCreate, on the view's message queue: at 3 s, 6 s, 9 s
        // and 15 s. The 6 s and 9 s steps both show "Process 2/3". None of them depend on the real
        // upload or download state.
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


        // MakeURL must come before DataUpload because DataUpload reads the static Upload_Url that
        // MakeURL sets.
        MakeURL();
        FillValue();
        DataUpload();

        overrideFonts(getApplicationContext(), rel_main);
    }

    public void OpenPdfFile(File Filepath) {


        // The MIME type "application/azw3" decides which installed apps can receive the view
        // intent; if none can, openFileIntent shows a toast.
        openFileIntent(Filepath, "application/azw3");
    }

    public void openFileIntent(File path, String type) {
        try {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            // From API 24 on, a FileProvider content URI is needed instead of a file URI. Its
            // authority is the package name plus ".provider". If the path is not covered by that
            // provider, getUriForFile throws, and the outer catch shows "Can't open file".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", path);
            } else {
                fileUri = Uri.fromFile(path);
            }

            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            i.setDataAndType(fileUri, type);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {


                Toast.makeText(getApplicationContext(),
                        "Sorry, couldn't find a viewer for this kind of file",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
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
        // Fills the placeholder in Constant.CONVERT_URL with "3" and appends the upload endpoint
        // name.
        Upload_Url = String.format(Constant.CONVERT_URL, "3") + "convert-batch.php";
    }

    /**
     * Builds a 16-character string from a 36-character alphabet. nextFloat is in [0, 1), so the
     * index is 0 to 35. For example, 0.5 × 36 = 18 selects 'S'.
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
        // Ion runs the request asynchronously, so this text is set right after the upload starts,
        // not after it ends.
        txtmessage.setText("File Uploading");
    }

    // Uploads the file with Ion and schedules the download of the converted result
    public void ionJson(String url) {

        // Sends the stored file as one chunk (chunk 0 of 1), under the fixed name "pdf.pdf", with
        // target format azw3.
        File file = new File(PrefranceManager.GETFILEPATH());

        Ion.with(this)
                .load(url)
                .setMultipartParameter("name", "pdf.pdf")
                .setMultipartParameter("chunk", "0")
                .setMultipartParameter("chunks", "1")
                .setMultipartParameter("targetformat", "azw3")

                .setMultipartFile("file", file)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // On success, the response must be JSON containing "filename" and
                        // "server". If parsing fails, the stack trace is printed and the parse
                        // error is shown as a toast.
                        if (e == null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String filename = jsonObject.getString("filename");
                                String server = jsonObject.getString("server");

                                // The reply's "server" value fills the CONVERT_URL placeholder,
                                // and the filename is appended after a fixed path. For example,
                                // server "5" and filename "a.azw3" give CONVERT_URL formatted with
                                // "5", followed by "p3r68-cdx67/a.azw3".
                                OutPUT = String.format(Constant.CONVERT_URL, server) + "p3r68-cdx67/" + filename;

                                Log.d(TAG, "onCompleted: " + OutPUT);
                                // The download always starts 15 s after the reply arrives. No
                                // check is made that the conversion has finished by then.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        txtmessage.setText("File Downloading");
                                        new DownloadFileFromURL().execute(OutPUT);

                                    }
                                }, 15000);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toast.makeText(PDfToKindle_Operation.this, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Network or request errors only show a toast; the loading gif and
                            // status texts stay as they were.
                            Toast.makeText(PDfToKindle_Operation.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    void FillValue() {

        val_name = PrefranceManager.GETONLYFILENAME();
        val_id = getSaltString();
        JOBID = val_id;
    }

    void ShareFile() {

        // Uses the same file path as the opener. Unlike openFileIntent, it passes a plain file URI
        // and declares the type as application/pdf.
        final File Fileuri = new File(Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3");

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

        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();


    }


    /**
     * Downloads the URL given as its first argument into the converted-file path and reports
     * success only through the static flag, not its return value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Comes from getContentLength, which is -1 when the server sends no length. It is the
         * divisor for the progress percentage, and a zero value makes that division throw; the
         * outer catch then records the download as failed.
         */
        int lenghtOfFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {

            int count;
            try {


                URL url = new URL(f_url[0]);
                // Here first get lenghtOfFile
                URLConnection conection = url.openConnection();
                // This connection is used only to read the length. url.openStream below makes a
                // second request that supplies the body.
                conection.connect();
                // getting file length
                lenghtOfFile = conection.getContentLength();


                File dir = new File(Constant.PDF_TO_EXCEL);

                try {
                    // mkdir creates only the last folder level and returns false when the folder
                    // already exists, which is the usual case after the first download. The result
                    // is only logged.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3");


                // Try-with-resources closes both streams even if reading fails. An existing file
                // with the same name is overwritten.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3")) {
                    byte data[] = new byte[1024];

                    long total = 0;
                    SuccessfullyDownload = true;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }


                    output.flush();
                }


            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                System.out.println("=======>>>Error====>" + e);
                SuccessfullyDownload = false;
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);
            }


            // Always null; onPostExecute decides the outcome from SuccessfullyDownload instead.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {

            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);


            // Runs on the UI thread after doInBackground, so the view updates here are allowed.
            if (!SuccessfullyDownload) {

                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            } else {

                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);
                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".azw3");
                // Reads the length of the file just written to fill the size label.
                GetFileSize();

                Handler handler = new Handler();
                // Loads the interstitial 20 ms after the result card is shown.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        Ad();
                    }
                }, 20);


            }


        }

    }

    /**
     * Creates a new InterstitialAd on each call and shows it as soon as it loads. A failed load is
     * passed to the superclass and nothing else happens.
     */
    public void Ad() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_id));
        AdRequest adRequestInter = new AdRequest.Builder()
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
     * Typeface freshly created from the asset. Any exception, such as a missing asset, is
     * swallowed, and those views keep their current font.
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

    /**
     * No dialog id is handled; every id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * Uses integer division throughout. For example, 500,000 bytes → 488 → "488 Kb", and 3,500,000
     * bytes → 3417 KB → 3 → "3 Mb". A missing file has length 0 and shows "0 Kb".
     */
    void GetFileSize() {
        final File files1 = new File(Constant.PDF_TO_EXCEL + PrefranceManager.GETONLYFILENAME() + ".azw3");
        long FileLength = files1.length();
        FileLength = FileLength / 1024;
        System.out.println("=====>>>FileLengthFound===>" + FileLength);
        if (FileLength <= 1024) {
            System.out.println("==================FileSize====Found===>" + FileLength + " KB");
            txtsize.setText(FileLength + " Kb");
        } else {
            long SizeMB = FileLength / 1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
            txtsize.setText(SizeMB + " Mb");
        }

    }


    /**
     * Response handler for an AsyncHttpClient upload. On success it reads only "filename" and
     * fixes the server part to "3", then schedules the same 15 s delayed download as ionJson.
     */
    public class DoSignUpResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {

            System.out.println("=======>>>>>StartUploding====>");
            super.onStart();
        }


        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            System.out.println("===============>>----------===========success=>>" + responseBody);
            String response = new String(responseBody);
            System.out.println("=>>>=====>>>responce" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String filename = jsonObject.getString("filename");
                // Unlike ionJson, the server placeholder is always "3" here, whatever the reply
                // contains.
                OutPUT = String.format(Constant.CONVERT_URL, "3") + "p3r68-cdx67/" + filename;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);

                    }
                }, 15000);

                // Any exception inside this try is swallowed. Because the download is posted
                // before this line runs, a failure here does not cancel the download.
                txt_result.setText(OnlyFileName + ".azw3");

            } catch (Exception e) {

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Every HTTP failure, whatever its status code, is reported as an unsupported format,
            // and the loading gif is hidden.
            txtmessage.setText("File Format Not Supported");

            gif.setVisibility(View.GONE);
        }
    }
}
