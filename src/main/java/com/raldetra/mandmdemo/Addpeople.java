/*
 * Collects a name and a phone number, rejects either when it is blank, and posts both to the
 * server's add_people call. The URL carries the app id, the shared phoneNumber1 and the menu_id
 * extra that started the screen. The static send does the posting for this screen and for
 * Add_Contact_From_Phone. It blocks the screen with a dialog and queues a Volley POST on
 * AppController's queue. On a "success" status it closes the calling activity; any other reply or
 * a network error leaves it open with a toast.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a family member (name and phone) to a family menu on the server.
 */
public class Addpeople extends AppCompatActivity {

    EditText name, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addpeople);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Add family member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = (EditText) findViewById(R.id.people_name);
        phone = (EditText) findViewById(R.id.people_phone);
        findViewById(R.id.people_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked, so a name of only spaces counts as empty. The name
                // is tested first, so only one toast shows at a time.
                if (name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Addpeople.this, "Please enter the name", Toast.LENGTH_SHORT).show();
                } else if (phone.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Addpeople.this, "Please enter the phone number", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed values travel in the POST body through getParams, while the ids
                    // travel in the URL query.
                    Map<String, String> params = new HashMap<>();
                    params.put("name", name.getText().toString().trim());
                    params.put("phone", phone.getText().toString().trim());
                    send(Addpeople.this, "https://api.example/api.php?api=add_people&appid=" + AppController.app_id
                            + "&phone1=" + AppController.phoneNumber1 + "&menu_id=" + getIntent().getStringExtra("menu_id"), params);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate simply closes this screen and returns to whichever one
        // opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Posts a contact to the server; the screen closes when it is added.
    public static void send(final Activity activity, String url, final Map<String, String> params) {
        // The dialog can't be cancelled, so the screen stays blocked until one of the two
        // listeners below dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Submitting...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    // A reply counts as added only when it parses as JSON with a status of exactly
                    // "success". An unparseable body or a missing status throws, is caught, and
                    // falls through to the failure toast.
                    if (new JSONObject(response).getString("status").equals("success")) {
                        Toast.makeText(activity, "Added successfully", Toast.LENGTH_SHORT).show();
                        // Finishing the caller returns the user to the screen before it, and
                        // return skips the failure toast below.
                        activity.finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(activity, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams to build the form-encoded POST body, so the map the caller
            // passed in is what gets sent.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The request runs on the app-wide queue. Volley delivers both callbacks on the main
        // thread, so they may touch the dialog and the activity directly.
        AppController.getInstance().addToRequestQueue(request);
    }
}
