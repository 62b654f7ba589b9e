/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.Matisse (com.zhihu.matisse), written for this app
 * from its callers. Not the library's own code.
 * The picking itself is handed on to the system's image picker (see SelectionCreator.forResult);
 * obtainPathResult turns the Uris it answers with into file paths the app can upload.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Matisse {

    private static final String TAG = "Matisse";
    /** The key Matisse's own picker activity answers with; read too, should an answer carry it. */
    private static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final String CACHE_DIR = "matisse";
    private static final AtomicInteger COPY_COUNTER = new AtomicInteger();

    /** Application context from the last from(activity), for reading picked content afterwards. */
    private static volatile Context appContext;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public static Matisse from(Activity activity) {
        if (activity != null) {
            Context app = activity.getApplicationContext();
            if (app != null) {
                appContext = app;
            }
        }
        return new Matisse(activity);
    }

    /**
     * Starts the settings for a pick of {@code mimeTypes}. {@code mediaTypeExclusive} (images and
     * videos not both at once) is kept; the system picker applies its own rules.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * The file paths of the items picked, in the picker's order, at most the maxSelectable of the
     * last started pick. An empty list when {@code data} is null or carries nothing.
     * file: Uris give their path; content: Uris give the MediaStore file when it is readable,
     * otherwise a copy of the content in the app's cache directory. Items that cannot be read are
     * left out.
     * The filters given to addFilter are not applied here: the system picker cannot refuse an item
     * as Matisse's own picker does, and dropping a picked item afterwards would hand the callers an
     * empty list for a successful pick.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<String>();
        // A null Intent gives an empty list here; the library reads the extra straight from data,
        // so it throws.
        if (data == null) {
            return paths;
        }
        int cap = Integer.MAX_VALUE;
        SelectionSpec spec = SelectionSpec.getCurrent();
        if (spec != null && spec.maxSelectable > 0) {
            cap = spec.maxSelectable;
        }

        // The library returns this list as it stands: uncapped, and null when the extra is absent.
        List<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            for (String p : given) {
                if (paths.size() >= cap) {
                    break;
                }
                if (p != null) {
                    paths.add(p);
                }
            }
            return paths;
        }

        Context context = context();
        for (Uri uri : pickedUris(data)) {
            if (paths.size() >= cap) {
                break;
            }
            String path = toPath(context, uri);
            if (path != null) {
                paths.add(path);
            } else {
                Log.w(TAG, "Cannot read picked item " + uri);
            }
        }
        return paths;
    }

    /** The picked Uris: the ClipData items (several picked), else getData() (one picked). */
    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private static Context context() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        // No from(activity) in this process (e.g. it was restarted while the picker was open).
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                appContext = (Context) app;
                return appContext;
            }
        } catch (Exception | LinkageError ignored) {
            // fall through
        }
        return null;
    }

    private static String toPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path == null || path.isEmpty() ? null : path;
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme) || context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String data = queryString(resolver, uri, MediaStore.MediaColumns.DATA);
        if (data != null && !data.isEmpty() && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, resolver, uri);
    }

    /** One column of the first row for {@code uri}, or null. */
    private static String queryString(ContentResolver resolver, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // The provider has no such column, or refuses; the content is copied instead.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, ContentResolver resolver, Uri uri) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + COPY_COUNTER.incrementAndGet()
                + "_" + fileName(resolver, uri));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot copy " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
            if (out != null) {
                closeQuietly(out);
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    /** The display name (made safe for a file name), with an extension from the type if it has none. */
    private static String fileName(ContentResolver resolver, Uri uri) {
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "image";
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() > 80) {
            name = name.substring(name.length() - 80);
        }
        if (name.lastIndexOf('.') <= 0) {
            String type = null;
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException ignored) {
                // no type
            }
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext != null && !ext.isEmpty()) {
                name = name + "." + ext;
            }
        }
        return name;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
