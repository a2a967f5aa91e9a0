package com.miralio.util;

import android.content.Context;

import com.miralio.helpers.JSONParser;
import com.miralio.models.MainModel;
import com.miralio.preview.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maintains the local files: clearing them, seeding the main document from the bundled one and
 * storing the live main document.
 */
public class FileDownloader {

    /** Deletes the files in the app's files dir. */
    public void clearLocalFiles(Context context) {
        File[] files = context.getFilesDir().listFiles();
        // listFiles returns null when the dir cannot be listed, and then nothing is deleted.
        if (files == null)
            return;
        for (File file : files) {
            // Only plain files at the top level are removed, and subdirectories are kept. A failed
            // delete is ignored.
            if (file.isFile())
                file.delete();
        }
    }

    /** Stores the bundled res/raw/start.json as the local main document of username. */
    public void copyMainLocalJSONFile(Context context, String username, JSONParser jParser) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.start);
            try {
                jParser.getJSONMainOffline(context, username, in);
            } finally {
                // Closed in finally, so the stream is released even when parsing throws. The outer
                // catch then logs the error.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores the live main document as that of username; false when there is none. */
    public boolean downloadMainJson(Context context, MainModel live, String username) throws IOException {
        if (live == null)
            return false;
        JSONParser.writeJSON(context, username, live);
        return true;
    }
}
