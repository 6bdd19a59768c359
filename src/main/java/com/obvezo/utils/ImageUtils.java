/*
 * Shrinks a photo on disk into a JPEG that fits a bounding box. It works in two passes to save
 * memory. The first pass reads only the image's dimensions, and from them picks a power-of-two
 * subsampling. The second pass decodes with that subsampling, and an exact scale-down then removes
 * any excess that is left.
 */
package com.obvezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Decodes the image at srcPath, scales it down to fit the size, and writes it to out as JPEG.
     */
    public static void compress(String srcPath, File out, ImageSize size) throws IOException {
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        // The sample size doubles while halving once more would still meet the target in either
        // dimension. E.g. for a 4000x3000 source and a 1000x1000 size, the loop goes 1, then 2,
        // then 4, and stops because 4000/8=500 and 3000/8=375.
        while (options.outWidth / (options.inSampleSize * 2) >= size.width
                || options.outHeight / (options.inSampleSize * 2) >= size.height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        // The factor is capped at 1 so a small image is never enlarged. E.g. after decoding at
        // 1000x750 into 1000x1000, the factor is min(1, 1.0, 1.33) = 1 and no rescale happens.
        float scale = Math.min(1f, Math.min((float) size.width / bitmap.getWidth(), (float) size.height / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Quality 80 JPEG. The stream is closed even if compress fails, and any existing file at
        // out is overwritten.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
    }
}
