package com.talrolia.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The wheel as used in layouts: a WheelView over a light band that marks the middle row.
 */
public class WheelItemView extends FrameLayout {

    private static final int BAND_COLOR = 0xFFF2F2F2;

    private final WheelView wheelView;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheelView = new WheelView(context);
        View band = new View(context);
        band.setBackgroundColor(BAND_COLOR);
        // Both are centred, so the band stays behind the wheel's middle row at any height.
        addView(band, new LayoutParams(LayoutParams.MATCH_PARENT, wheelView.getRowHeight(),
                Gravity.CENTER_VERTICAL));
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    public int getSelectedIndex() {
        return wheelView.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        wheelView.setSelectedIndex(index);
    }

    public void setItems(IWheel[] items) {
        wheelView.setItems(items);
    }

    public void setOnSelectedListener(WheelView.OnSelectedListener listener) {
        wheelView.setOnSelectedListener(listener);
    }
}
