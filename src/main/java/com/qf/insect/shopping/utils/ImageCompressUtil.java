/*
 * Makes an upload-sized JPEG copy of a photo in two stages. First it decodes at a power-of-two
 * sample size, so both sides end up at most 1280 pixels. Then it re-encodes at falling JPEG
 * quality until the result is under 200KB. Finally it writes the bytes to a new file in a cache
 * subfolder.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 缩小到边长不超过 1280, 再降低 JPEG 质量直到小于 200KB
 */
public class ImageCompressUtil {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 把 srcPath 的图片压缩成 getExternalCacheDir()/dirName/ 下一个新文件 (名字不与已有文件重复), 不改动原图.
     * 读不出图片或写不了文件时返回 null
     */
    public static File getimage(Context context, String dirName, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image gives 4000, then 2000, then 1000 at sample 4, which is within
        // 1280, so it decodes to about 1000x750. An unreadable file leaves the bounds at -1, so
        // the loop doesn't run and the next decode returns null.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 from 90. The loop also stops at quality 10, so a very detailed image
        // can still end above 200KB.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The encoded bytes are already held in out, so the bitmap's pixel memory can be released
        // before the file is written.
        bitmap.recycle();

        File dir = new File(context.getExternalCacheDir(), dirName);
        dir.mkdirs();
        try {
            // createTempFile picks a name that doesn't exist yet, so earlier outputs in the same
            // folder are never overwritten.
            File file = File.createTempFile("img", ".jpg", dir);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                out.writeTo(fos);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
