// Stand-in for SpinKit's Style (not served here): the one style the app asks for.
package com.github.ybq.android.spinkit;

public enum Style {
    WAVE
}
