/*
 * Adds nothing to Dashboard_Grid_TwoAdapter; only the row layout passed in sets how its entries
 * look.
 */
package com.raldetra.mandmdemo;

import android.content.Context;

import java.util.ArrayList;

public class Dashboard_Grid_ThreeAdapter extends Dashboard_Grid_TwoAdapter {

    public Dashboard_Grid_ThreeAdapter(Context context, int row, ArrayList<Dash_Model> entries) {
        super(context, row, entries);
    }
}
