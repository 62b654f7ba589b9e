package com.talrolia.common.widget.wheel;

/**
 * An entry a wheel can show: the wheel displays showText() for each row.
 */
public interface IWheel {
    String showText();
}
