package com.caldelix.retail.entity;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A picked photo: its file for upload, its path for the EXIF rotation and the bitmap shown.
 */
public class ImagePath {
    private Bitmap bitmap;
    private File file;
    private String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
