/*
 * Static network helpers that share no state. cursorToString turns a database cursor into JSON
 * text. downloadResource saves a URL to a file under external storage and reports progress.
 * isNetworkAvailable checks connectivity through NetworkManager.
 */
package com.ralnelin.pelrirex.connect;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.ralnelin.pelrirex.data.DataUpdate;
import com.ralnelin.pelrirex.data.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Connect {

    /**
     * Rows of the cursor as a JSON array of objects keyed by column name; closes the cursor.
     */
    public static String cursorToString(Cursor cursor) {
        JSONArray rows = new JSONArray();
        try {
            // Each column is read with getString, so numbers come out as JSON strings. org.json
            // drops a key put with a null value, so a row with name "A" and a null age gives
            // {"name":"A"}.
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and only the rows collected so far are returned.
            e.printStackTrace();
        }
        cursor.close();
        return rows.toString();
    }

    /**
     * Saves url as external storage + dir + "/" + fileName; returns "1" on success, "0" otherwise.
     * dataUpdate (may be null) gets the download's percentage.
     */
    public static String downloadResource(String url, String fileName, DataUpdate dataUpdate, String dir) {
        // dir is appended to the storage path as is, so it must start with "/", as
        // "/Selfhelp/stories" does.
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 reply returns before the file is opened, so an earlier file with that name
            // is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return "0";
            }
            // -1 when the server sends no length; total > 0 then fails and no progress is
            // reported.
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: total 200000 and done 50000 give 25. updateProgress runs only when
                    // the whole percentage changes, so it is called at most about 101 times.
                    if (dataUpdate != null && total > 0 && done * 100 / total != dataUpdate.LEVEL_PROG) {
                        dataUpdate.LEVEL_PROG = (int) (done * 100 / total);
                        dataUpdate.updateProgress();
                    }
                }
            }
            connection.disconnect();
            return "1";
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download deletes the partly written file.
            file.delete();
            return "0";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return new NetworkManager(context).isConnected();
    }
}
