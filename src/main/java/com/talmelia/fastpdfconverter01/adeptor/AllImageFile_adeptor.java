/*
 * Feeds a RecyclerView from a list of DetailClass entries, where the entry type chooses a file row
 * (0) or a native ad row (2). The constructor holds the caller's list, copies its names, and
 * stores connectivity in a static flag read by the ad holder at creation. Binding a file row fills
 * its name, size and date and sets a click that writes the item's position, extension-less name
 * and path to PrefranceManager and then starts ImageToPdf_Operation. Ad rows request a full-width
 * native ad when created and show it in their frame once it has loaded.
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
import com.talmelia.fastpdfconverter01.FileOperationActivity.ImageToPdf_Operation;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;
import java.util.ArrayList;

public class AllImageFile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {

    /**
     * Needed for the connectivity service, the font asset, starting the activity and creating ad
     * views.
     */
    Context context;
    /**
     * Each adapter's own; the constructor points it at the caller's list, not a copy.
     */
    public ArrayList<DetailClass> MDatasize = new ArrayList<>();
    /**
     * Built once in the constructor, so it does not follow later changes to the shared list.
     */
    public ArrayList<String> Mdataname = new ArrayList<>();
    /**
     * Static and shared by every instance of this adapter class; each constructor rewrites it, and
     * the static ViewHolderAdMob reads it since it holds no adapter reference.
     */
    public static boolean isPresentinternet = false;

    public AllImageFile_adeptor(Context context, ArrayList<DetailClass> MData) {
        this.context = context;
        MDatasize = MData;
        // Each index is visited once; an empty list leaves the names empty.
        for (int i = 0; i <= MDatasize.size() - 1; i++) {
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Sampled once per construction; later ad holders use this value even if the connection
        // changes.
        isPresentinternet = isNetworkAvailable();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Null is returned for any type besides 0 and 2, so every entry's type must be one of
        // them.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // 0 = file row, 2 = native ad row
        switch (viewType) {
            case 0:
                // With attachToRoot false the parent only supplies layout params; RecyclerView
                // attaches the row later.
                v = inflater.inflate(R.layout.allimagefilelist_adeptor, parent, false);
                viewHolder = new ItemHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                // Context is passed in because the static holder has no access to the adapter
                // instance.
                viewHolder = new AllImageFile_adeptor.ViewHolderAdMob(v, context);
                break;
        }
        return viewHolder;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing active network gives null; both that and an unconnected network count as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding handles file rows only; ad rows are finished when their holder is constructed.
        switch (holder.getItemViewType()) {

            case 0:
                final ItemHolder itemHolder = (ItemHolder) holder;

                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // Adding an empty string converts the size to its text form.
                itemHolder.txtsize.setText(MDatasize.get(position).getSize() + "");
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());

                // The listener captures this bind's position and reads the list only when the row
                // is tapped.
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item reaches the next screen through PrefranceManager, with
                        // position, base name and path all saved before the activity starts.
                        PrefranceManager.PUTPOSITION(position);
                        File files = new File(MDatasize.get(position).getFilePath());
                        System.out.println("======>files.getName====>" + files.getName());
                        String strname = files.getName();
                        // Only a dot after the first character triggers the cut at the last dot:
                        // photo.edit.jpg becomes photo.edit, while .nomedia and scan stay whole.
                        if (strname.indexOf(".") > 0) {
                            strname = strname.substring(0, strname.lastIndexOf("."));
                        }
                        System.out.println("======>files.getName====>" + strname);
                        PrefranceManager.PUTONLYFILENAME(strname);
                        PrefranceManager.PUTFILEPATH(MDatasize.get(position).getFilePath());
                        // The intent carries no extras; the saved values are the item data handed
                        // over.
                        Intent i = new Intent(context, ImageToPdf_Operation.class);
                        context.startActivity(i);
                    }
                });
                break;
        }
    }

    /**
     * Depth-first over the view tree: groups recurse into each child and every TextView leaf gets
     * the Helvetica_C.otf asset typeface. Each call catches its own failure, so that view keeps
     * its default font and its siblings are still processed.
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
        // Ad entries count too, since they share the list with file entries.
        return MDatasize.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type of each entry chooses which holder onCreateViewHolder builds.
        return MDatasize.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // No bubble text is supplied for any position.
        return null;
    }

    /**
     * Inner class to reach the adapter's context; taps are handled by the listener installed in
     * onBindViewHolder, not this empty onClick.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtname, txtsize, txtdate;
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
            nativeExpressAdView = new NativeExpressAdView(context);
            // The typeface is set once per holder, so rebinding a recycled row does not repeat the
            // walk.
            overrideFonts(context, rootmain);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Does all its ad work at construction, since onBindViewHolder has no branch for type 2.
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
            // The frame ends up visible on both paths; an ad is requested only when the flag shows
            // a connection.
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                // Any exception during ad setup or loading is dropped, leaving the frame without
                // an ad.
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // Matches the row's full width with a 100 dp height.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                    AdRequest request = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(request);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The ad view is placed into the frame only after it loads.
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            // Clearing the frame first leaves only this ad view inside it.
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
