/*
 * Works only with READ_CONTACTS. Once it is granted, loadContacts fills parallel name and phone
 * lists from the contacts provider's phone-number rows, sorted by display name, and shows each
 * pair as a two-line row. A tap takes the same position from those lists and hands the pair, with
 * the category_id extra, to Addpeople.send. That call posts to the server and closes this screen
 * on success. Without the permission the list stays empty until the user grants it.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.Addpeople;
import com.raldetra.mandmdemo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the phone's contacts; a tap sends one to the server under the category it was opened with.
 */
public class Add_Contact_From_Phone extends AppCompatActivity {

    ListView contact_list;
    /**
     * names and phones are filled in step, so index i in each list and row i on screen describe
     * the same entry. A contact with two numbers yields two rows.
     */
    ArrayList<String> names = new ArrayList<>(), phones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Add contact from phone");
        contact_list = (ListView) findViewById(R.id.contact_list);
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = new HashMap<>();
                params.put("category_id", getIntent().getStringExtra("category_id"));
                params.put("name", names.get(position));
                params.put("phone", phones.get(position));
                // Reusing Addpeople.send gives this screen the same blocking dialog and the same
                // success rule.
                Addpeople.send(Add_Contact_From_Phone.this, "https://api.example/api.php?api=add_contact_from_phone&appid="
                        + AppController.app_id + "&phone1=" + AppController.phoneNumber1
                        + "&menu=" + getIntent().getStringExtra("Menu_Id"), params);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // The user's answer arrives asynchronously in onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because only one permission was requested. A denial
        // leaves the screen empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    void loadContacts() {
        ArrayList<String> rows = new ArrayList<>();
        // Phone.CONTENT_URI returns one row per stored number, not one per contact.
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        while (c.moveToNext()) {
            names.add(c.getString(0));
            phones.add(c.getString(1));
            rows.add(c.getString(0) + "\n" + c.getString(1));
        }
        c.close();
        if (rows.isEmpty()) {
            Toast.makeText(this, "No contacts on this phone", Toast.LENGTH_SHORT).show();
        }
        // The adapter is set only here, so no tap can reach the lists before they are filled.
        contact_list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rows));
    }
}
