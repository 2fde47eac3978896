// Stand-in for SpinKit's SpriteFactory (not served here): every style gives the same plain sprite.
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }
}
