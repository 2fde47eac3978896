// Stand-in for audiovisualizer's CircleLineVisualizer (not served here): a plain view; release() frees nothing.
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleLineVisualizer extends View {

    public CircleLineVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
