package com.talmelia.fastpdfconverter01.Utils;

import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    /**
     * The MIME type of the file's extension, or null when it has none or the type is unknown.
     */
    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
