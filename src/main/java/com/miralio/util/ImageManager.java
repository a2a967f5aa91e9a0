package com.miralio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miralio.models.ImageModel;
import com.miralio.models.MainModel;
import com.miralio.preview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images of the app's documents, kept as {@code <FilesDir>/<name>.png} and downloaded from their
 * URL when missing.
 */
public class ImageManager {

    /** The image of model, downloaded first when missing; null without a model or a file. */
    public Drawable getImage(ImageModel model, Context context) {
        if (model == null)
            return null;
        File file = imageFile(model, context);
        // Downloads only when the file is missing. An existing file is never refreshed, even if
        // the URL now serves another image.
        if (!file.exists() && !downloadImage(model, context))
            return null;
        return ImageFromPath(file.getPath());
    }

    /** The stored splash image of model, else the bundled splash drawable. */
    @SuppressWarnings("deprecation")
    public Drawable getOfflineImg(MainModel model, Context context) {
        Drawable splash = null;
        if (model != null && model.getSplashImage() != null)
            splash = ImageFromPath(imageFile(model.getSplashImage(), context).getPath());
        return splash != null ? splash : context.getResources().getDrawable(R.drawable.splash);
    }

    /** Downloads the image of model to its file; false when that fails. */
    public static boolean downloadImage(ImageModel model, Context context) {
        File file = imageFile(model, context);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(model.getImageURL()).openConnection();
            try {
                // Any status other than 200 counts as failure. No file has been opened yet, so
                // nothing is left behind.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1)
                        out.write(buffer, 0, count);
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file, so the next getImage downloads again instead of
            // decoding a truncated image.
            file.delete();
            return false;
        }
    }

    /** The image file at path as a drawable, or null when it is missing or unreadable. */
    @SuppressWarnings("deprecation")
    public static Drawable ImageFromPath(String path) {
        if (path == null || !new File(path).exists())
            return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a file it cannot decode.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    private static File imageFile(ImageModel model, Context context) {
        // Files are keyed by name only, so two models with the same name share one file.
        return new File(context.getFilesDir(), model.getName() + ".png");
    }
}
