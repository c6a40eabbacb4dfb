/*
 * Feeds a RecyclerView from a list of DetailClass entries, where each entry's type picks either a
 * file row (0) or a native ad row (2). The constructor keeps the caller's list, copies out the
 * names, and records connectivity in a static flag that the ad holder reads when RecyclerView
 * creates it. Binding fills a file row's name, size and date and sets a click that stores the
 * item's position, extension-less name and path in PrefranceManager and then opens
 * DocumentToPDF_Operation. Ad rows do all their work at creation: they request a full-width native
 * ad and put it into their frame once it has loaded.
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
import com.talmelia.fastpdfconverter01.FileOperationActivity.DocumentToPDF_Operation;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;
import java.util.ArrayList;

public class AllDocumentfile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {

    /**
     * Used for the connectivity service, the font asset, starting the operation activity and
     * building ad views.
     */
    Context context;
    /**
     * Each adapter's own; the constructor points it at the caller's list rather than a copy.
     */
    public ArrayList<DetailClass> MDatasize = new ArrayList<>();
    /**
     * Filled from the list only in the constructor, so later changes to the shared list are not
     * reflected here.
     */
    public ArrayList<String> Mdataname = new ArrayList<>();
    /**
     * Static, so one flag serves every instance of this adapter class. Each constructor overwrites
     * it, and ViewHolderAdMob, being a static nested class with no adapter instance, reads it from
     * here.
     */
    public static boolean isPresentinternet = false;

    public AllDocumentfile_adeptor(Context context, ArrayList<DetailClass> MData) {
        this.context = context;
        MDatasize = MData;
        // Visits each index once; an empty list adds no names.
        for (int i = 0; i <= MDatasize.size() - 1; i++) {
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Checked once per construction, so holders created later see the connection state from
        // that moment.
        isPresentinternet = isNetworkAvailable();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 2, so every DetailClass type must be one of
        // those two.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // 0 = file row, 2 = native ad row
        switch (viewType) {
            case 0:
                // Passing the parent with attachToRoot false lets the layout params resolve while
                // RecyclerView does the attaching itself.
                v = inflater.inflate(R.layout.alldocumentfilelist_adeptor, parent, false);
                viewHolder = new ItemHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                // The ad holder is static and cannot reach this adapter's context, so it is passed
                // in.
                viewHolder = new ViewHolderAdMob(v, context);
                break;
        }
        return viewHolder;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network; null and an active-but-unconnected network both
        // count as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only type 0 rows are bound; ad rows keep what their holder set up at creation.
        switch (holder.getItemViewType()) {

            case 0:
                final ItemHolder itemHolder = (ItemHolder) holder;

                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // Concatenating with an empty string turns the size into its text form.
                itemHolder.txtsize.setText(MDatasize.get(position).getSize() + "");
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());

                // Every bound document row gets the same fixed icon while the list has entries.
                if (MDatasize.size() > 0) {
                    itemHolder.imageView.setImageResource(R.drawable.kindle);
                } else {
                    itemHolder.nodata.setVisibility(View.VISIBLE);
                }

                // The listener keeps the position passed to this bind and reads the list again
                // when clicked.
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen item is handed on through PrefranceManager: position, base
                        // name and full path are all stored before the activity starts.
                        PrefranceManager.PUTPOSITION(position);
                        File files = new File(MDatasize.get(position).getFilePath());
                        System.out.println("======>files.getName====>" + files.getName());
                        String strname = files.getName();
                        // Strips the extension only when a dot appears after the first character:
                        // report.final.docx becomes report.final, while .hidden and notes stay
                        // unchanged.
                        if (strname.indexOf(".") > 0) {
                            strname = strname.substring(0, strname.lastIndexOf("."));
                        }
                        System.out.println("======>files.getName====>" + strname);
                        PrefranceManager.PUTONLYFILENAME(strname);
                        PrefranceManager.PUTFILEPATH(MDatasize.get(position).getFilePath());
                        // The intent carries no extras; the values just stored are the only item
                        // data passed here.
                        Intent i = new Intent(context, DocumentToPDF_Operation.class);
                        context.startActivity(i);
                    }
                });
                break;
        }
    }

    /**
     * Walks the view tree depth-first: a group recurses into each child, and each TextView leaf
     * gets the Helvetica_C.otf asset typeface. Each call has its own catch, so a failing view
     * keeps its default font and its siblings are still visited.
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
    public int getItemCount() {
        System.out.println("===>MDataSize===>" + MDatasize.size());
        // Counts every entry, ad entries included, since ads sit in the same list as files.
        return MDatasize.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each DetailClass decides which holder onCreateViewHolder builds for
        // that position.
        return MDatasize.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // No position supplies bubble text.
        return null;
    }

    /**
     * Inner rather than static so it can use the adapter's context; row clicks go through the
     * listener set in onBindViewHolder, not this class's empty onClick.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtname, txtsize, txtdate, nodata;
        ImageView imageView;
        RelativeLayout rootmain;
        FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;

        public ItemHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.label);
            txtsize = itemView.findViewById(R.id.filesize);
            txtdate = itemView.findViewById(R.id.creationdate);
            frameLayout = itemView.findViewById(R.id.nativeframe);
            rootmain = itemView.findViewById(R.id.root_main);
            nodata = itemView.findViewById(R.id.nodata);
            nativeExpressAdView = new NativeExpressAdView(context);
            // Fonts are applied once when the holder is created, so a recycled row keeps its
            // typeface without repeating the walk on each bind.
            overrideFonts(context, rootmain);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Static nested holder whose ad work all happens in the constructor, since onBindViewHolder
     * has no case for type 2.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        NativeExpressAdView nativeExpressAdView;
        public FrameLayout frameLayout;
        private Context resources;
        public AdView mAdView;

        public ViewHolderAdMob(View itemView, final Context context) {
            super(itemView);
            Log.e("ADMOB==>", ":Loade");
            frameLayout = itemView.findViewById(R.id.nativeframe);
            // Both branches leave the frame visible; an ad is requested only when the flag says a
            // connection was present.
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                // Any exception while building or requesting the ad is caught and dropped, leaving
                // the frame without an ad.
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // Full row width and a height of 100 dp.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                    AdRequest request = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(request);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The ad view joins the frame only once it has loaded; until then the frame
                    // shows its inflated contents.
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            // Clearing first keeps at most one ad view inside the frame.
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeExpressAdView);
                        }
                    });
                } catch (Exception ch) {
                }
            }
        }

        public Context getResources() {
            return resources;
        }
    }

}
