/*
 * Takes an image URL as its only argument and decodes the image in the background. It runs a
 * two-pass box blur over the ARGB pixels, first along each row and then along each column of the
 * row-blurred result. The blurred bitmap is saved as a PNG in the app's files directory.
 * onPostExecute runs on the main thread and records the path only when every step succeeded.
 * SetBg_Image later reads that path back.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the background image, blurs it with the radius it is given and saves the copy, whose
 * path goes under "blurred_bg" in the "indigo" preferences.
 */
public class BlurredAsynctask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final int radius;

    public BlurredAsynctask(Context context, int radius) {
        // Keeping only the application context lets the task outlive the screen that started it.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected String doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int w = image.getWidth(), h = image.getHeight();
            // One int per pixel, row after row, in the 0xAARRGGBB form that getPixels gives.
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            blur(pixels, w, h, 1, w);
            // Swapping length with lines and the two steps turns the same routine into a column
            // pass: h pixels per column, w columns, neighbours w apart.
            blur(pixels, h, w, w, 1);
            Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            File file = new File(context.getFilesDir(), "blurred_bg.png");
            try (OutputStream out = new FileOutputStream(file)) {
                blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // A box blur along one direction: `lines` lines of `length` pixels, `step` apart within a line.
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        // The line is copied first, so each average reads unblurred values rather than ones
        // already written in this pass.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends, so n counts only the pixels actually summed.
                // With radius 2, pixel 0 averages pixels 0 to 2 and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                // Each channel's sum is divided by n and packed back into place. The unsigned
                // shift above keeps alpha in the range 0 to 255.
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit().putString("blurred_bg", path).apply();
        }
    }

    // Shows the saved blurred copy of the background.
    public static void SetBg_Image(ImageView view, Context context) {
        String path = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("blurred_bg", "blurred_bg");
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
