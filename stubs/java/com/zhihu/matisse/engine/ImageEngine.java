/*
 * Stand-in for the Matisse image picker, which no registry serves: a small working replacement
 * that asks the system picker for images (Intent.ACTION_GET_CONTENT, image/*) and turns the
 * answer into file paths. Only the members the app calls.
 * The system picker draws its own thumbnails, so this stand-in does not call the engine.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
