/*
 * Builds an album directory by string concatenation: the external storage root, then "/dcim/",
 * then the album name. It only makes a path and never creates or checks the directory.
 */
package com.ralnelin.pelrirex.multimedia;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    // Standard storage location for digital camera files
    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(
                Environment.getExternalStorageDirectory()
                        + CAMERA_DIR
                        + albumName
        );
    }

}
