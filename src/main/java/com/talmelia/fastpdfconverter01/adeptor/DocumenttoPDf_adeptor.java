/*
 * Lists converted documents in a RecyclerView, with a native-ad row wherever an entry's type is 2.
 * Entries come straight from the caller's list: getItemViewType reads each entry's type,
 * onCreateViewHolder inflates a document row (0) or a native-ad row (2), and onBindViewHolder
 * fills only document rows. A row's more button stores its position in the static GetPosition
 * before calling CallbackEvent.ItemClick, and tapping the row asks Fragment_doctopdf to open the
 * file path. Connectivity is checked once at construction and decides whether ad rows try to load
 * an ad.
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
import com.talmelia.fastpdfconverter01.Fragment.Fragment_doctopdf;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;

import java.util.ArrayList;

public class DocumenttoPDf_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {

    Context context;
    ArrayList<CompressfileDetailsClass> MData = new ArrayList<>();
    private ItemCallClickLister clickListener;
    private ArrayList<String> FileSize_Orijinal = new ArrayList<>();
    /**
     * Static and shared by all instances: the more button writes it just before
     * callbackEvent.ItemClick runs, so it holds the last tapped position when that callback
     * executes.
     */
    public static int GetPosition;
    CallbackEvent callbackEvent;
    /**
     * Separate from AllfileAdapter's field of the same name; the static ViewHolderAdMob below
     * reads this one.
     */
    public static boolean isPresentinternet = false;
    public Fragment_doctopdf fragment_doctopdf;


    public DocumenttoPDf_adeptor(Context context, ArrayList<CompressfileDetailsClass> MData, CallbackEvent callbackEvent, Fragment_doctopdf fragment_doctopdf) {
        this.context = context;
        // Keeps the caller's list by reference, so the adapter sees the caller's changes, though
        // the RecyclerView only redraws when it is notified.
        this.MData = MData;
        this.callbackEvent = callbackEvent;
        isPresentinternet = isNetworkAvailable();
        this.fragment_doctopdf = fragment_doctopdf;
    }

    @Override
    public int getItemViewType(int position) {
        return MData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);

        // Only types 0 and 2 get a holder; for any other type viewHolder stays null.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.documenttopdf_adeptor, parent, false);
                viewHolder = new ItemHolder(v);

                break;
            case 2:
                View v2 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                viewHolder = new ViewHolderAdMob(v2, context);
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

        // Only document rows are filled here; ad rows load their ad in the ViewHolderAdMob
        // constructor instead.
        switch (holder.getItemViewType()) {
            case 0:
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.txtname.setText(MData.get(position).getName());
                itemHolder.txtsize.setText("" + MData.get(position).getSize());
                itemHolder.txtdate.setText(MData.get(position).getCreationDate());


                itemHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position must be stored before ItemClick, because the callback takes
                        // no argument and GetPosition is where the tapped row is recorded.
                        GetPosition = position;
                        callbackEvent.ItemClick();

                    }
                });
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening is delegated to the fragment, which receives only the file path
                        // of the row's entry.
                        fragment_doctopdf.OpenPdfFile(MData.get(position).getFilePath());
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        System.out.println("===>MDataSize===>" + MData.size());
        return MData.size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView txtname, txtsize, txtdate;
        FrameLayout frameLayout;
        RelativeLayout rootmain;
        NativeExpressAdView nativeExpressAdView;
        TextView txtOrijinalsize;
        ImageView more;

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
            // Fonts are replaced once per holder, at creation, for every TextView under root_main.
            overrideFonts(context, rootmain);


        }

        /**
         * Forwards the view and its current adapter position to the registered listener, and does
         * nothing until setClickListener has stored a non-null one. getAdapterPosition can return
         * NO_POSITION (-1) while the row is being removed or the list is being relaid out.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                System.out.println("====>adeptorClick====>");
                clickListener.onCallClick(v, getAdapterPosition());
            }

        }
    }

    /**
     * Recurses through each ViewGroup and sets the asset font on each TextView leaf. Each call
     * catches its own exceptions, so a failure on one view still leaves its siblings to be tried.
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

    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
        System.out.println("itemClickListener" + itemClickListener);
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        return null;
    }

    /**
     * When isPresentinternet is true, creates a native express ad, requests it, and puts it into
     * nativeframe once it loads. The frame is visible in both branches, and setup exceptions are
     * ignored.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        public AdView mAdView;
        private Context resources;
        NativeExpressAdView nativeExpressAdView;
        public FrameLayout frameLayout;

        public ViewHolderAdMob(View view, Context context) {
            super(view);
            Log.e("ADMOB==>", ":Loade");
            frameLayout = view.findViewById(R.id.nativeframe);
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {

                frameLayout.setVisibility(View.VISIBLE);
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // FULL_WIDTH makes the ad as wide as its frame, with a fixed height of 100 dp.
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
                            // Removing old children first keeps a single ad view in the frame if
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

}
