package com.talmelia.fastpdfconverter01.Utils;

/**
 * One row of a converted-files list: the file's name, its shown size, path and date, and the row
 * type (0 a file, 2 a native ad).
 */
public class CompressfileDetailsClass {
    private String name, size, filePath, creationDate;
    private int type;

    public CompressfileDetailsClass(String name, String size, String filePath, String creationDate, int type) {
        this.name = name;
        this.size = size;
        this.filePath = filePath;
        this.creationDate = creationDate;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getType() {
        return type;
    }
}
