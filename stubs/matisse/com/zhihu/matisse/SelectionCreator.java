/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.SelectionCreator (com.zhihu.matisse), written for
 * this app from its callers. Not the library's own code.
 * Collects the picker settings; forResult hands on to the system's image picker
 * (ACTION_GET_CONTENT), whose answer comes back to the activity's onActivityResult, where
 * Matisse.obtainPathResult reads it.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class SelectionCreator {

    private static final String TAG = "Matisse";

    private final Matisse matisse;
    private final SelectionSpec spec = new SelectionSpec();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        spec.mimeTypeSet = mimeTypes == null || mimeTypes.isEmpty()
                ? Collections.<MimeType>emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(mimeTypes));
        spec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** Numbered (true) or ticked (false) selection marks; the system picker draws its own. */
    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** Offer taking a photo; the system picker decides whether it offers a camera. */
    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** How many items may be picked; the picker allows several when this is more than 1. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /** Kept with the settings; see Matisse.obtainPathResult for why it is not applied. */
    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        spec.filters.add(filter);
        return this;
    }

    /**
     * Only stored; the library sizes its own grid's cells from this.
     */
    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    /**
     * Only stored; the library locks its picker activity to this orientation.
     */
    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Only stored; the library's picker shows an "original" toggle when this is on.
     */
    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    /** In MB. */
    public SelectionCreator maxOriginalSize(int size) {
        spec.originalMaxSize = size;
        return this;
    }

    /**
     * Starts the system's image picker for {@code requestCode}. The result reaches the activity's
     * onActivityResult; read it with {@link Matisse#obtainPathResult(Intent)}.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        SelectionSpec.setCurrent(spec);

        String type = pickerType(spec.mimeTypeSet);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        if (!spec.mimeTypeSet.isEmpty()) {
            String[] names = new String[spec.mimeTypeSet.size()];
            int i = 0;
            for (MimeType mimeType : spec.mimeTypeSet) {
                names[i++] = mimeType.toString();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, names);
        }
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The system picker takes no upper limit, unlike the library's, which stops at
        // maxSelectable; obtainPathResult drops the extra items.
        if (spec.maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException noDocumentsUi) {
            // No document picker on this device: fall back to the gallery.
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType(type);
            if (spec.maxSelectable > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                activity.startActivityForResult(pick, requestCode);
            } catch (ActivityNotFoundException noGallery) {
                Log.w(TAG, "No app can pick images", noGallery);
            }
        }
    }

    /** "image/*" when only images are wanted, "video/*" for only videos, else any type. */
    private static String pickerType(Set<MimeType> types) {
        String common = null;
        for (MimeType mimeType : types) {
            String name = mimeType.toString();
            String top = name.substring(0, name.indexOf('/'));
            if (common == null) {
                common = top;
            } else if (!common.equals(top)) {
                return "*/*";
            }
        }
        return common == null ? "image/*" : common + "/*";
    }
}
