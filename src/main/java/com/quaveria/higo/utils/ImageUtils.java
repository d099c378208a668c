package com.quaveria.higo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Reads the picture at filePath reduced to fit within w x h (the aspect ratio is kept; a
     * smaller picture is not enlarged). Null when the file is not a readable picture.
     */
    public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the picture's size, no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles while half the size still covers w x h. For 2000x1500 into 400x300 it goes 2,
        // then 4 (500x375); 8 would give 250 wide, too small.
        while (opts.outWidth / (sampleSize * 2) >= w && opts.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio keeps the whole picture inside w x h, e.g. 500x375 into 400x300 gives
        // 0.8 and 400x300.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int newW = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newH = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
        // createScaledBitmap can return the same bitmap, which must then not be recycled.
        if (thumbnail != bitmap) {
            bitmap.recycle();
        }
        return thumbnail;
    }
}
