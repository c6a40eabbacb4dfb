/*
 * Feeds a RecyclerView from a list of DetailClass entries, using each entry's type to choose
 * between a file row (0) and a native ad row (2). The constructor keeps a reference to the
 * caller's list, copies the names, and sets a static connectivity flag that the ad holder checks
 * when it is created. Binding fills a file row's name, size and date and attaches a click that
 * saves the item's position, extension-less name and path in PrefranceManager before opening
 * PDfToKindle_Operation. Ad rows request a full-width native ad at creation and place it in their
 * frame after it loads.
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
import com.talmelia.fastpdfconverter01.FileOperationActivity.PDfToKindle_Operation;
import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.DetailClass;
import com.talmelia.fastpdfconverter01.Utils.PrefranceManager;

import java.io.File;
import java.util.ArrayList;

public class AllExcelfile_adeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextGetter {

    /**
     * Supplies the connectivity service, the font asset, the activity launch and ad view
     * construction.
     */
    Context context;
    /**
     * Each adapter's own; the constructor points it at the caller's list, not a copy.
     */
    public ArrayList<DetailClass> MDatasize = new ArrayList<>();
    /**
     * Copied from the list only here in the constructor; later edits to the shared list leave it
     * unchanged.
     */
    public ArrayList<String> Mdataname = new ArrayList<>();
    /**
     * One static flag for all instances of this adapter class: every constructor overwrites it,
     * and the static ViewHolderAdMob reads it because it has no adapter instance to ask.
     */
    public static boolean isPresentinternet = false;

    public AllExcelfile_adeptor(Context context, ArrayList<DetailClass> MData) {
        this.context = context;
        MDatasize = MData;
        // Runs once per index; with an empty list no names are added.
        for (int i = 0; i <= MDatasize.size() - 1; i++) {
            Mdataname.add(MDatasize.get(i).getName());
        }
        // Read once at construction; ad holders created afterwards use that snapshot of the
        // connection.
        isPresentinternet = isNetworkAvailable();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Remains null for any type except 0 or 2, so each DetailClass type has to be one of
        // those.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // 0 = file row, 2 = native ad row
        switch (viewType) {
            case 0:
                // attachToRoot is false so the parent only resolves layout params and RecyclerView
                // attaches the row.
                v = inflater.inflate(R.layout.allexcelfilelist_adeptor, parent, false);
                viewHolder = new ItemHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.nativead_adeptor, parent, false);
                // Passes the context explicitly because the static holder cannot reach the
                // adapter's fields.
                viewHolder = new AllExcelfile_adeptor.ViewHolderAdMob(v, context);
                break;
        }
        return viewHolder;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields null; that and an unconnected network are both treated as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only file rows are bound here; ad rows rely entirely on their holder's constructor.
        switch (holder.getItemViewType()) {

            case 0:
                final ItemHolder itemHolder = (ItemHolder) holder;

                itemHolder.txtname.setText(MDatasize.get(position).getName());
                // Concatenation with an empty string converts the size to text.
                itemHolder.txtsize.setText(MDatasize.get(position).getSize() + "");
                itemHolder.txtdate.setText(MDatasize.get(position).getCreationDate());

                // The listener holds the position from this bind and looks up the list at click
                // time.
                itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position, base name and path go into PrefranceManager before the
                        // activity starts, which is how the item is handed on.
                        PrefranceManager.PUTPOSITION(position);
                        File files = new File(MDatasize.get(position).getFilePath());
                        System.out.println("======>files.getName====>" + files.getName());
                        String strname = files.getName();
                        // The extension is cut only when a dot sits past the first character:
                        // data.2020.xlsx becomes data.2020, while .config and readme are left as
                        // is.
                        if (strname.indexOf(".") > 0) {
                            strname = strname.substring(0, strname.lastIndexOf("."));
                        }
                        System.out.println("======>files.getName====>" + strname);
                        PrefranceManager.PUTONLYFILENAME(strname);
                        PrefranceManager.PUTFILEPATH(MDatasize.get(position).getFilePath());
                        // No extras are put on this intent; the stored values carry the item data.
                        Intent i = new Intent(context, PDfToKindle_Operation.class);
                        context.startActivity(i);
                    }
                });
                break;
        }
    }

    /**
     * Depth-first walk of the view tree: groups recurse into their children and each TextView leaf
     * gets the Helvetica_C.otf asset typeface. A failure is caught inside that view's own call, so
     * it keeps the default font and the walk continues with its siblings.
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
        // Includes ad entries, since they are stored in the same list as files.
        return MDatasize.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each DetailClass entry's stored type selects the holder built by onCreateViewHolder.
        return MDatasize.get(position).getType();
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // Returns no bubble text for any position.
        return null;
    }

    /**
     * Inner class so it can use the adapter's context; taps are handled by the listener set during
     * binding, not by this empty onClick.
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
            // Styling happens once at holder creation, so recycled rows keep the typeface across
            // binds.
            overrideFonts(context, rootmain);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * All ad setup happens in this constructor, because binding does nothing for type 2.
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
            // The frame is made visible either way; only the connected branch requests an ad.
            if (!isPresentinternet) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                // Exceptions from building or loading the ad are swallowed, leaving the frame
                // without one.
                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.Nativesmall));
                    // Spans the row's full width at 100 dp high.
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                    AdRequest request = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(request);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The ad view is added to the frame only after a successful load.
                    nativeExpressAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            frameLayout.setVisibility(View.VISIBLE);
                            // Removing existing children first leaves a single ad view in the
                            // frame.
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
