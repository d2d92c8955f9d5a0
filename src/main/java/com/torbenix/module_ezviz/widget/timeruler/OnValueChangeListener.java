package com.torbenix.module_ezviz.widget.timeruler;

/**
 * 值接口
 */
public interface OnValueChangeListener {
    /**
     * get now current value
     */
    void onValueChange(float value);
}
