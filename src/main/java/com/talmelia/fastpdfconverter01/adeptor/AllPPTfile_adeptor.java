/*
 * Shows file entries in a RecyclerView and mixes in ad rows, picking each row's kind from its
 * entry's getType value: 0 builds a file row and 2 builds an ad row. The constructor keeps a
 * reference to the caller's list, copies out the names, and stores network availability in a
 * static flag that the ad holder reads when it is built. Tapping a file row saves its position,
 * base name and full path through PrefranceManager, then opens PDFToEpub_Operation. Ad rows
 * request a native express ad in their constructor and add it to the row once it has loaded.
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
import com.talmelia.fastpdfconverter01.FileOperationActivity.PDFToEpub_Operation;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter positions map one-to-one onto MDatasize, and a row's kind comes from that entry, so
 * every entry needs a type of 0 or 2 for onCreateViewHolder to assign a holder.
 */
public class AllPPTfile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter{
    /**
     * Each adapter's own; the constructor points it at the caller's list itself rather than a
     * copy.
     */
    public ArrayList<DetailClass> MDatasize = new ArrayList<>();;
    /**
     * Filled once in the constructor, so later changes to MDatasize are not reflected in these
     * names.
     */
    public ArrayList<String>  Mdataname=new ArrayList<>();
    Context context;

    /**
     * Static, so one value is shared by every instance of this adapter class and all its ad
     * holders; each new adapter overwrites it, and ViewHolderAdMob, being a static nested class,
     * can read only this and not instance fields.
     */
    public static boolean isPresentinternet=false;

    public AllPPTfile_adeptor(Context context, ArrayList<DetailClass> MData) {
        this.context = context;
        this.MDatasize = MData;
        for (int i=0;i<=MDatasize.size()-1;i++){
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Checked once here, so an ad row built later goes by connectivity as it was when this
        // adapter was created; context must already be set, which is why it is assigned first.
        isPresentinternet=isNetworkAvailable();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        // Only view types 0 and 2 assign a holder; the ad holder gets the adapter's own context
        // rather than the parent's, and uses it to build its ad view.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.allpptfile_adeptor, parent, false);
                viewHolder = new AllPPTfile_adeptor.ItemHolder(v);
                break;

            case 2:
                View v4 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                viewHolder = new AllPPTfile_adeptor.ViewHolderAdMob(v4,context);
                break;
        }
        return viewHolder;
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; with no active
        // network the null check yields false instead of a NullPointerException.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only file rows are filled in here; ad rows do all their work in their constructor, so
        // rebinding a recycled ad row sends no new ad request.
        switch (holder.getItemViewType()) {
            case 0:
                AllPPTfile_adeptor.ItemHolder itemHolder = (AllPPTfile_adeptor.ItemHolder) holder;
                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // Concatenating with an empty string turns whatever getSize returns into its text
                // form.
                itemHolder.txtsize.setText(""+MDatasize.get(position).getSize());
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());
                if (MDatasize.size()>0){
                    itemHolder.imageView.setImageResource(R.drawable.epub);
                }else {
                    itemHolder.nodata.setVisibility(View.VISIBLE);
                }
                // A new listener replaces the old one on every bind, so a recycled holder always
                // acts on the position passed to this bind.
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefranceManager.PUTPOSITION(position);

                        File files=new File(MDatasize.get(position).getFilePath());
                        System.out.println("======>files.getName====>"+files.getName());
                        String strname=files.getName();
                        // strip the extension
                        if(strname.indexOf(".") > 0) {
                            strname= strname.substring(0, strname.lastIndexOf("."));
                        }

                        System.out.println("======>files.getName====>"+strname);
                        PrefranceManager.PUTONLYFILENAME(strname);
                        PrefranceManager.PUTFILEPATH(MDatasize.get(position).getFilePath());
                        // Position, base name and path are all stored before the activity is
                        // started.
                        Intent i =new Intent(context, PDFToEpub_Operation.class);
                        context.startActivity(i);
                    }
                });
                break;
        }
    }

    /**
     * Walks the view tree depth-first: each group recurses into its children, and each TextView
     * reached gets a typeface freshly loaded from Helvetica_C.otf. Every call has its own try, so
     * an exception on one view is caught there and the parent's loop goes on with the next
     * sibling.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Helvetica_C.otf"));
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        System.out.println("===>MDataSize===>"+MDatasize.size());
        // Reads the live size of the caller's list, so the caller must notify this adapter after
        // changing that list.
        return MDatasize.size();
    }
    @Override
    public int getItemViewType(int position) {

        // Must be 0 or 2 to match the cases handled in onCreateViewHolder and onBindViewHolder.
        return MDatasize.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns null for every position, so no bubble text is offered.
        return null;
    }


    /**
     * Inner rather than static so it can use the adapter's context and overrideFonts; it looks up
     * the row's views once and applies the font to everything under root_main.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        TextView txtname,txtsize,txtdate,nodata;
        FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;
        RelativeLayout rootmain;
        public ItemHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imglogo);
            txtname=itemView.findViewById(R.id.label);
            txtsize=itemView.findViewById(R.id.filesize);
            txtdate=itemView.findViewById(R.id.creationdate);
            frameLayout=itemView.findViewById(R.id.nativeframe);
            rootmain=itemView.findViewById(R.id.root_main);
            nodata=itemView.findViewById(R.id.nodata);

            nativeExpressAdView=new NativeExpressAdView(context);
            overrideFonts(context, rootmain);

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Static nested class, so the context comes in as a parameter and the only adapter state it
     * sees is the static isPresentinternet flag.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        private Context resources;
        public AdView mAdView;
        public FrameLayout frameLayout;
        NativeExpressAdView  nativeExpressAdView;

        public ViewHolderAdMob(View view,Context context) {
            super(view);

            Log.e("ADMOB==>", ":Loade");
            frameLayout=view.findViewById(R.id.nativeframe);
            // Both branches make the frame visible; an ad is requested only when the flag says a
            // network was present.
            if (isPresentinternet==false){
                frameLayout.setVisibility(View.VISIBLE);
            }else {
                frameLayout.setVisibility(View.VISIBLE);

                try {
                    nativeExpressAdView = new NativeExpressAdView(context);

                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));

                    // FULL_WIDTH spans the available width, and 100 is the height in
                    // density-independent pixels.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(adRequest);
                    frameLayout.setVisibility(View.VISIBLE);


                    // loadAd completes later, with callbacks on the main thread, so a listener
                    // attached just after the call still receives onAdLoaded; it clears the frame
                    // and adds the ad view, which joins the layout only once it has content.
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeExpressAdView);
                        }


                    });

                }catch (Exception e){

                }



            }

        }

        public Context getResources() {
            return resources;
        }
    }

}
