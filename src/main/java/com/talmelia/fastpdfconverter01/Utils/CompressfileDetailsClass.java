/*
 * Adds no fields or behaviour; the constructor hands all five values to DetailClass, so code
 * reading either type uses the same getters.
 */
package com.talmelia.fastpdfconverter01.Utils;

/**
 * One row of a converted-files list: the same data as a PDF row, with type 0 a file and 2 a
 * native ad.
 */
public class CompressfileDetailsClass extends DetailClass {

    public CompressfileDetailsClass(String name, String size, String filePath, String creationDate, int type) {
        super(name, size, filePath, creationDate, type);
    }
}
