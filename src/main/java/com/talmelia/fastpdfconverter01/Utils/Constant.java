package com.talmelia.fastpdfconverter01.Utils;

import android.os.Environment;

public class Constant {

    /**
     * Every output directory is built once, at class load, from the external storage root; the
     * trailing slash lets a file name be appended directly.
     */
    public static String PDF_TO_TEXT = Environment.getExternalStorageDirectory()+"/PDF_TO_TEXT/";

    public static String PDF_TO_EXCEL = Environment.getExternalStorageDirectory()+"/PDF_TO_EXCEL/";

    public static String PDF_TO_IMAGE = Environment.getExternalStorageDirectory()+"/PDF_TO_IMAGE/";

    public static String PDF_TO_DOC = Environment.getExternalStorageDirectory()+"/PDF_TO_DOC/";

    public  static String PDF_TO_EPUB = Environment.getExternalStorageDirectory()+"/PDF_TO_EPUB/";
    /**
     * Preference key under which SaveFIleSizeData stores its JSON list.
     */
    public static String PRF_CARD_DATA = "PRF_CARD_DATA";
    /**
     * Base address of the conversion service; %s is the server number. The system property
     * "convert.url" points it elsewhere, e.g. "http://127.0.0.1:8765/s%s/convert/".
     */
    public static String CONVERT_URL = System.getProperty("convert.url", "https://s%s.aconvert.com/convert/");

}
