/*
 * Feeds a RecyclerView from a list of file records: a record of type 0 becomes a row showing its
 * name, size and creation date, and a record of type 2 becomes a frame that may hold a native
 * express ad. The record's getType value is used as the view type, so onCreateViewHolder and
 * onBindViewHolder switch on the same numbers. Tapping a row's more icon stores the row position
 * in the static GetPosition and then calls the shared CallbackEvent. Tapping the row body asks the
 * fragment to open the record's file path. Connectivity is sampled once in the constructor into a
 * static flag that ad holders read when they are built.
 */
package com.talmelia.fastpdfconverter01.adeptor;

import android.content.Context;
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
import com.talmelia.fastpdfconverter01.Fragment.Fragment_ppttopdf;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;

import java.util.ArrayList;

public class PPTtoPDf_adeptor  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {
    /**
     * The caller's list is kept by reference and not copied, so edits the caller makes to it are
     * what this adapter reads.
     */
    ArrayList<CompressfileDetailsClass> MData = new ArrayList<>();
    Context context;
    private ArrayList<String> FileSize_Orijinal = new ArrayList<>();
    private ItemCallClickLister clickListener;
    CallbackEvent callbackEvent;
    Fragment_ppttopdf fragment_ppttopdf;
    /**
     * Static, so it is shared by every instance of this adapter; it is written just before
     * ItemClick fires, so a handler can read the tapped row from here.
     */
    public static int GetPosition;
    /**
     * Static because ViewHolderAdMob is a static nested class with no adapter instance to read
     * from; each constructor call overwrites it.
     */
    public static boolean isPresentinternet = false;
    public PPTtoPDf_adeptor(Context context, ArrayList<CompressfileDetailsClass> MData, CallbackEvent callbackEvent, Fragment_ppttopdf fragment_ppttopdf) {
        this.context = context;
        this.MData = MData;
        this.callbackEvent = callbackEvent;
        // Must come after context is assigned, since isNetworkAvailable uses it; the result is a
        // snapshot and is not refreshed later.
        isPresentinternet = isNetworkAvailable();
        this.fragment_ppttopdf=fragment_ppttopdf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Only view types 0 and 2 are matched; a record whose getType returns anything else
        // reaches the return with viewHolder still null.
        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.ppttopdf_adeptor, parent, false);
                viewHolder = new PPTtoPDf_adeptor.ItemHolder(v0);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                // The ad holder gets the adapter's context, which it uses both to build the ad
                // view and to read the ad unit id string.
                viewHolder = new ViewHolderAdMob(v2, context);
                break;
        }
        return viewHolder;
    }

    /**
     * Walks the view tree depth first, recursing into every ViewGroup and giving each TextView
     * leaf a typeface loaded from the asset font file; any exception, such as a missing asset, is
     * swallowed and the views keep their default font.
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, so the result is true only
        // when a network exists and reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's view type is the one it was created with, so each case knows which holder
        // class the cast below needs.
        switch (holder.getItemViewType()) {
            case 0:
                PPTtoPDf_adeptor.ItemHolder itemHolder = (PPTtoPDf_adeptor.ItemHolder) holder;
                itemHolder.txtname.setText(MData.get(position).getName());
                // Appending an empty string turns whatever getSize returns into text, so setText
                // never gets an int that it would treat as a resource id.
                itemHolder.txtsize.setText(MData.get(position).getSize()+"");
                itemHolder.txtdate.setText(MData.get(position).getCreationDate());
                // The listener captures this bind's position; a recycled holder gets a new
                // listener on each rebind, so the captured value follows the latest bind.
                itemHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetPosition = position;
                        callbackEvent.ItemClick();
                    }
                });


                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The record is looked up again at click time, using the position captured
                        // at bind time.
                        fragment_ppttopdf.OpenPdfFile(MData.get(position).getFilePath());
                    }
                });
                break;
            // Ad rows need no binding; their content is set up once in the ViewHolderAdMob
            // constructor.
            case 2:
                break;
        }
    }

    @Override
    public int getItemCount() {
        System.out.println("===>MDataSize===>" + MData.size());
        return MData.size();
    }

    /**
     * Inner, not static, so it can use the adapter's context, overrideFonts and clickListener;
     * child views are looked up once here and reused on every bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView more;
        ImageView imageView;
        TextView txtname;
        TextView txtsize;
        TextView txtdate;
        FrameLayout frameLayout;
        RelativeLayout rootmain;
        TextView txtOrijinalsize;
        NativeExpressAdView nativeExpressAdView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.label);
            txtsize = itemView.findViewById(R.id.filesize);
            txtdate = itemView.findViewById(R.id.creationdate);
            frameLayout = itemView.findViewById(R.id.nativeframe);
            rootmain = itemView.findViewById(R.id.root_main);
            txtOrijinalsize = itemView.findViewById(R.id.originalsize);
            more = itemView.findViewById(R.id.more);
            nativeExpressAdView = new NativeExpressAdView(context);
            // Fonts are applied once per holder, starting at the root layout, so rebinding does
            // not load the font asset again.
            overrideFonts(context, rootmain);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                System.out.println("====>adeptorClick====>");
                clickListener.onCallClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Static nested holder: it has no access to adapter fields, so it takes the context as a
     * parameter and reads connectivity from the static isPresentinternet.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        public AdView mAdView;
        NativeExpressAdView nativeExpressAdView;
        public FrameLayout frameLayout;
        private Context resources;

        public ViewHolderAdMob(View view, Context context) {
            super(view);
            Log.e("ADMOB==>", ":Loade");
            frameLayout = view.findViewById(R.id.nativeframe);
            // Both branches make the frame visible; only when the network was available at adapter
            // creation is an ad also requested.
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // Width MATCH_PARENT asks for the full available width and the height is 100
                    // dp.
                    nativeExpressAdView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(adRequest);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The ad view is not placed in the frame until onAdLoaded runs, so the frame
                    // shows no ad content before then.
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Show the ad once it has loaded.
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            // Clearing the frame first keeps a single ad view in it even if
                            // onAdLoaded runs more than once.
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

    @Override
    public int getItemViewType(int position) {
        // The record's own type doubles as the view type, so whoever builds the list decides which
        // entries are file rows (0) and which are ad slots (2).
        return MData.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns null for every position instead of a label.
        return null;
    }

    /**
     * Stores the listener that ItemHolder.onClick forwards to; passing null switches that
     * forwarding off.
     */
    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
        System.out.println("itemClickListener" + itemClickListener);
    }

}
