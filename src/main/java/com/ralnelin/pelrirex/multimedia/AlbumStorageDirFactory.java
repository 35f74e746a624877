/*
 * Abstract hook that maps an album name to the directory holding that album.
 */
package com.ralnelin.pelrirex.multimedia;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
