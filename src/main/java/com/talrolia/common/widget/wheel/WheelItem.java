package com.talrolia.common.widget.wheel;

/**
 * Plain wheel entry that shows a fixed label.
 */
public class WheelItem implements IWheel {

    private final String label;

    public WheelItem(String label) {
        this.label = label;
    }

    @Override
    public String showText() {
        return label;
    }
}
