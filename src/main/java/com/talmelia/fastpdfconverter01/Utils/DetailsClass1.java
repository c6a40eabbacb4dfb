/*
 * A mutable row holder whose fields all start null; name, size and filePath are set one by one
 * through setters, while creationDate has only a getter here.
 */
package com.talmelia.fastpdfconverter01.Utils;

/**
 * One row of the converted images list (ImageActivity), filled through its setters.
 */
public class DetailsClass1 {
    private String name, size, filePath, creationDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
