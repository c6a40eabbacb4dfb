/*
 * A RecyclerView adapter that shows a list of CompressfileDetailsClass entries and picks each
 * row's layout from the entry's getType value: 0 gives a file row and 2 gives a native ad row.
 * File rows show the name, size and creation date. Tapping the "more" icon stores the row's
 * position in the static GetPosition and then fires the CallbackEvent. Tapping the row itself
 * passes the entry's file path to the owning Fragment_exceltopdf. Connectivity is checked once, in
 * the constructor, and kept in the static isPresentinternet, which the ad holder reads when it is
 * built.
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
import com.talmelia.fastpdfconverter01.Fragment.Fragment_exceltopdf;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;

import java.util.ArrayList;

public class ExceltoPdf_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {
    /**
     * The constructor replaces this with the caller's list by reference, so later changes the
     * caller makes to that list show after a notify call. Each entry's type decides its row kind,
     * and the list's size is the row count, ad entries included.
     */
    ArrayList<CompressfileDetailsClass> MData = new ArrayList<>();
    private ArrayList<String> FileSize_Orijinal = new ArrayList<>();
    Context context;

    /**
     * This is static, so every instance of this adapter shares one value and the last tap wins. It
     * is written just before callbackEvent.ItemClick() so the callback can read which row was
     * tapped.
     */
    public static int GetPosition;
    CallbackEvent callbackEvent;
    private ItemCallClickLister clickListener;
    Fragment_exceltopdf fragment_exceltopdf;
    /**
     * This is static because ViewHolderAdMob is a static nested class and cannot reach the
     * adapter's fields. It is refreshed each time an adapter is constructed.
     */
    public static boolean isPresentinternet = false;


    public ExceltoPdf_adeptor(Context context, ArrayList<CompressfileDetailsClass> MData, CallbackEvent callbackEvent, Fragment_exceltopdf fragment_exceltopdf) {
        this.context = context;
        this.MData = MData;
        this.callbackEvent = callbackEvent;
        // This must come after context is assigned, because isNetworkAvailable reads context.
        isPresentinternet = isNetworkAvailable();
        this.fragment_exceltopdf = fragment_exceltopdf;
    }



    /**
     * View type 0 inflates the file row and type 2 inflates the ad row. Any other type falls
     * through the switch and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);

        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.exceltopdf_adeptor, parent, false);
                viewHolder = new ItemHolder(v);
                break;

            case 2:
                View v2 = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                viewHolder = new ViewHolderAdMob(v2,context);
                break;
        }

        return viewHolder;
    }
    /**
     * Walks the view tree depth first, recursing into each ViewGroup and giving every TextView
     * leaf the bundled typeface. Each recursive call has its own catch, so a failure on one
     * TextView leaves its siblings still processed.
     */
    private void overrideFonts(final Context context, View v) {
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
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Binding dispatches on the holder's own view type. Ad rows get nothing here because
        // ViewHolderAdMob requests its ad in its constructor.
        switch (holder.getItemViewType()) {
            case 0:
                final ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.txtname.setText(MData.get(position).getName());
                // Concatenating with an empty string turns the size into text whatever its type,
                // so setText takes the CharSequence overload.
                itemHolder.txtsize.setText(""+MData.get(position).getSize());
                itemHolder.txtdate.setText(MData.get(position).getCreationDate());

                itemHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound. The listeners are set again
                        // on every bind, so a recycled holder reports its current row, not an
                        // earlier one.
                        GetPosition = position;
                        callbackEvent.ItemClick();
                    }
                });

                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment_exceltopdf.OpenPdfFile(MData.get(position).getFilePath());

                    }
                });

                break;


            case 2:


        }

    }

    /**
     * The adapter passes its context in because this static class has no outer instance. It reads
     * only the static connectivity flag.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        private Context resources;
        public   AdView mAdView;
        public  FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;
        public ViewHolderAdMob(View view, Context context) {
            super(view);
            Log.e("ADMOB==>", ":Loade");
            frameLayout = view.findViewById(R.id.nativeframe);

            // The frame is made visible in both branches. An ad is requested only when the
            // constructor found a connected network.
            if (!isPresentinternet)
                frameLayout.setVisibility(View.VISIBLE);
            else {
                frameLayout.setVisibility(View.VISIBLE);
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // The ad fills the parent's width and is 100 dp tall.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.MATCH_PARENT, 100));
                    nativeExpressAdView.loadAd(new AdRequest.Builder().build());
                    frameLayout.setVisibility(View.VISIBLE);


                    // The ad view is only attached once it has loaded
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {

                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            // The frame is cleared before the ad view is added, so a repeated
                            // onAdLoaded does not stack views. This also avoids adding a view that
                            // the frame already holds.
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeExpressAdView);

                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        public Context getResources() {
            return this.resources;
        }


    }

    @Override
    public int getItemCount() {
        // The count includes ad entries as well as file entries.
        System.out.println("===>MDataSize===>" + MData.size());

        return MData.size();
    }

    /**
     * Stores the listener that ItemHolder.onClick forwards to when it is not null.
     */
    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
        System.out.println("itemClickListener" + itemClickListener);


    }

   /**
    * An inner, non-static class, so it can use the adapter's context and overrideFonts.
    */
   public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, more;
        TextView txtname, txtsize,txtdate, txtOrijinalsize;
        RelativeLayout rootmain;
        FrameLayout frameLayout;

        NativeExpressAdView nativeExpressAdView;

        public ItemHolder(View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.more);
            imageView = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.label);
            txtsize = itemView.findViewById(R.id.filesize);
            txtdate= itemView.findViewById(R.id.creationdate);
            frameLayout = itemView.findViewById(R.id.nativeframe);
            rootmain = itemView.findViewById(R.id.root_main);
            txtOrijinalsize = itemView.findViewById(R.id.originalsize);

            nativeExpressAdView = new NativeExpressAdView(context);
            // Fonts are applied once, when the holder is created, not on each bind.
            overrideFonts(context,rootmain);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                System.out.println("====>adeptorClick====>");
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row's item has
                // been removed but the layout has not yet caught up.
                clickListener.onCallClick(v, getAdapterPosition());


            }

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Whatever the entry returns becomes the view type. Only 0 and 2 are handled when holders
        // are created.
        return MData.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns null for every position, so no bubble text is supplied.
        return null;
    }
}
