/*
 * Shows a list of files in a RecyclerView, with one banner-ad row mixed in, and opens a tapped
 * file in PdfViewActivity. The constructor builds MDatasize with the ad placeholder and checks
 * connectivity once. getItemViewType reads each entry's type so that onCreateViewHolder can
 * inflate a file row (type 0) or a banner row (type 1). onBindViewHolder then fills the file row
 * or starts the banner load. A tap stores the position, bare file name and path in
 * PrefranceManager before launching the viewer, and filterList swaps in a new list and redraws
 * everything.
 */
package com.talmelia.fastpdfconverter01.adeptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;
import com.talmelia.fastpdfconverter01.activity.PdfViewActivity;

import java.io.File;
import java.util.ArrayList;

public class AllfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {

    Context context;
    AdView mAdView;
    public ArrayList<DetailClass> MDatasize = new ArrayList<>();
    public ArrayList<String> Mdataname= new ArrayList<>();
    /**
     * Static, so it is shared by every AllfileAdapter and read by the static ViewHolderAdMob; each
     * constructor call overwrites it with the connectivity state at that moment.
     */
    public static boolean isPresentinternet = false;

    /**
     * Builds a list with a banner placeholder at index 1, so [a, b, c] becomes [a, ad, b, c].
     * Lists of zero or one file get no placeholder. MDatasize and Mdataname belong to this
     * adapter.
     */
    public AllfileAdapter(Context context, ArrayList<DetailClass> MData) {
        MDatasize= new ArrayList<>();
        this.context = context;
        for(int i=0; i<MData.size(); i++){
            if(i==1){
                // Insert a banner ad placeholder (view type 1) at position 1
                MDatasize.add(1,new DetailClass(null,null,null,null,1));
                // The file that was at index 1 goes after the placeholder, so every later file
                // sits one position lower than in MData; for example, MData index 3 ends up at
                // position 4.
                MDatasize.add(MData.get(i));
            }
            else {
                MDatasize.add(MData.get(i));
            }
        }
        // Names are appended in list order, one per entry with the placeholder included.
        for (int i = 0; i <= MDatasize.size()-1; i++) {
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Connectivity is read once here, when the adapter is built, not on each bind.
        isPresentinternet = isNetworkAvailable();

    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each DetailClass picks the row layout: 0 for a file, 1 for the banner
        // placeholder built in the constructor.
        return MDatasize.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);

        // Only types 0 and 1 get a holder; for any other type viewHolder stays null.
        switch (viewType){
            case 0:
                View v = inflater.inflate(R.layout.alltextfilelist_adeptor,parent,false);
                viewHolder = new ItemHolder(v);

                break;
            case 1:
                View v2 = inflater.inflate(R.layout.banner_ad,parent,false);
                viewHolder = new bannerad(v2);
                break;
        }

        return viewHolder;
}

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, so each cast below matches the layout that
        // onCreateViewHolder inflated for it.
        switch (holder.getItemViewType()){
            case 0:
                 final   ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // Prefixing an empty string turns the size into text; passing a bare int to
                // setText would be read as a string resource id.
                itemHolder.txtsize.setText(""+MDatasize.get(position).getSize());
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());

                // The listener keeps the position it was bound with, and on a tap saves that
                // position, the bare name and the path in PrefranceManager before starting
                // PdfViewActivity.
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefranceManager.PUTPOSITION(position);
                        final File files = new File(MDatasize.get(position).getFilePath());
                        System.out.println("======>files.getName====>"+ files.getName());
                        String strname=files.getName();
                        // Strips only the last extension, and only when the first dot is not at
                        // index 0: "report.v2.pdf" gives "report.v2", while ".notes" stays as it
                        // is.
                        if(strname.indexOf(".") > 0) {
                            strname = strname.substring(0, strname.lastIndexOf("."));
                        }
                        System.out.println("======>files.getName====>"+ strname);
                        PrefranceManager.PUTONLYFILENAME(strname);
                        PrefranceManager.PUTFILEPATH(MDatasize.get(position).getFilePath());
                        Intent i=new Intent(context, PdfViewActivity.class);
                        // File is Serializable, so it goes into the Intent as a serializable extra
                        // under the key "path".
                        i.putExtra("path",files);
                        context.startActivity(i);

                    }
                });

                break;
            case 1:
                bannerad bannerad = (AllfileAdapter.bannerad)holder;
                showBannerAd(bannerad.adview);
                break;
        }

    }
    private void showBannerAd(final AdView mAdView) {
        // The banner stays hidden until onAdLoaded shows it, so a failed load leaves no visible ad
        // in the row; every bind sends a fresh ad request.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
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
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public int getItemCount() {
        System.out.println("===>MDataSize===>"+MDatasize.size());
        return MDatasize.size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtname, txtsize, txtdate;
        FrameLayout frameLayout;
        RelativeLayout rootmain;
        NativeExpressAdView nativeExpressAdView;
        ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.label);
            txtsize = itemView.findViewById(R.id.filesize);
            txtdate = itemView.findViewById(R.id.creationdate);
            frameLayout = itemView.findViewById(R.id.nativeframe);
            rootmain = itemView.findViewById(R.id.root_main);
            nativeExpressAdView = new NativeExpressAdView(context);
            // Fonts are replaced once, when the holder is created, for every TextView under
            // root_main, not again on each bind.
            overrideFonts(context,rootmain);

        }

        @Override
        public void onClick(View v) {
        }


    }

    /**
     * Walks the view tree depth-first: a ViewGroup recurses into each child and each TextView leaf
     * gets the Helvetica_C.otf asset font. Every call has its own try, so an exception such as a
     * missing asset leaves only that view with its current typeface while its siblings are still
     * tried.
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
    public String getTextToShowInBubble(int pos) {
        return null;
    }
    public void filterList(ArrayList<DetailClass> filterdNames) {
        // Assigns the given list directly, so later changes the caller makes to it show up here;
        // no ad placeholder is inserted into it.
        MDatasize = filterdNames;
        notifyDataSetChanged();
    }
    /**
     * When isPresentinternet is true, builds a native express ad in code and swaps it into
     * nativeframe once it loads. The frame is made visible whichever branch runs, and any
     * exception while setting up the ad is ignored.
     */
    public static class ViewHolderAdMob  extends RecyclerView.ViewHolder {
        public AdView mAdView;
        private Context resources;
        NativeExpressAdView nativeExpressAdView;
        public FrameLayout frameLayout;

        public ViewHolderAdMob(View view, Context context) {
            super(view);
            Log.e("ADMOB==>" , ":Loade");
            frameLayout = view.findViewById(R.id.nativeframe);
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {

                    frameLayout.setVisibility(View.VISIBLE);
                    try {

                        nativeExpressAdView = new NativeExpressAdView(context);
                        nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                        // FULL_WIDTH stretches the ad to the frame's width, with a height of 100
                        // dp.
                        nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
                        frameLayout.setVisibility(View.VISIBLE);

                        nativeExpressAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                frameLayout.setVisibility(View.VISIBLE);
                                // Clearing the frame first keeps only one ad view in it if
                                // onAdLoaded fires more than once.
                                frameLayout.removeAllViews();
                                frameLayout.addView(nativeExpressAdView);
                            }

                        });


                    } catch (Exception ignored) {

                }

            }
        }

        public Context getResources() {
            return resources;
        }
    }
    public static class bannerad extends RecyclerView.ViewHolder{
        AdView adview;

        public bannerad(View itemView) {
            super(itemView);
            // Holds the AdView from banner_ad, which showBannerAd loads again on every bind.
            adview=itemView.findViewById(R.id.adView);
        }
    }

}
