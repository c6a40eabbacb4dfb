/*
 * Shows text-file entries in a RecyclerView alongside ad rows, taking each row's kind from its
 * entry's getType value, where 0 is a file row and 2 an ad row. The constructor holds the caller's
 * list by reference, copies its names, and records network availability in a static flag that the
 * ad holder checks during construction. Tapping a file row stores its position, base name and full
 * path through PrefranceManager and then starts TextTOPDF_Operation. Ad rows start a native
 * express ad request when constructed and insert the ad view only after it loads.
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
import com.talmelia.fastpdfconverter01.FileOperationActivity.TextTOPDF_Operation;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Each adapter position indexes MDatasize directly, and the row kind comes from that entry, so
 * only entries typed 0 or 2 get a holder from onCreateViewHolder.
 */
public class AllTextfile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter{
    /**
     * Each adapter's own; the constructor points it at the caller's list, not a copy.
     */
    public ArrayList<DetailClass> MDatasize=new ArrayList<>();
    /**
     * Built once in the constructor; names added to or removed from MDatasize later do not show up
     * here.
     */
    public ArrayList<String> Mdataname=new ArrayList<>();
    Context context;
    /**
     * Shared across all instances of this adapter class; the latest constructor call sets it, and
     * the static ViewHolderAdMob reads it since it has no adapter instance to consult.
     */
    public static boolean isPresentinternet=false;

    public AllTextfile_adeptor(Context context, ArrayList<DetailClass> MData) {
        this.context = context;
        this.MDatasize = MData;
        for (int i=0;i<=MDatasize.size()-1;i++){
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Sampled only here, so ad rows created later rely on connectivity at construction time;
        // context is assigned beforehand because the check uses it.
        isPresentinternet=isNetworkAvailable();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        // Type 0 inflates the text-file row and type 2 the ad row; no other type assigns a holder.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.alltextfilelist_adeptor, parent, false);
                viewHolder = new ItemHolder(v);
                break;

            case 2:
                View v4 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                viewHolder = new ViewHolderAdMob(v4,context);
                break;
        }
        return viewHolder;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, so the null case is handled without an exception;
        // otherwise true only if that network is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only file rows are bound; ad rows finish their setup in their constructor, so recycling
        // one requests no further ad.
        switch (holder.getItemViewType()) {
            case 0:
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // The empty-string prefix turns whatever getSize returns into its text form.
                itemHolder.txtsize.setText(""+MDatasize.get(position).getSize());
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());
                // Set anew on every bind, so when a holder is recycled its listener uses the
                // position of the row it now shows.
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
                        // All three values are written before the activity starts.
                        Intent i =new Intent(context, TextTOPDF_Operation.class);
                        context.startActivity(i);
                    }
                });
                break;
        }
    }
    /**
     * Depth-first walk: groups recurse into their children, and each TextView found gets a new
     * typeface built from Helvetica_C.otf. An exception is caught in the call for that view, so
     * the parent carries on with the remaining siblings.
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
        // Uses the current size of the caller's list, which the caller must follow with a notify
        // call after any change.
        return MDatasize.size();
    }
    @Override
    public int getItemViewType(int position) {

        // Has to be 0 or 2 to line up with the cases handled when creating and binding rows.
        return MDatasize.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Always null, so no bubble text is given for any position.
        return null;
    }


    /**
     * Inner class so it can reach the adapter's context and overrideFonts; it caches the row's
     * views and restyles every TextView under root_main.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        TextView txtname,txtsize,txtdate;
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

            nativeExpressAdView=new NativeExpressAdView(context);
            overrideFonts(context, rootmain);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Static nested class: it receives the context as an argument and sees only the static network
     * flag of the adapter.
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
            // The frame is shown either way; the ad request happens only when a network was found.
            if (isPresentinternet==false){
                frameLayout.setVisibility(View.VISIBLE);
            }else {
                frameLayout.setVisibility(View.VISIBLE);

                try {
                    nativeExpressAdView = new NativeExpressAdView(context);

                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));

                    // Full available width and a height of 100 density-independent pixels.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(adRequest);
                    frameLayout.setVisibility(View.VISIBLE);


                    // Because loadAd finishes later, with callbacks on the main thread, this
                    // listener is in place in time for onAdLoaded, which empties the frame and
                    // adds the loaded ad view.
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
