/*
 * Takes everything from the starting intent's extras, reading nothing from the server or the
 * database. It puts a title in the toolbar and the text in message_txt.
 */
package com.raldetra.mandmdemo.Message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.raldetra.mandmdemo.R;

/**
 * Shows a pushed message: its title and its text.
 */
public class Message_SinglePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_single_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        String title = getIntent().getStringExtra("page_title");
        // page_title wins when present; otherwise the title extra is used, so either way of
        // launching gets a heading.
        getSupportActionBar().setTitle(title != null ? title : getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message_txt)).setText(getIntent().getStringExtra("message_txt"));
    }
}
