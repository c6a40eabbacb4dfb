package com.talmelia.fastpdfconverter01.activity;

/**
 * Held by DocumentToPDF_Operation as a field; the upload itself goes through Ion.
 */
public class SendPostRequest {
}
