// Stand-in for CWAC-Provider's StreamProvider (com.commonsware.cwac:provider), not served here: a
// FileProvider (paths xml named by meta-data android.support.FILE_PROVIDER_PATHS) whose URIs are
// content://<authority>/<prefix>/<path>, the prefix being the name of the paths xml's root entry.
package com.commonsware.cwac.provider;

import androidx.core.content.FileProvider;

public class StreamProvider extends FileProvider {
    /** The name the paths xml must give its root entry. */
    private static final String PREFIX = "files";

    public static String getUriPrefix(String authority) {
        return PREFIX;
    }
}
