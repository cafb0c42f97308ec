// Small replacement written for this project for the over-scroll bounce library (me.everything overscroll), which is not served.
package me.everything.android.ui.overscroll;

import android.widget.AbsListView;

public class OverScrollDecoratorHelper {
    /**
     * Only AbsListView here; the library covers more view types.
     */
    public static IOverScrollDecor setUpOverScroll(AbsListView view) {
        return new VerticalOverScrollDecor(view);
    }
}
