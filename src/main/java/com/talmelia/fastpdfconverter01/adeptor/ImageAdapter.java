/*
 * A RecyclerView adapter that lists DetailsClass1 entries, each in the same row layout, showing
 * the name, size and date. Tapping a row builds a File from Constant.PDF_TO_IMAGE plus the entry's
 * name and opens it in an external viewer as image/jpeg. openFileIntent uses a FileProvider
 * content URI on Android N and later and a plain file URI before that, and reports failures with
 * toasts. The list passed to the constructor is held by reference and is the only source for rows
 * and the row count.
 */
package com.talmelia.fastpdfconverter01.adeptor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelia.fastpdfconverter01.R;
import com.talmelia.fastpdfconverter01.Utils.BubbleTextGetter;
import com.talmelia.fastpdfconverter01.Utils.CallbackEvent;
import com.talmelia.fastpdfconverter01.Utils.CompressfileDetailsClass;
import com.talmelia.fastpdfconverter01.Utils.Constant;
import com.talmelia.fastpdfconverter01.Utils.DetailsClass1;
import com.talmelia.fastpdfconverter01.Utils.ItemCallClickLister;
import com.talmelia.fastpdfconverter01.activity.ImageActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> implements BubbleTextGetter {
    ArrayList<CompressfileDetailsClass> MData = new ArrayList<>();
    private ArrayList<String> FileSize_Orijinal = new ArrayList<>();
    Context context;
    /**
     * The constructor replaces this with the caller's list. onBindViewHolder and getItemCount both
     * read it.
     */
    ArrayList<DetailsClass1> detailClasses= new ArrayList<>();
    public static int GetPosition;
    CallbackEvent callbackEvent;
    private ItemCallClickLister clickListener;
    ImageActivity imageActivity;
    public static boolean isPresentinternet = false;
    String[] fileList=null;


    /**
     * The Activity serves as the context, both for showing toasts and for starting the viewer.
     */
    public ImageAdapter(Activity activity, ArrayList<DetailsClass1> detailClasses, ImageActivity imageActivity) {
        this.detailClasses = detailClasses;
        this.context = activity;
        this.imageActivity=imageActivity;
        notifyDataSetChanged();
        Log.d("Constraints", "ImageAdapter: "+detailClasses.size());


    }

    /**
     * viewType is ignored. Every row uses image_layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_layout, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }



    /**
     * Recurses through each ViewGroup and sets the bundled typeface on every TextView leaf. Each
     * call catches its own exceptions, so one failure does not stop its siblings.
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
     * Returns false when there is no active network, because getActiveNetworkInfo returns null
     * then, or when the network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(MyViewHolder itemHolder, final int position) {
        itemHolder.txtname.setText(detailClasses.get(position).getName());
        itemHolder.txtsize.setText(""+detailClasses.get(position).getSize());
        itemHolder.txtdate.setText(detailClasses.get(position).getCreationDate());
        Log.d("Constraints", "onBindViewHolder: "+detailClasses.get(position).getSize()+"vvvv"+detailClasses.get(position).getName());




        // The listener is set again on every bind with the captured position, so recycled rows
        // open their current entry.
        itemHolder.rootmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is plain string concatenation, so PDF_TO_IMAGE must end with a
                // separator. For example, "/dir/" plus "a.jpg" gives "/dir/a.jpg", while "/dir"
                // would give "/dira.jpg".
                File Filepath=new File(Constant.PDF_TO_IMAGE+detailClasses.get(position).getName());
                System.out.println("=======>>OpenFile====>screee=====>>>"+Filepath);
                OpenPdfFile(Filepath);

            }
        });


    }
    /**
     * Opens localFile in an external viewer with an ACTION_VIEW intent. If no viewer exists, a
     * toast is shown; any other exception says the file can't be opened.
     */
    public void openFileIntent(File localFile, String type) {

        try {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N on, files are shared through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider", for example "com.x" gives
                // "com.x.provider". It must match a provider declared in the manifest, or
                // getUriForFile throws and the outer catch tells the user.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", localFile);
            } else {
                uri = Uri.fromFile(localFile);
            }
            // The read grant lets the receiving app open the content URI, which it could not read
            // without it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);

            // This inner try separates "no app can view this type" from other failures. Those
            // reach the outer catch.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {

                Toast.makeText(context, "Sorry, couldn't find a viewer for this kind of file", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // This also catches getUriForFile failing, for example when the file lies outside the
            // paths the provider is configured to share.
            Toast.makeText(context, "Can't open file", Toast.LENGTH_SHORT).show();
        }


    }



    @Override
    public int getItemCount() {
        // The count returned is the size of detailClasses.
        System.out.println("===>MDataSize===>" + MData.size());

        return detailClasses.size();
    }

    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
        System.out.println("itemClickListener" + itemClickListener);
    }

    /**
     * The MIME type is always image/jpeg, whatever the file's extension.
     */
    public void OpenPdfFile(File Filepath){
        openFileIntent(Filepath,"image/jpeg");
    }

    /**
     * Field initializers run after super(view) has set itemView, so the findViewById calls here
     * already see the inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView = itemView.findViewById(R.id.imgicon);
        TextView txtname = itemView.findViewById(R.id.label);
        TextView txtsize =itemView.findViewById(R.id.filesize);
        TextView txtdate = itemView.findViewById(R.id.txtdate);
        TextView txtOrijinalsize;
        LinearLayout rootmain= itemView.findViewById(R.id.root_main);

        public MyViewHolder(View view) {
            super(view);


        }
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns null for every position, so no bubble text is supplied.
        return null;
    }
}
