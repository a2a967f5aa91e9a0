package com.miralio.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.miralio.models.IntroModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.util.ApiRequestManager;
import com.miralio.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Reads the app's documents: live from the server when online (written to
 * {@code <FilesDir>/<key>.json} when asked to save), else from that local file; null when there
 * is neither. Keys: main document = account name, navigation and intro = their prefix in
 * {@link Constants} + account name, screen = its id. {@code force} fetches as {@code online} does.
 */
public class JSONParser {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ApiRequestManager api = new ApiRequestManager();

    public MainModel getMainJSONFromLocalByID(Context ctx, String id, boolean save, boolean online, boolean force) {
        // With neither online nor force set, no request is made. A null live result, from either
        // cause, falls back to the local file.
        MainModel live = online || force ? api.getMainJSON(id, ctx) : null;
        return keep(ctx, id, live, MainModel.class, save);
    }

    public NavigationModel getNavigationJSONFromLocal(Context ctx, String username, boolean save, boolean online, boolean force) {
        NavigationModel live = online || force ? api.getNavigationJSON(username, ctx) : null;
        // The navigation file key is the prefix plus the user name, e.g. prefix + "demo" gives
        // <FilesDir>/<prefix>demo.json.
        return keep(ctx, Constants.MiraLio_Preferences_NAVUrl + username, live, NavigationModel.class, save);
    }

    /** The navigation document stored under fileKey, or null. */
    public NavigationModel getLocalNavigationJSON(Context ctx, String fileKey) {
        return readJSON(ctx, fileKey, NavigationModel.class);
    }

    public IntroModel getIntroJSONFromLocal(Context ctx, String username, boolean save, boolean online, boolean force) {
        IntroModel live = online || force ? api.getIntroJSON(username, ctx) : null;
        return keep(ctx, Constants.MiraLio_Preferences_IntroUrl + username, live, IntroModel.class, save);
    }

    public ScreenModel getScreenJSONFromLocalByID(Context ctx, String id, boolean save, boolean online, boolean force) {
        ScreenModel live = online || force ? api.getScreenJSON(id, ctx) : null;
        return keep(ctx, id, live, ScreenModel.class, save);
    }

    /**
     * Parses a main document from the stream (the bundled one) and stores it as the local main
     * document of username. A failed write is logged; the model is still returned.
     */
    public MainModel getJSONMainOffline(Context ctx, String username, InputStream in) throws FileNotFoundException {
        // The stream is read but not closed here; the caller keeps ownership of it.
        MainModel model = new Gson().fromJson(new InputStreamReader(in, UTF8), MainModel.class);
        try {
            // The model is stored under the user name as key, which is the key
            // getMainJSONFromLocalByID reads when id is the account name.
            writeJSON(ctx, username, model);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    /** Writes model as JSON to {@code <FilesDir>/<key>.json}. */
    public static void writeJSON(Context ctx, String key, Object model) throws IOException {
        // The key becomes the file name, so it must be a valid single file name. An existing file
        // is overwritten.
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(ctx.getFilesDir(), key + ".json")), UTF8);
        try {
            // close runs in finally, so the file is released even when serialisation throws; the
            // exception still reaches the caller.
            new Gson().toJson(model, writer);
        } finally {
            writer.close();
        }
    }

    /** The live model (saved when asked), or the local file when there is no live one. */
    private <T> T keep(Context ctx, String key, T live, Class<T> type, boolean save) {
        // Without a live model the save flag has no effect and the stored copy is returned as is.
        if (live == null)
            return readJSON(ctx, key, type);
        if (save) {
            try {
                // A failed save is only logged. The caller still gets the live model, and the file
                // may keep its older content.
                writeJSON(ctx, key, live);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return live;
    }

    private <T> T readJSON(Context ctx, String key, Class<T> type) {
        File file = new File(ctx.getFilesDir(), key + ".json");
        // A missing file yields null without logging, the same result as when there is no document
        // at all.
        if (!file.exists())
            return null;
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), UTF8);
            try {
                return new Gson().fromJson(reader, type);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
