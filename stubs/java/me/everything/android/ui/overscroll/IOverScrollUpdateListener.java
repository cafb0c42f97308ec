// Small replacement written for this project for the over-scroll bounce library (me.everything overscroll), which is not served.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
