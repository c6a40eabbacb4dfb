/*
 * Uploads the PDF whose path is stored in PrefranceManager to a conversion server, reads the
 * converted file's name from the JSON reply, and after a delay downloads the EPUB into
 * Constant.PDF_TO_EPUB under the stored base name. Once the download ends it shows the file name,
 * size and an open button, then loads an interstitial ad. onCreate must run MakeURL before
 * DataUpload, because ionJson reads the static Upload_Url that MakeURL sets. The upload callback
 * stores the download link in OutPUT and the download task reports its result through the static
 * SuccessfullyDownload flag. The EPUB path is rebuilt from the same preference in every method
 * that touches the file, so those methods stay in step.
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

public class PDFToEpub_Operation extends Activity {
    TextView txt_result,txtmessage, txtprocessmsg;
    /**
     * Static and set by MakeURL on each onCreate, so it holds the endpoint of the most recently
     * created instance of this screen.
     */
    public static String Upload_Url = "";
    public static String val_id;
    public static String val_name = "";
    public static final int progress_bar_type = 0;
    ImageButton btback, btfilegift;
    private InterstitialAd mInterstitialAd;
    String URLIs;
    GifImageView gif;
    /**
     * Download link built from the server's reply. The delayed runnables read it after the reply
     * handler has assigned it.
     */
    String OutPUT;
    RelativeLayout rel_openfile,rel_main;
    TextView txttitle, txtsize;
    String JOBID;
    private static final String TAG = "LOGID:--";
    public static String ValueFirstUrl;
    public static String FILENAME;
    public static String OnlyFileName;

    /**
     * Written only by DownloadFileFromURL.doInBackground and read in its onPostExecute. It is true
     * once both streams open, and false after any exception in the download.
     */
    public static boolean SuccessfullyDownload;
    FrameLayout framenative;

    TextView fileopen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppttopdf_operation);

        framenative = findViewById(R.id.frame);
        btfilegift = findViewById(R.id.btfile_gift);

        // The listener restarts the same animation each time it ends, so the gift button keeps
        // animating while the screen is open.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btfilegift.startAnimation(startAnimation);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                btfilegift.startAnimation(startAnimation);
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
        overrideFonts(getApplicationContext(), rel_main);
        btback = findViewById(R.id.btn_back);
        txtmessage = findViewById(R.id.txt_processmsg);
        txtprocessmsg = findViewById(R.id.txt_messageview);
        rel_openfile = findViewById(R.id.rel_openfile);
        txttitle = findViewById(R.id.filetitle);
        txtsize  = findViewById(R.id.filesize);

        fileopen = findViewById(R.id.fileopen);
        fileopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path that DownloadFileFromURL writes to: the folder constant plus the
                // stored base name plus ".epub".
                File Filepath = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
                OpenPdfFile(Filepath);

            }
        });

        //Click event for back button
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
            public void onClick(View v) {
            }
        });

        //Apply Below method just for change text for initial basis
        txtprocessmsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These four timers fire 3, 6, 9 and 15 seconds after onCreate. They change only
                // the label and do not follow the real upload or download, so "Process 3/3" can
                // appear before the download has started or after it has finished.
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

        // Order matters: MakeURL sets Upload_Url, FillValue fills the job fields, and DataUpload
        // then sends the request to that URL.
        MakeURL();
        FillValue();
        DataUpload();

        overrideFonts(getApplicationContext(), rel_main);
    }

    /**
     * The viewer is chosen by the "application/epub+zip" type. If no app handles it, a toast is shown
     * instead.
     */
    public void OpenPdfFile(File file) {
        String type = "";
        type = "application/epub+zip";
        openFileIntent(file, type);
    }


    /**
     * On Android N and later the file is wrapped in a FileProvider content URI whose authority is
     * the package name plus ".provider". Older versions use a plain file URI. Read permission is
     * granted to the viewer. If no app handles the type, "couldn't find a viewer" is shown. Any
     * other exception, such as one from building the URI, shows "Can't open file" instead.
     */
    public void openFileIntent(File file, String type) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();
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
        // String.format fills the format specifier in Constant.CONVERT_URL with "3", and the
        // endpoint name is appended. The same formatted prefix is reused for the download link in
        // ionJson.
        Upload_Url = String.format(Constant.CONVERT_URL, "3") + "convert-batch.php";
        URLIs = getSaltString();

    }

    /**
     * Builds a 16-character string from 36 uppercase letters and digits. nextFloat is in [0,1), so
     * the index runs from 0 to 35. For example, 0.5 × 36 = 18 picks 'S'. Each call gives a new
     * value.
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
        txtmessage.setText("File Uploading");
    }


    /**
     * Sends the whole file as a single multipart chunk (chunk 0 of 1) under the fixed name
     * "pdf.pdf", with "epub" as the target format, and reads the reply as a string. A transport
     * error shows its message as a toast, and in that case no download is started.
     */
    private void ionJson(String url) {
        File file = new File(PrefranceManager.GETFILEPATH());
        Ion.with(PDFToEpub_Operation.this)
                .load(url)
                .setMultipartParameter("name", "pdf.pdf")
                .setMultipartParameter("chunk", "0")
                .setMultipartParameter("chunks", "1")
                .setMultipartParameter("targetformat", "epub")
                .setMultipartFile("file", file)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        if (e == null) {
                            try {
                                JSONObject emps = new JSONObject(result);
                                String filename = emps.getString("filename");
                                // The download link is the returned "filename" appended to a fixed
                                // path. The download starts 10 seconds after this reply. If
                                // "filename" is missing, the JSONException's message is shown as a
                                // toast.
                                OutPUT = String.format(Constant.CONVERT_URL, "3") + "p3r68-cdx67/" + filename;

                                System.out.println("=>>>=====>>>SuccessOutPut====>" + OutPUT);
                                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>" + OutPUT);
                                // The 10-second wait runs on this Handler before the download task
                                // starts. During that time the label still reads "File Uploading".
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        txtmessage.setText("File Downloading");
                                        new DownloadFileFromURL().execute(OutPUT);
                                    }
                                }, 10000);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toast.makeText(PDFToEpub_Operation.this, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PDFToEpub_Operation.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * val_name takes the stored base name, and JOBID gets a fresh random 16-character id. Both are
     * filled once for each onCreate.
     */
    void FillValue() {

        val_name = PrefranceManager.GETONLYFILENAME();
        val_id = getSaltString();
        JOBID = val_id;
    }


    /**
     * Downloads the URL given as the first argument straight into the EPUB path. Success or
     * failure is passed to onPostExecute through SuccessfullyDownload, not through the return
     * value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The URL is opened twice. The first connection gives only the content length, and
                // the data is read from a second stream opened by url.openStream().
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                File dir = new File(Constant.PDF_TO_EPUB);
                try {
                    // mkdir creates only the last folder. It returns false when the folder already
                    // exists, and the download goes on either way. If the parent folder is
                    // missing, opening the output file then fails and the download counts as
                    // failed.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // input stream to read file - with 8k buffer
                System.out.println("======>>>SaveFileNameWithUrl=====>" + Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");

                // Output stream to write file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub")) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    // The flag is set before any bytes are read, so a later read or write
                    // exception still turns it back to false in the outer catch.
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
                // Failure is also saved to preferences. This task never writes true there.
                PrefranceManager.PUTTDOWNLOADSUCCESS(false);

            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("===========>>Dispmiss==>" + SuccessfullyDownload);
            if (SuccessfullyDownload == false) {
                txtmessage.setText("Download Fail ");
                txtprocessmsg.setText("Server Error. ");
                gif.setVisibility(View.GONE);
            } else {
                txtmessage.setText("Download Compelete");
                txtprocessmsg.setText("Download Compelete");
                gif.setVisibility(View.GONE);
                rel_openfile.setVisibility(View.VISIBLE);

                txttitle.setText(PrefranceManager.GETONLYFILENAME() + ".epub");
                GetFileSize();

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
     * Sends the EPUB through an ACTION_SEND chooser, using a plain file URI and the MIME type
     * "application/pdf".
     */
    void ShareFile() {
        File Fileuri = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
        System.out.println("======InFileArrayName====>" + Fileuri);
        Uri uri = Uri.fromFile(Fileuri);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));

    }

    /**
     * Response handler for the async-http client. Unlike ionJson, it also reads "server" from the
     * reply to fill the URL format, and it waits 15 seconds before downloading.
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
                JSONObject emps = new JSONObject(response);
                String filename = emps.getString("filename");
                String server = emps.getString("server");
                // If "server", "filename" or "id" is missing, the JSONException is caught by the
                // empty catch below, so nothing is shown to the user.
                OutPUT = String.format(Constant.CONVERT_URL, server) + "p3r68-cdx67/" + filename;

                System.out.println("=>>>=====>>>SuccessOutPut====>" + OutPUT);
                System.out.println("=======>>URL----->>>DOWNLOAD=====>>>" + OutPUT);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        txtmessage.setText("File Downloading");
                        new DownloadFileFromURL().execute(OutPUT);
                    }
                }, 15000);

                //Set text on result view
                txt_result.setText(OnlyFileName + ".epub");
                String jobId = emps.getString("id");
                System.out.println("======>>FindJobId====>" + jobId);

            } catch (Exception e) {

            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Shown for every failure, whatever the status code or error.
            txtmessage.setText("File Format Not Supported");
            gif.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the back button: it returns to Screen_home and closes this screen instead of going
     * back through the activity stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Screen_home.class);
        startActivity(i);
        finish();
        finish();
    }


    @Override
    protected Dialog onCreateDialog(int id) {

        return null;
    }


    /**
     * A new interstitial is created on each call and shown as soon as it loads. A load failure is
     * only passed to the superclass, so nothing is shown.
     */
    public void Ad() {

        mInterstitialAd = new InterstitialAd(PDFToEpub_Operation.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_id));
        AdRequest adRequestInter = new AdRequest.Builder().build();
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
     * Walks the view tree depth-first and sets the asset font on every TextView, which includes
     * its subclasses such as Button. A new Typeface is created for each view. Any exception, such
     * as a missing asset, stops the walk silently and leaves the remaining views with their
     * default font.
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
     * Bytes are divided by 1024 with integer division, so sizes are rounded down. For example,
     * 800000 bytes gives 781 → "781 Kb", and 3500000 bytes gives 3417, which is over 1024, so
     * 3417/1024 = 3 → "3 Mb". A missing file has length 0 and shows "0 Kb".
     */
    void GetFileSize() {
        File filess = new File(Constant.PDF_TO_EPUB + PrefranceManager.GETONLYFILENAME() + ".epub");
        long FileSizebyte = filess.length();
        FileSizebyte = FileSizebyte / 1024;
        System.out.println("=====>>>FileLengthFound===>" + FileSizebyte);

        //Make Perfect Size
        if (FileSizebyte <= 1024) {
            System.out.println("==================FileSize====Found===>" + FileSizebyte + " KB");
            txtsize.setText(FileSizebyte + " Kb");

        } else {
            long SizeMB = FileSizebyte / 1024;
            System.out.println("==================FileSize====Found===>" + SizeMB + " Mb");
            txtsize.setText(SizeMB + " Mb");

        }

    }
}
