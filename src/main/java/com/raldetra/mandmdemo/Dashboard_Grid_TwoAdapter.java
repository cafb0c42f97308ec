/*
 * Binds each Dash_Model to the row layout given at construction and recycles the views the list
 * hands back. Icons load through Glide, which shows the launcher icon until the image arrives.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A dashboard's entries, each in the row layout it is given: the name, and the icon from its URL.
 * It shows the very list it is given, which the screens' clicks index.
 */
public class Dashboard_Grid_TwoAdapter extends ArrayAdapter<Dash_Model> {

    private final int row;

    public Dashboard_Grid_TwoAdapter(Context context, int row, ArrayList<Dash_Model> entries) {
        super(context, row, entries);
        this.row = row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated. A recycled one keeps its layout and just receives the
        // current entry's text and icon.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(row, parent, false);
        }
        Dash_Model entry = getItem(position);
        ((TextView) convertView.findViewById(R.id.dash_text)).setText(entry.getText());
        // Glide ties the load to the target view, so a recycled row drops its previous entry's
        // image request.
        Glide.with(getContext()).load(entry.icon).placeholder(R.drawable.ic_launcher)
                .into((ImageView) convertView.findViewById(R.id.dash_icon));
        return convertView;
    }
}
