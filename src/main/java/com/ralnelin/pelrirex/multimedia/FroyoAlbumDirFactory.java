/*
 * Resolves an album as a child named albumName of the public Pictures directory on external
 * storage. The returned File is just a path, not a created directory.
 */
package com.ralnelin.pelrirex.multimedia;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                ),
                albumName
        );
    }
}
