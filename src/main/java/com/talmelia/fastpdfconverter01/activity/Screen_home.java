/*
 * Runs the app's home screen: a toolbar with a navigation drawer, five conversion tiles, six
 * floating buttons and an overflow popup, each of which starts a file-picker activity or an
 * external store, share or browser intent. onCreate sets the layout, lifts StrictMode thread
 * checks, asks AdManager for an interstitial, binds views in Initview, then starts the gift
 * animation, applies the custom font, builds the drawer and, on API 23 and up, requests storage
 * and camera permissions. Every tile and button click goes through the single onClick, compared by
 * reference. Most launches also call Ad_new, which shows the shared interstitial on about one call
 * in three. Back is replaced by a rating dialog.
 */
package com.talmelia.fastpdfconverter01.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.talmelia.fastpdfconverter01.AllfilesActivity;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.DocumentFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.ImageFilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.TextfilePicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftoepubfilepicker;
import com.talmelia.fastpdfconverter01.FIlePickerActivity.pdftokindleFilePicker;
import com.talmelia.fastpdfconverter01.Fragment.Fragment_text;
import com.talmelia.fastpdfconverter01.Menu.FloatingActionButton;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the click listener for every bound control, so onClick tells them apart by
 * comparing the clicked view against these fields.
 */
public class Screen_home extends AppCompatActivity implements View.OnClickListener{

