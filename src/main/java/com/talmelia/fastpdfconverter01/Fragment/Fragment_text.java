/*
 * Lists every PDF found under external storage and lets the shared search box on the home screen
 * filter that list by name. onCreateView hides the action layout and starts an interstitial ad
 * that shows itself once it loads. It then hands FileUtils.scanThenShow a recursive scan that
 * fills detailClasses, plus a completion step that builds the adapter, toggles the empty-state
 * text and attaches the text watcher. Each text change reruns filter over the full detailClasses
 * list and passes the matching subset to the adapter.
 */
package com.talmelia.fastpdfconverter01.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.FileUtils;
import com.talmelia.fastpdfconverter01.activity.Screen_home;
import com.talmelia.fastpdfconverter01.adeptor.AllfileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_text extends Fragment {
    static String FILENAME = null;
    /**
     * Static, so every instance shares it; onCreate reads it, but nothing in this class adds to
     * it.
     */
    public static ArrayList<File> inFiles = new ArrayList<File>();
    /**
     * These lists belong to this instance; each onCreate and each scan appends to them.
     */
    ArrayList<String> FileSize = new ArrayList<>();
    ArrayList<String> FileDates = new ArrayList<>();
    public static String OnlyFileName = null;
    AllfileAdapter allfileAdapter;
    RecyclerView relfile_recycleview;
    RelativeLayout action_layout;
    Context mcontext;
    ArrayList<String> FileNameList = new ArrayList<>();
    public   static ArrayList<String> Mdataname = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    ArrayList<DetailClass> detailClasses = new ArrayList<>();
    /**
     * Counts each PDF the scan matches, including those left out for being under 1 KB;
     * onCreateView resets it.
     */
    public int pos = 0;
    TextView txtnodata;
    TextWatcher watcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("==========>>>Found====>>------>>>>>>FileName====>"+FileNameList.size());
        System.out.println("==========>>>Found====>>------>>>>>>FileSize====>"+FileSize.size());
        System.out.println("==========>>>Found====>>------>>>>>>FilePath====>"+inFiles.size());
        // Walks the shared static inFiles, so FileDates reflects whatever other code has put
        // there, not this fragment's own scan.
        for (int i=0;i<=inFiles.size()-1;i++) {
            File file = inFiles.get(i);
            Date lastModDate = new Date(file.lastModified());
            FileDates.add(String.valueOf(lastModDate));
            System.out.println("=====>>FileSize====>>----->" + FileDates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alltextfile_fragment, container, false);
        relfile_recycleview = rootView.findViewById(R.id.allfilelistview);
        action_layout=rootView.findViewById(R.id.action_layout1);
        action_layout.setVisibility(View.GONE);
        Ad();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relfile_recycleview.setLayoutManager(linearLayoutManager);
        // Search_Dir only appends, so clearing the list and pos here keeps a recreated view from
        // listing every file twice.
        detailClasses = new ArrayList<>();
        pos = 0;
        txtnodata=rootView.findViewById(R.id.txtnodata);
        final Context context = getActivity();
        // The scan runs off the main thread and must finish before the adapter is built, because
        // the adapter receives the filled detailClasses. The search starts with the list.
        FileUtils.scanThenShow(relfile_recycleview, new Runnable() {
            @Override
            public void run() {
                Search_Dir(Environment.getExternalStorageDirectory());
            }
        }, new Runnable() {
            @Override
            public void run() {
                allfileAdapter = new AllfileAdapter(context,detailClasses);
                relfile_recycleview.setAdapter(allfileAdapter);
                if(detailClasses.size()>0){
                    txtnodata.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.VISIBLE);
                }
                // The watcher is added only after allfileAdapter exists, because filter calls
                // allfileAdapter.filterList and would fail on a null adapter. The field is read
                // when this step runs, not when the Runnable is created.
                Screen_home.searchview.addTextChangedListener(watcher);
            }
        });
        // The view's listener on the shared search view is removed in onDestroyView.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        };


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Screen_home.searchview.removeTextChangedListener(watcher);
    }

    /**
     * Builds an interstitial with the ad unit id from resources and starts loading it; the
     * listener below shows it as soon as it loads, with no user action.
     */
    public void Ad() {
        mInterstitialAd = new InterstitialAd(getActivity());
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
                // Shows the ad the moment loading succeeds; a failed load only falls through to
                // the default handler, so nothing is shown.
                mInterstitialAd.show();

            }
        });

        mInterstitialAd.loadAd(adRequestInter);
    }


    /**
     * Matches by case-insensitive substring on the name, always starting from the full
     * detailClasses. Deleting characters therefore widens the result again, and empty text matches
     * every entry, because contains("") is true.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<DetailClass> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (DetailClass s : detailClasses) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        allfileAdapter.filterList(filterdNames);
    }

    /**
     * Depth-first recursive walk. A null from listFiles, for example from an unreadable folder, is
     * skipped, so that branch adds nothing.
     */
    public void Search_Dir(File dir) {
        String pdfPattern = ".pdf";
        File FileList[] = dir.listFiles();
        if (FileList != null) {
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    Search_Dir(FileList[i]);
                } else {
                    // The suffix test is case-sensitive, so a file named "A.PDF" is not listed.
                    if (FileList[i].getName().endsWith(pdfPattern)) {
                        String Name = FileList[i].getName();
                        String Path = FileList[i].getAbsolutePath();
                        Date d = new Date(FileList[i].lastModified());
                        String strsize;
                        // Integer division truncates. For example, 3,500,000 bytes gives 3417 KB,
                        // which is over 1024, so the branch below shows 3417/1024 = 3 "Mb". A
                        // 700-byte file gives 0 "Kb".
                        long filesizes = FileList[i].length() / 1024;
                        if (filesizes <= 1024) {
                            FileSize.add(filesizes + " Kb");
                            strsize=filesizes + " Kb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);
                        } else {
                            long SizeMB = filesizes / 1024;
                            FileSize.add(SizeMB + " Mb");
                            strsize=SizeMB + " Mb";
                            System.out.println("======>>>SizeFoundIS====>" + filesizes);

                        }


                        System.out.println("=======FileName=--==>" + Name);
                        if (pos % 5 == 0) {
                            // Files under 1024 bytes come out as 0 here and are never added,
                            // though pos still advances for them.
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name,strsize,Path,d.toString(),0));
                            }
                        } else {
                            if (filesizes > 0) {
                                detailClasses.add(new DetailClass(Name,strsize,Path,d.toString(),0));
                            }
                        }
                        pos++;

                    }
                }
            }
        }
    }
}
