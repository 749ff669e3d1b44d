/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView, a loading-animation view that no registry
 * serves: a plain indeterminate ProgressBar whose show() makes it visible and hide() removes it
 * from the layout (gone).
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
