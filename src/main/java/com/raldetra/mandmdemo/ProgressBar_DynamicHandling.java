/*
 * Creates a spinner in code and adds it to the given RelativeLayout at construction, so it shows
 * at once. show and gone only toggle visibility; gone also takes the spinner out of the layout
 * instead of merely hiding it.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A progress bar centred in the layout it is given.
 */
public class ProgressBar_DynamicHandling {

    private final ProgressBar progressBar;

    public ProgressBar_DynamicHandling(Context context, RelativeLayout layout) {
        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void gone() {
        progressBar.setVisibility(View.GONE);
    }
}
