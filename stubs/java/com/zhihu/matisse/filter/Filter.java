/*
 * Stand-in for the Matisse image picker, which no registry serves: a small working replacement
 * that asks the system picker for images (Intent.ACTION_GET_CONTENT, image/*) and turns the
 * answer into file paths. Only the members the app calls.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    public static final int K = 1024;

    /** The types this filter looks at. */
    public abstract Set<MimeType> constraintTypes();

    /** null when the item may be chosen, else why not. */
    public abstract IncapableCause filter(Context context, Item item);
}
