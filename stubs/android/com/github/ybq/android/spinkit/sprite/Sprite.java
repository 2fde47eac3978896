// Stand-in for SpinKit's Sprite (not served here): a plain solid circle in place of the animation.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class Sprite extends ShapeDrawable {

    public Sprite() {
        super(new OvalShape());
        getPaint().setColor(0xFF2E7D32);
    }
}
