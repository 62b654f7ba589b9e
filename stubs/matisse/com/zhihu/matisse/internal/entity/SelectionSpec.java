/*
 * Stand-in for Matisse 0.5.x's selection settings holder (com.zhihu.matisse), written for this app.
 * Not the library's own code. SelectionCreator fills one and makes it current when the picker is
 * started (forResult); Matisse.obtainPathResult reads the current one (for maxSelectable).
 */
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static volatile SelectionSpec current;

    public Set<MimeType> mimeTypeSet = Collections.emptySet();
    public boolean mediaTypeExclusive;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<Filter>();
    public int gridExpectedSize;
    public int orientation = -1; // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public boolean originalable;
    /** In MB; Integer.MAX_VALUE for no limit. */
    public int originalMaxSize = Integer.MAX_VALUE;

    /** The settings of the picker started last in this process, or null if none was. */
    public static SelectionSpec getCurrent() {
        return current;
    }

    public static void setCurrent(SelectionSpec spec) {
        current = spec;
    }
}
