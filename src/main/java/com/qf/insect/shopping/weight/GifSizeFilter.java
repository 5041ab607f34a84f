/*
 * A Matisse picker filter that applies only to GIF items. It reads a GIF's pixel size from its
 * header and checks its byte size. A GIF that is too small or too large is refused with an
 * IncapableCause message, and returning null lets the item be selected.
 */
package com.qf.insect.shopping.weight;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * 图片选择时拦截 GIF: 宽或高小于最小值, 或大小超过 maxSize 字节的不能选
 */
public class GifSizeFilter extends Filter {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded, so the GIF's frames are never loaded. If the stream can't
        // be read, the item is refused.
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new IncapableCause("图片读取失败");
        }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // Filter.K is 1024, so a maxSize of 5*1024*1024 prints as 5M. Integer division rounds
            // down, so a 1.5MB limit shows as 1M.
            return new IncapableCause("GIF 图片至少 " + minWidth + "x" + minHeight + ", 不超过 " + maxSize / Filter.K / Filter.K + "M");
        }
        return null;
    }
}
