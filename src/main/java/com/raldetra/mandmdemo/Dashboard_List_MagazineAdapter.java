/*
 * Inherits all binding from Dashboard_Grid_TwoAdapter; its list appearance comes only from the row
 * layout it receives.
 */
package com.raldetra.mandmdemo;

import android.content.Context;

import java.util.ArrayList;

public class Dashboard_List_MagazineAdapter extends Dashboard_Grid_TwoAdapter {

    public Dashboard_List_MagazineAdapter(Context context, int row, ArrayList<Dash_Model> entries) {
        super(context, row, entries);
    }
}
