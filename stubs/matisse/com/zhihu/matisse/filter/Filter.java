/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.filter.Filter (com.zhihu.matisse), written for this
 * app from its callers (Filter.K and addFilter(GifSizeFilter(...)); GifSizeFilter is the Matisse
 * sample filter). Not the library's own code.
 * The stand-in picker hands on to the system's picker, which cannot ask a filter before the user
 * picks, so SelectionCreator keeps the filters without applying them (see Matisse.obtainPathResult).
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    /** 1024, for sizes such as {@code 5 * K * K} bytes. */
    public static final int K = 1024;

    /** The types this filter looks at; others always pass. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when {@code item} may be picked, otherwise why not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether {@code item} is of one of {@link #constraintTypes()}. */
    protected boolean needFiltering(Context context, Item item) {
        // Compares item.mimeType by name; the library asks each MimeType to check the item's Uri
        // instead.
        if (item == null || item.mimeType == null) {
            return false;
        }
        Set<MimeType> types = constraintTypes();
        if (types == null) {
            return false;
        }
        for (MimeType type : types) {
            if (type.toString().equalsIgnoreCase(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
