/*
 * Shares one instance whose public overloads differ only in the image source and the transform.
 * The source is a resource id, a URL string or a file path. The transform is none, a circle crop
 * or rounded corners. Each overload builds its RequestOptions and passes everything to load, which
 * runs a single Glide chain into the ImageView. The instance has no fields of its own.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载 (Glide): 资源 id, 网络地址或本地文件; 原图, 圆形或圆角
 */
public class LGlideUtils {

    private static LGlideUtils instance;

    public static synchronized LGlideUtils getInstance() {
        if (instance == null) {
            instance = new LGlideUtils();
        }
        return instance;
    }

    public void displayImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, new RequestOptions());
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions());
    }

    public void displayFileImage(Context context, String path, ImageView imageView) {
        // Wrapping the path in a File makes Glide read it as a local file rather than as a URL
        // string.
        load(context, new File(path), imageView, new RequestOptions());
    }

    public void displayCirImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, RequestOptions.circleCropTransform());
    }

    public void displayCirImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, RequestOptions.circleCropTransform());
    }

    public void displayFileCirImage(Context context, String path, ImageView imageView) {
        load(context, new File(path), imageView, RequestOptions.circleCropTransform());
    }

    /**
     * radius: 圆角半径 (px)
     */
    public void displayShapeImage(Context context, int resId, ImageView imageView, int radius) {
        // To get a corner size in dp, convert it first, for example with LFormat.dip2px(context,
        // 8) for an 8dp corner.
        load(context, resId, imageView, RequestOptions.bitmapTransform(new RoundedCorners(radius)));
    }

    public void displayShapeImage(Context context, String url, ImageView imageView, int radius) {
        load(context, url, imageView, RequestOptions.bitmapTransform(new RoundedCorners(radius)));
    }

    private void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        // Glide.with(context) ties the request to that context's lifecycle, so an Activity context
        // stops the load when the activity is destroyed. into() also cancels any earlier request
        // still pending on the same ImageView.
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
