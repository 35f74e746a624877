package com.ralnelin.pelrirex.connect;

import android.os.Environment;

import java.io.File;

/**
 * Story audio files, kept under external storage /Selfhelp/stories.
 */
public class FileUpload {

    private static final String DIR = "/Selfhelp/stories";

    /** Returns "1" when url was saved as fileName. */
    public static String downloadFile(String url, String fileName) {
        return Connect.downloadResource(url, fileName, null, DIR);
    }

    public static void rename(String from, String to) {
        File dir = new File(Environment.getExternalStorageDirectory() + DIR);
        new File(dir, from).renameTo(new File(dir, to));
    }
}