    /**
     * Conversion tiles; each maps in onClick to a picker launch helper, not necessarily the one
     * its name suggests.
     */
    RelativeLayout bt_texttopdf,bt_exceltopdf,bt_imagetopdf,bt_wordtopdf,bt_ppttopdf;
    private InterstitialAd mInterstitialAd;
    /**
     * Tags the permission request so that its result can be matched to this call.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    ImageButton bthomesetting,btngift_home;
    private FloatingActionButton fab1,fab2,fab3,fab4,fab5,fab6;
    RelativeLayout rel_exit;
    FrameLayout frm_native;
    /**
     * Static, so it keeps pointing at the search field of the most recently created instance and
     * can be reached without an activity reference.
     */
    public static EditText searchview;
    TextView txtyes,txtexit;
    ImageView more;
    FrameLayout NativeAds_one;
    FrameLayout NativeAds_second;
    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout mDrawerLayout;
    RelativeLayout rel_rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);


        // Applies to API 10 and up; permitAll stops StrictMode from flagging disk or network work
        // done on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The local AdManager is discarded; Ad_new later reads the ad through
        // AdManager.getInstance() instead.
        AdManager adManager = new AdManager();
        adManager.createAd(this);

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // null here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // Order matters: Initview binds btngift_home and rel_rootview, which GiftIconAnimation and
        // overrideFonts use next, and the drawer toggle needs the toolbar set above.
        Initview();
        GiftIconAnimation();

        overrideFonts(getApplicationContext(), rel_rootview);
        setupNavitionDrawer();

        // Runtime permissions only exist from API 23; the method is annotated for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            Get_CameraAndStorage_Permission();


    }
    /**
     * Binds every view by id and registers this activity as the listener for fourteen controls:
     * the gift button, five tiles, the settings button, six floating buttons and the overflow
     * icon.
     */
    public void Initview() {

        searchview = findViewById(R.id.serachview);
        more = findViewById(R.id.more);
        btngift_home = findViewById(R.id.btnhome_gift);
        frm_native = findViewById(R.id.framelargnative);
        rel_exit = findViewById(R.id.exitdialog);
        txtyes = findViewById(R.id.txt_yes);
        txtexit = findViewById(R.id.txt_exit);
        bt_texttopdf = findViewById(R.id.text_to_pdf);
        bt_exceltopdf = findViewById(R.id.excel_to_Pdf);
        bt_imagetopdf = findViewById(R.id.image_to_Pdf);
        bt_wordtopdf = findViewById(R.id.Word_to_Pdf);
        bt_ppttopdf = findViewById(R.id.Ppt_to_Pdf);
        bthomesetting = findViewById(R.id.bthome_setting);
        fab1 = findViewById(R.id.fab12);
        fab2 = findViewById(R.id.fab22);
        fab3 = findViewById(R.id.fab32);
        fab4 = findViewById(R.id.fab42);
        fab5 = findViewById(R.id.fab52);
        fab6 = findViewById(R.id.fab62);
        NativeAds_one = findViewById(R.id.frm_nativefirst);
        NativeAds_second = findViewById(R.id.frm_nativesecond);
        rel_rootview = findViewById(R.id.rel_rootview);
        btngift_home.setOnClickListener(this);
        bt_texttopdf.setOnClickListener(this);
        bt_exceltopdf.setOnClickListener(this);
        bt_imagetopdf.setOnClickListener(this);
        bt_wordtopdf.setOnClickListener(this);
        bt_ppttopdf.setOnClickListener(this);
        bthomesetting.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);
        fab5.setOnClickListener(this);
        fab6.setOnClickListener(this);
        more.setOnClickListener(this);

        // replace, not add, keeps exactly one Fragment_text in the frame container, even when the
        // activity is recreated with a restored fragment; commit runs asynchronously, after this
        // method returns.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment_text fragment_text  =new Fragment_text();
        fragmentTransaction.replace(R.id.frame, fragment_text);
        fragmentTransaction.commit();



    }
    /**
     * Collects every permission out of read storage, write storage and camera that is not yet
     * granted, then asks for them in one dialog. For example, if only read storage is granted, the
     * array holds write storage and camera. Both branches below send the same array, so
     * permissionsNeeded only decides which branch runs. If all three are granted, the list is
     * empty and nothing is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, android.Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }

    }
    /**
     * Adds the permission to the list when it is not granted. It returns true if the permission is
     * granted, or if it is not granted and the system says a rationale should be shown. It returns
     * false only when the permission is missing and no rationale is due.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
     return true;
    }

    /**
     * Ties the drawer to the toolbar's navigation icon and routes drawer menu picks. mDrawerLayout
     * is looked up again here, so the method does not depend on the assignment in onCreate.
     */
    private void setupNavitionDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState sets the toggle icon to match whether the drawer is open right after setup.
        mDrawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        // A null tint list shows the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        // Header index 0 is the first header view; the title text is set to the app name resource.
        View headerLayout = navigationView.getHeaderView(0);
        TextView txt_nav_title = headerLayout.findViewById(R.id.nav_title_name);
        txt_nav_title.setText(getResources().getString(R.string.app_name));

        // Marks the item checked and closes the drawer. Conversion items call Ad_new first and
        // then post the picker launch 130 ms later on this thread's looper. Returning true keeps
        // the item shown as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    // The home item only rolls the ad chance, since this screen is already
                    // showing.
                    case R.id.nav_home:
                        Ad_new();
                        break;
                    case R.id.bt_pdftodoc:
                        Ad_new();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wordtopdf();
                            }
                        }, 130);
                        break;
                    case R.id.bt_pdftojpg:
                        Ad_new();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Image();
                            }
                        }, 130);
                        break;
                    // Finishes this activity, so leaving settings does not return to this instance
                    // through the back stack.
                    case R.id.nav_setting:
                        Intent i = new Intent(getApplicationContext(), screen_setting.class);
                        startActivity(i);
                        finish();
                        break;

                    case R.id.nav_Share:
                        ShareNow();
                        break;

                    case R.id.bt_pdftokindle:
                        Ad_new();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                kindle();
                            }
                        }, 130);
                        break;

                    case R.id.bt_pdftoepub:
                        Ad_new();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                epub();
                            }
                        }, 130);
                        break;

                    case R.id.bt_pdftotext:
                        Ad_new();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bt_texttopdf();
                            }
                        }, 130);
                        break;

                    case R.id.nav_rate:
                        RateNow();
                        break;

                }
                return true;
            }
        });
    }
    /**
     * Restarts the same animation from each onAnimationEnd, so the gift button keeps animating for
     * as long as the callbacks fire. onAnimationRepeat runs only if the animation resource itself
     * repeats, and it then sets the repeat count to 2.
     */
    public void GiftIconAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btngift_home.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                btngift_home.startAnimation(anim);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                animation.setRepeatCount(2);

            }
        });
    }
    /**
     * super is not called, so Back never closes this screen directly; the rating dialog decides
     * what happens.
     */
    @Override
    public void onBackPressed() {
            displayRatingDialogue(Screen_home.this);
    }

    /**
     * Returns false when there is no active network, where getActiveNetworkInfo gives null, or
     * when it is present but not connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * Walks the view tree depth-first: ViewGroups recurse into each child, and TextView leaves,
     * including subclasses such as Button and EditText, get the font loaded from the app assets. A
     * new Typeface is created for each TextView. Any exception, for example a missing asset, ends
     * the walk without notice, and the views not yet reached keep their default font.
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
     * Starts activities from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
     * ActivityOptions.makeCustomAnimation needs API 16, hence the JELLY_BEAN target.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {

        if (v==btngift_home){

        }
        else if ( v==bthomesetting ){
            // Launches settings with the enter/exit animations, rolls the ad chance, then finishes
            // this screen.
            Intent myIntent = new Intent(getApplicationContext(), screen_setting.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                    R.anim.enter, R.anim.exits);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());
            Ad_new();
            finish();
        }
        else if (v==bt_texttopdf){
            // Tiles launch first and then roll the ad. The mapping is text to the text picker,
            // excel to the kindle picker, image to the image picker, word to the document picker
            // and ppt to the epub picker.
            bt_texttopdf();
            Ad_new();
        }

        else if (v==bt_exceltopdf){
            kindle();
            Ad_new();
        }
        else if (v==bt_imagetopdf){
            Image();
            Ad_new();
        }
        else if (v==bt_wordtopdf){
            wordtopdf();
            Ad_new();
        }
        else if (v==bt_ppttopdf){
            epub();
            Ad_new();
        }
        else if (v==fab1){
            Ad_new();
            Intent myIntent = new Intent(getApplicationContext(), AllfilesActivity.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                    R.anim.enter, R.anim.exits);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());
        }
        else if (v==fab2){

            Ad_new();
            Intent myIntent = new Intent(getApplicationContext(),TextfilePicker.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                    R.anim.enter, R.anim.exits);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());

        }
        else if (v==fab3){
            Ad_new();
            Intent myIntent = new Intent(getApplicationContext(),pdftokindleFilePicker.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                    R.anim.enter, R.anim.exits);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());

        }
        else if (v==fab4){
        Ad_new();
        Intent myIntent = new Intent(getApplicationContext(),ImageFilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        }
        else if (v==fab5){
        Ad_new();
        Intent myIntent = new Intent(getApplicationContext(), DocumentFilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        }
        else if (v==fab6){
        Ad_new();
        Intent myIntent = new Intent(getApplicationContext(), pdftoepubfilepicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        }
        else if (v==more) {
            // The popup is anchored to the overflow icon and built from the menu resource. Only
            // share, more, rate and privacy have handlers, and every item returns true.
            PopupMenu popupMenu = new PopupMenu(this, more);
            getMenuInflater().inflate(R.menu.menu_, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.share:

                            ShareNow();

                            break;
                        case R.id.more:
                            MoreApps();
                            break;

                        case R.id.rate:
                            RateNow();
                            break;

                        case R.id.privacy:
                            privacy();
                            break;

                    }
                    return true;
                }
            });
            popupMenu.show();
        }
    }
    /**
     * The BROWSABLE category limits matches to activities that accept web links. There is no
     * catch, so a device with no match throws ActivityNotFoundException.
     */
    public void privacy(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://apps-developer.example/2018/09/privacy-policy.html"));
        startActivity(intent);
    }
    /**
     * Opens the text file picker with the shared launch pattern: application context, new-task
     * flag and the enter/exits animation bundle.
     */
    public void bt_texttopdf(){
        Intent myIntent = new Intent(getApplicationContext(),TextfilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
    }
    /**
     * Opens the kindle-conversion picker with the same launch pattern.
     */
    public void kindle(){
        Intent myIntent = new Intent(getApplicationContext(),pdftokindleFilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
    }
    /**
     * Unlike the other helpers, this one starts the picker through the activity itself, and only
     * on API 16 and up; below that the call does nothing.
     */
    public void Image(){
        Intent myIntent = new Intent(getApplicationContext(),ImageFilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(myIntent, options.toBundle());
        }
    }
    /**
     * Opens the document picker with the same launch pattern.
     */
    public void wordtopdf(){
        Intent myIntent = new Intent(getApplicationContext(), DocumentFilePicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
    }
    /**
     * Opens the epub-conversion picker with the same launch pattern.
     */
    public void epub(){
        Intent myIntent = new Intent(getApplicationContext(), pdftoepubfilepicker.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext() ,
                R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
    }
    /**
     * Opens the developer's store listing as a web URI through ACTION_VIEW; the catch sends an
     * identical intent.
     */
    public void MoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        }
    }
    /**
     * Tries the market scheme URI first, which a store app handles. If no activity accepts it, it
     * falls back to the https store page for the same package name.
     */
    void RateNow(){
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * Sends plain text with a subject and a body ending in a store link built from this package
     * name; createChooser makes the picker appear on every share.
     */
    void ShareNow(){
        final String appPackageName = getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "PDF to Word Conversion");
        String sAux = "PDF to Word Conversion\n\n" + "Let me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + appPackageName;
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share With Frinds"));
    }
    /**
     * nextInt(3) returns 0, 1 or 2, and only 1 acts, so about one call in three. On 1, a loaded ad
     * is shown, an ad that is still loading is left alone, and a null ad triggers createAd. For
     * example, a roll of 2 only writes the log line.
     */
    public void Ad_new() {
        int Max = 3;

        AdManager adManager = AdManager.getInstance();
        InterstitialAd ad = adManager.getAd();

        Random r = new Random();
        int randomNum = r.nextInt(Max);
        if (randomNum == 1) {
            if (ad != null) {
                if (ad.isLoaded()) {
                    ad.show();
                }
            } else {
                adManager.createAd(this);
            }
        }
        // Logs each roll under an empty tag, whether or not an ad was shown.
        Log.d("", "Ad_new: " + randomNum);
    }
    /**
     * Builds an untitled dialog with a transparent window background, so only the rating layout's
     * own shapes show. The dialog is cancelable by default, so Back again just closes it.
     */
    public void displayRatingDialogue(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating_dialog);
        TextView noThanks = dialog.findViewById(R.id.no_thanks);
        noThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No thanks cancels the dialog and starts the launcher home intent, which moves
                // the app to the background without finishing this activity.
                dialog.cancel();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });
        TextView rateUs = dialog.findViewById(R.id.rate_us);
        rateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Rate us opens the web store page for the passed activity's package, with no
                // market-scheme attempt and no fallback.
                String rateApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateApp));
                activity.startActivity(rateAppIntent);
            }
        });
        dialog.show();
    }

}
