/*
 * Application subclass that sets up crash reporting and keeps one shared preferences file behind
 * static get and put helpers. On each start, onCreate opens "myGamePreferences", raises a stored
 * launch counter and publishes the instance. Every static helper uses the preferences and editor
 * fields that onCreate assigns, so they work only after the application has been created. Each put
 * commits at once, so the value is on disk when the call returns.
 */
package com.talmelia.fastpdfconverter01.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefranceManager extends Application {
    private static PrefranceManager mInstance;

    // Shared preferences file name
    private static final String PREF_NAME = null;

    Bitmap image;

    public static String timeString;


    private int position = 0;
    private int color = Color.RED;

    /**
     * Both fields are null until onCreate runs, so any helper called earlier throws
     * NullPointerException.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    static int counter;

    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        timeString = "";
        preferences = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
        prefEditor = preferences.edit();
        // The counter defaults to 1 and is raised before it is written back, so the first launch
        // stores 2, the next 3, and so on.
        counter = preferences.getInt("Counter", 1);
        counter = ++counter;
        prefEditor.putInt("Counter", counter);

        mInstance = this;
        prefEditor.commit();

    }

    public static void PUTFileName(String fname) {
        prefEditor.putString("fname", fname);
        prefEditor.commit();
    }

    public static void PUTFILEPATH(String Path) {
        prefEditor.putString("Path", Path);
        prefEditor.commit();
    }

    public static String GETFILEPATH() {
        return preferences.getString("Path", "");
    }

    public static void PUTONLYFILENAME(String onlyfilename) {
        prefEditor.putString("onlyfilename", onlyfilename);
        prefEditor.commit();
    }

    public static String GETONLYFILENAME() {
        return preferences.getString("onlyfilename", "");
    }

    public static int GETPOSITION() {
        return preferences.getInt("Position", 0);
    }

    public static void PUTPOSITION(int Position) {
        prefEditor.putInt("Position", Position);
        prefEditor.commit();
    }

    public static void PUTRATE(boolean Ratevalue) {
        prefEditor.putBoolean("Ratevalue", Ratevalue);
        prefEditor.commit();
    }

    public static boolean GETRATE() {
        return preferences.getBoolean("Ratevalue", false);
    }

    public static void PUTTDOWNLOADSUCCESS(boolean SUCCESS) {
        prefEditor.putBoolean("SUCCESS", SUCCESS);
        prefEditor.commit();
    }

    /**
     * Gson turns the list into a JSON array of strings, for example ["1 KB","2 MB"], and stores it
     * under PRF_CARD_DATA.
     */
    public static void SaveFIleSizeData(Context context, ArrayList<String> hMap) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = gson.toJson(hMap, type);

        saveToUserDefaults(context, Constant.PRF_CARD_DATA, json);
        System.out.println(json);
        Log.e("JSON", " >>> " + json);

        GetFileSizeData(json);

    }

    /**
     * Reverses the serialization, using the same TypeToken so that Gson builds an ArrayList of
     * String rather than raw objects.
     */
    public static ArrayList<String> GetFileSizeData(String jsonStroing) {
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> gegerteFileSize = gson.fromJson(jsonStroing, type);

        Log.e("JSON", " >>> " + gegerteFileSize);
        return gegerteFileSize;
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The write goes through the shared editor, so it lands in "myGamePreferences".
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    /**
     * Returns the instance published in onCreate, or null if called before it.
     */
    public static synchronized PrefranceManager getInstance() {
        return mInstance;
    }
}
