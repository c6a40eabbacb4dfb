/*
 * Backs a RecyclerView with a list of file records, showing a type 0 record as a row with its
 * name, size and creation date and a type 2 record as a frame that may hold a native express ad.
 * Each record's getType result serves as the view type, so holder creation and binding switch on
 * the same values. The more icon on a row writes the row position to the static GetPosition before
 * calling the shared CallbackEvent, while a tap on the row body hands the record's file path to
 * the fragment's OpenPdfFile. Network state is read once in the constructor into a static flag
 * that ad holders check when they are built.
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
import com.talmelia.fastpdfconverter01.Fragment.Fragment_texttopdf;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;

import java.util.ArrayList;

public class TexttoPdf_adeptor  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {
    /**
     * Holds the caller's list itself rather than a copy, so the caller's later edits are what this
     * adapter reads.
     */
    ArrayList<CompressfileDetailsClass> MData = new ArrayList<>();
    Context context;
    private ArrayList<String> FileSize_Orijinal = new ArrayList<>();
    private ItemCallClickLister clickListener;
    CallbackEvent callbackEvent;
    Fragment_texttopdf fragment_texttopdf;

    /**
     * Static and shared by all instances of this adapter; set just before ItemClick fires, so a
     * handler can read the tapped row from here.
     */
    public static int GetPosition;
    /**
     * Static so the static ViewHolderAdMob can read it without an adapter instance; every
     * constructor call overwrites it.
     */
    public static boolean isPresentinternet = false;
    public TexttoPdf_adeptor(Context context, ArrayList<CompressfileDetailsClass> MData, CallbackEvent callbackEvent, Fragment_texttopdf fragment_texttopdf) {
        this.context = context;
        this.MData = MData;
        this.callbackEvent = callbackEvent;
        // Has to run after context is set, because isNetworkAvailable reads it; the value is a
        // one-time snapshot.
        isPresentinternet = isNetworkAvailable();
        this.fragment_texttopdf=fragment_texttopdf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Only types 0 and 2 are matched; for any other type viewHolder is still null when it is
        // returned.
        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.texttopdf_adeptor, parent, false);
                viewHolder = new TexttoPdf_adeptor.ItemHolder(v0);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                // The ad holder receives the adapter's context and uses it to build the ad view
                // and to look up the ad unit id.
                viewHolder = new ViewHolderAdMob(v2, context);
                break;
        }
        return viewHolder;
    }

    /**
     * Recurses through every ViewGroup and sets a typeface loaded from the asset font file on each
     * TextView leaf; exceptions, for example from a missing asset, are swallowed and the views
     * keep their default font.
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
        // getActiveNetworkInfo returns null when there is no active network, so this is true only
        // for an existing network that reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A holder keeps the view type it was created with, so each case can cast to the holder
        // class it built.
        switch (holder.getItemViewType()) {
            case 0:
                TexttoPdf_adeptor.ItemHolder itemHolder = (TexttoPdf_adeptor.ItemHolder) holder;
                itemHolder.txtname.setText(MData.get(position).getName());
                // Concatenating an empty string makes text of whatever getSize returns, so setText
                // does not take an int as a resource id.
                itemHolder.txtsize.setText(MData.get(position).getSize()+"");
                itemHolder.txtdate.setText(MData.get(position).getCreationDate());
                // Captures the position from this bind; rebinding a recycled holder installs a
                // fresh listener, so the value tracks the latest bind.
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
                        // The record is fetched at click time using the position captured when the
                        // row was bound.
                        fragment_texttopdf.OpenPdfFile(MData.get(position).getFilePath());
                    }
                });
                break;
            // Nothing to bind for ad rows; all their setup happens in the ViewHolderAdMob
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
     * Inner, not static, so it can reach the adapter's context, overrideFonts and clickListener;
     * child views are found once here and reused on every bind.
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
            more =  itemView.findViewById(R.id.more);
            imageView =  itemView.findViewById(R.id.imglogo);
            txtname =  itemView.findViewById(R.id.label);
            txtsize =  itemView.findViewById(R.id.filesize);
            txtdate =  itemView.findViewById(R.id.creationdate);
            frameLayout =  itemView.findViewById(R.id.nativeframe);
            rootmain =  itemView.findViewById(R.id.root_main);
            txtOrijinalsize =  itemView.findViewById(R.id.originalsize);
            nativeExpressAdView = new NativeExpressAdView(context);
            // Runs once per holder from the root layout, so the font asset is not loaded again on
            // each rebind.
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
     * Static nested holder: it cannot see adapter fields, so the context comes in as a parameter
     * and connectivity is read from the static isPresentinternet.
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
            // The frame is made visible either way; an ad is requested only if the network was
            // available when the adapter was created.
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // MATCH_PARENT as the width requests the full available width, with a height
                    // of 100 dp.
                    nativeExpressAdView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(adRequest);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The ad view goes into the frame only once onAdLoaded runs, so the frame
                    // holds no ad content before that.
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
                            // Emptying the frame first means repeated onAdLoaded calls still leave
                            // just one ad view inside it.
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
        // The view type comes straight from the record, so the list builder marks file rows with 0
        // and ad slots with 2.
        return MData.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Gives null for every position rather than a label.
        return null;
    }

    /**
     * Keeps the listener used by ItemHolder.onClick; setting null stops that forwarding.
     */
    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
        System.out.println("itemClickListener" + itemClickListener);
    }

}
