package com.talrolia.common.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical wheel of rows, five in view, the selected one held in the middle and highlighted.
 * A row is chosen by tapping it, or by dragging or flinging the wheel: once it comes to rest it
 * snaps to the row nearest the middle. The listener hears only the user's choices; a selection
 * set from code is quiet. The index is kept here, so it is right before the view is laid out.
 */
public class WheelView extends ScrollView {

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    /** Rows in view at once; odd, so one row sits in the middle. */
    private static final int VISIBLE_ROWS = 5;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    /** How often a fling is checked for having come to rest, in ms. */
    private static final int SETTLE_DELAY = 50;

    private final LinearLayout column;
    private final int rowHeight;
    private IWheel[] items = new IWheel[0];
    private int selectedIndex = 0;
    private OnSelectedListener onSelectedListener;
    /** The scroll position still has to follow selectedIndex at the next layout. */
    private boolean scrollPending = true;
    private boolean touching = false;
    private boolean draggedByUser = false;
    private int lastScrollY = 0;

    /** Polls the scroll position after a drag until it stops changing, then snaps to a row. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, SETTLE_DELAY);
                return;
            }
            select(Math.round((float) y / rowHeight), true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Room above the first row and below the last, so either can scroll into the middle.
        int pad = rowHeight * (VISIBLE_ROWS / 2);
        column.setPadding(0, pad, 0, pad);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    int getRowHeight() {
        return rowHeight;
    }

    /**
     * Replaces the rows. The selected index is kept when it still fits, otherwise it moves to the
     * last row (0 when empty). Null entries show as empty rows.
     */
    public void setItems(IWheel[] items) {
        this.items = items == null ? new IWheel[0] : items.clone();
        column.removeAllViews();
        for (int i = 0; i < this.items.length; i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setText(textOf(this.items[i]));
            row.setOnClickListener(v -> select(index, true));
            column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        selectedIndex = clamp(selectedIndex);
        highlight();
        followSelection();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects a row without telling the listener; out-of-range indexes are clamped. */
    public void setSelectedIndex(int index) {
        selectedIndex = clamp(index);
        highlight();
        followSelection();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private void select(int index, boolean notify) {
        int clamped = clamp(index);
        boolean changed = clamped != selectedIndex;
        selectedIndex = clamped;
        highlight();
        smoothScrollTo(0, selectedIndex * rowHeight);
        if (changed && notify && onSelectedListener != null && items.length > 0) {
            onSelectedListener.onSelected(getContext(), selectedIndex);
        }
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.length - 1));
    }

    private static String textOf(IWheel item) {
        String text = item == null ? null : item.showText();
        return text == null ? "" : text;
    }

    private void highlight() {
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView row = (TextView) column.getChildAt(i);
            boolean selected = i == selectedIndex;
            row.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 16);
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Scrolls to the selection now, and again once laid out: before that (or right after new rows
     * are added) the scroll range is not known and ScrollView clamps the position.
     */
    private void followSelection() {
        removeCallbacks(settle);
        scrollPending = true;
        scrollTo(0, selectedIndex * rowHeight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && getHeight() > 0) {
            scrollPending = false;
            scrollTo(0, selectedIndex * rowHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            draggedByUser = false;
            removeCallbacks(settle);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A tap selects through the row's click; only a drag needs snapping.
            if (draggedByUser) {
                lastScrollY = getScrollY();
                postDelayed(settle, SETTLE_DELAY);
            }
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            draggedByUser = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settle);
        super.onDetachedFromWindow();
    }
}
