/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.internal.entity.IncapableCause (com.zhihu.matisse),
 * written for this app: what a Filter returns to refuse an item (GifSizeFilter, the Matisse sample
 * filter the app uses). Not the library's own code.
 */
package com.zhihu.matisse.internal.entity;

/**
 * No handleCause here; the library's shows the cause as a toast or dialog.
 */
public class IncapableCause {

    /** How the refusal is shown to the user. */
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private final int mode;
    private final String title;
    private final String message;

    public IncapableCause(String message) {
        this(TOAST, null, message);
    }

    public IncapableCause(String title, String message) {
        this(TOAST, title, message);
    }

    public IncapableCause(int mode, String message) {
        this(mode, null, message);
    }

    public IncapableCause(int mode, String title, String message) {
        this.mode = mode;
        this.title = title;
        this.message = message;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
