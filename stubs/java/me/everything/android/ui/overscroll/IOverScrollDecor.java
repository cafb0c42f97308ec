// Small replacement written for this project for the over-scroll bounce library (me.everything overscroll), which is not served.
package me.everything.android.ui.overscroll;

public interface IOverScrollDecor {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    /**
     * Unlike the library, this stub has no bounce-back state.
     */
    int STATE_DRAG_END_SIDE = 2;

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    void detach();
}
