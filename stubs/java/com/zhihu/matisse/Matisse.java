/*
 * Stand-in for the Matisse image picker, which no registry serves: a small working replacement
 * that asks the system picker for images (Intent.ACTION_GET_CONTENT, image/*) and turns the
 * answer into file paths. Only the members the app calls.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    static Context appContext;
    static List<Filter> filters = new ArrayList<>();
    static int maxSelectable = 1;

    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The chosen images as file paths: a file: Uri gives its own path, any other is copied into
     * the cache folder. Images that a filter of the last selection refuses are left out, and no
     * more than its maxSelectable are given.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= maxSelectable) {
                break;
            }
            try {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
                if (accepted(uri, new File(path))) {
                    paths.add(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    private static boolean accepted(Uri uri, File file) {
        Item item = new Item(appContext.getContentResolver().getType(uri), Uri.fromFile(file), file.length());
        MimeType type = MimeType.of(item.mimeType);
        for (Filter filter : filters) {
            if (type != null && filter.constraintTypes().contains(type) && filter.filter(appContext, item) != null) {
                return false;
            }
        }
        return true;
    }

    private static String copyToCache(Uri uri) throws IOException {
        File dir = new File(appContext.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = File.createTempFile("pick", ".img", dir);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
