// Small replacement written for this project for the over-scroll bounce library (me.everything overscroll), which is not served.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class VerticalOverScrollDecor implements IOverScrollDecor, View.OnTouchListener {
    private static final float RESISTANCE = 0.5f;

    private final AbsListView view;
    private IOverScrollUpdateListener listener;
    private float downY;
    private boolean overScrolled;

    VerticalOverScrollDecor(AbsListView view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void detach() {
        view.setOnTouchListener(null);
        view.setTranslationY(0f);
        overScrolled = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                overScrolled = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                boolean pastStart = dy > 0 && !view.canScrollVertically(-1);
                boolean pastEnd = dy < 0 && !view.canScrollVertically(1);
                if (pastStart || pastEnd) {
                    overScrolled = true;
                    float offset = dy * RESISTANCE;
                    view.setTranslationY(offset);
                    report(pastStart ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE, offset);
                    return true;
                }
                if (overScrolled) {
                    overScrolled = false;
                    view.setTranslationY(0f);
                    report(STATE_IDLE, 0f);
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolled) {
                    overScrolled = false;
                    // On release this stub snaps the view straight back to zero and reports idle.
                    // The library instead animates a bounce back and reports a bounce-back state
                    // first.
                    view.setTranslationY(0f);
                    report(STATE_IDLE, 0f);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void report(int state, float offset) {
        if (listener != null) {
            listener.onOverScrollUpdate(this, state, offset);
        }
    }
}
