/*
 * An Android screen that shows one level of a menu tree read from a downloaded SQLite database and
 * lets the user add contacts to that menu. onCreate reads the menu id, target and title from the
 * launching intent and prepares the toolbar, buttons and background. onResume then loads that
 * level's buttons into the shared ActiveModels.menu_items list and binds them to the ListView
 * through a MenuAdapter and a MenuItemClickListener. The back key walks up the tree through
 * MySQLiteHelper.goBack, one level per press, before the activity closes. The contact flows are
 * chains of dialogs: the add-people button leads to instructions, then a contact-type choice, then
 * either the Addpeople screen or a priest form sent by POST; the phone-contact action fetches
 * categories before opening Add_Contact_From_Phone.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menus extends AppCompatActivity {

    /**
     * Static, so it outlives this instance: onCreate overwrites it only when the intent has an
     * "id" extra, otherwise it keeps the id from an earlier Menus screen. The category request URL
     * and the extra passed to Add_Contact_From_Phone both read it.
     */
    public static String Menu_Id;
    MenuAdapter mAdapter;
    /**
     * Static id that onBackPressed steps back from when the shown list is empty; onBackPressed
     * resets it to 0 before leaving the activity and after stepping back through it.
     */
    public static int currentIdHoler;
    ListView listview;
    RelativeLayout rel_main, outer_layout;
    ActionBar actionBar;
    ImageView background_image;
    Boolean clickAvailable = true;
    /**
     * Set from the "target" extra only in the same branch that sets Menu_Id, so it can keep a
     * value from an earlier screen.
     */
    public static String Target = "";
    FloatingActionButton addpeople, add_cntact_frm_phone;
    AppUtils appUtils;
    /**
     * Parallel lists filled in the same loop, so index i of the names matches index i of the ids;
     * the spinner position relies on this.
     */
    List<String> contact_categories_list, contact_categories_id_list;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appUtils = new AppUtils(this);

        contact_categories_list = new ArrayList<>();
        contact_categories_id_list = new ArrayList<>();

        add_cntact_frm_phone=(FloatingActionButton)findViewById(R.id.add_cntact_frm_phone);
        // Only the exact string "true" shows the phone-contact button, and any other value hides
        // it; a null privilege leaves the button at whatever visibility the layout gives it.
        if(appUtils.Get_add_contact_privilege()!=null){
            if(appUtils.Get_add_contact_privilege().equals("true")){
                add_cntact_frm_phone.setVisibility(View.VISIBLE);
            }else {
                add_cntact_frm_phone.setVisibility(View.GONE);
            }
        }


        final String title;
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        } else {
            title = "Menu";
        }
        // Without an "id" extra the static Menu_Id and Target keep their old values. onResume
        // still parses the intent's "id", so a launch without one makes Integer.parseInt throw.
        if (getIntent().hasExtra("id")) {
            Menu_Id = getIntent().getStringExtra("id");
            Target = getIntent().getStringExtra("target");
        }
        actionBar.setTitle(title);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);

        // Arms the one-time load in onResume. onResume sets the flag back to "0", so later
        // resumes, such as returning from a child screen, keep the current level instead of
        // reloading the start level.
        AppController.menuclass_flag = "1";

        addpeople = (FloatingActionButton) findViewById(R.id.addpeople);
        addpeople.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInstructions();
            }
        });


        rel_main = (RelativeLayout) findViewById(R.id.layout);
        background_image = (ImageView) findViewById(R.id.background);
        outer_layout = (RelativeLayout) findViewById(R.id.outerlayout1);
        listview = (ListView) findViewById(R.id.menulist);
        // A stored value of "background", which is also the default when nothing is stored,
        // selects the bundled image; any other stored value is handed to BlurredAsynctask.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);

        String background_url = prefs.getString("background", "background");
        if (background_url.equals("background")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(background_image, this);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onResume() {
        super.onResume();
        // Runs once per arming in onCreate. Later resumes skip this block unless other code sets
        // menuclass_flag to "1" again.
        if (AppController.menuclass_flag.equals("1")) {
            AppController.menuclass_flag = "0";
            // Each entry is compared with the intent id, and every entry that does not match
            // reloads the list, clears target_family and hides the button. For example, with
            // entries "4" and "9" and id "9", the first pass hides the button and the second sets
            // "family", reloads and shows it, then breaks. With no match the button ends hidden.
            if (AppController.editable_family_menu.size() > 0) {
                for (int i = 0; i < AppController.editable_family_menu.size(); i++) {
                    if (AppController.editable_family_menu.get(i).equals(getIntent().getStringExtra("id"))) {
                        AppController.target_family = "family";
                        onresume_menuitems();
                        addpeople.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        AppController.target_family = "";
                        onresume_menuitems();
                        addpeople.setVisibility(View.GONE);
                    }
                }
            } else {
                MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(Menus.this, PrefetchData.DB_PATH);
                mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
                // The intent's "id" must be a numeric string: parseInt throws
                // NumberFormatException on null or on non-digits.
                ActiveModels.menu_items = mySQLiteHelper.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
                mySQLiteHelper.close();
                mAdapter = new MenuAdapter(Menus.this, R.layout.menus, ActiveModels.menu_items);
                MenuItemClickListener onClick = new MenuItemClickListener(this, mAdapter);
                listview.setOnItemClickListener(onClick);
                listview.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Empties the list now held in the static ActiveModels.menu_items, then replaces the field
     * with the buttons for the intent's id. A new adapter and a click listener built on that
     * adapter are then bound, so the listener and the list always share one adapter.
     */
    public void onresume_menuitems() {
        if (ActiveModels.menu_items != null) {
            ActiveModels.menu_items.clear();
        }


        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(Menus.this, PrefetchData.DB_PATH);
        mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
        ActiveModels.menu_items = mySQLiteHelper.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
        mySQLiteHelper.close();
        mAdapter = new MenuAdapter(Menus.this, R.layout.menus, ActiveModels.menu_items);
        MenuItemClickListener onClick = new MenuItemClickListener(this, mAdapter);
        listview.setOnItemClickListener(onClick);
        listview.setAdapter(mAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search_view item from this menu is handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen at once, unlike the back key, which first
            // walks up the menu tree.
            case android.R.id.home:
                DashBoardItems();
                break;
            case R.id.search_view:
                // Search is done by Dashboard_CommonThings, which is given this screen's root
                // layout and list.
                Dashboard_CommonThings.search_implementation(this, item, rel_main, listview, "null");
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    private void DashBoardItems() {
        finish();
    }

    /**
     * While AppController.normal_search is 0, each back press replaces the shown level with its
     * parent and leaves only when no parent is found; any other value gives the default back
     * behaviour.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onBackPressed() {
        // Hidden on every back press, even one that stays on this screen; after stepping to a
        // parent level it stays hidden, because onResume shows it only when its flag is armed.
        if (addpeople.getVisibility() == View.VISIBLE) {
            addpeople.setVisibility(View.GONE);
        }


        if (AppController.normal_search == 0) {

            MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
            mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);

            // The parent id of the first shown item identifies the current level. goBack's result
            // becomes the new list, and a null or empty result closes the activity.
            if (ActiveModels.menu_items != null && ActiveModels.menu_items.size() > 0) {
                ArrayList<MenuModel> menuModels = mySQLiteHelper.goBack(ActiveModels.menu_items.get(0).getParent_id());
                if (menuModels != null) {
                    if (!menuModels.isEmpty()) {
                        // The title is the name of the new list's parent; a null or empty name
                        // falls back to chosenmenu_dashboard from the dashboard.
                        String menuName = mySQLiteHelper.getParentName(menuModels.get(0).getParent_id());
                        if (menuName != null) {
                            if (menuName.length() > 0) {
                                actionBar.setTitle(menuName);
                            } else {
                                actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                            }
                        } else {
                            actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                        }
                        ActiveModels.menu_items = menuModels;
                        mAdapter.clear();
                        if (mAdapter != null) {
                            mAdapter.setAdapater(ActiveModels.menu_items);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        currentIdHoler = 0;
                        super.onBackPressed();
                    }
                } else {
                    currentIdHoler = 0;
                    super.onBackPressed();
                }
            } else if (ActiveModels.menu_items != null && currentIdHoler != 0) {
                ArrayList<MenuModel> menuModels = mySQLiteHelper.goBack(currentIdHoler);
                if (menuModels != null) {
                    if (!menuModels.isEmpty()) {
                        String menuName = mySQLiteHelper.getParentName(menuModels.get(0).getParent_id());
                        if (menuName != null) {
                            if (menuName.length() > 0) {
                                actionBar.setTitle(menuName);
                            } else {

                                actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                            }
                        } else {
                            actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);
                        }
                        ActiveModels.menu_items = menuModels;
                        mAdapter.clear();
                        if (mAdapter != null) {
                            mAdapter.setAdapater(ActiveModels.menu_items);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    currentIdHoler = 0;
                    super.onBackPressed();
                }
                currentIdHoler = 0;
            } else {
                currentIdHoler = 0;
                super.onBackPressed();
            }
            // Closed on every path of this branch, including after super.onBackPressed has been
            // called.
            mySQLiteHelper.close();
        } else
            super.onBackPressed();
    }


    //fab new contact implementation
    public void Add_Contact_From_Phone(View view) {
        // The request is a POST, but all of its inputs travel in the query string: app id, phone
        // number and the static Menu_Id.
        String category_url = "https://api.example/api.php?api=get_contact_categories&appid=" + AppController.app_id +
                "&phone1=" + AppController.phoneNumber1+"&menu="+Menu_Id;
        Log.d("Category_Url", category_url);

        // Shown until either listener dismisses it. The response path dismisses it before opening
        // the category dialog.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest categories_get_request = new StringRequest(Request.Method.POST, category_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Read before the status check, so a response without a "contact_categories"
                    // key goes to the catch block whatever its status.
                    JSONArray contact_categories_Array = object.getJSONArray("contact_categories");
                    // Both lists are cleared before every response, so repeated taps do not append
                    // duplicates. When the status is not "ok" they stay empty and the dialog opens
                    // with an empty spinner, whose button then only says so.
                    if (contact_categories_id_list.size() > 0) {
                        contact_categories_id_list.clear();
                    }
                    if (contact_categories_list.size() > 0) {
                        contact_categories_list.clear();
                    }
                    if (object.getString("status").equals("ok")) {
                        if (contact_categories_Array.length() > 0) {
                            for (int i = 0; i < contact_categories_Array.length(); i++) {
                                JSONObject categories_objects = contact_categories_Array.getJSONObject(i);
                                contact_categories_list.add(categories_objects.getString("category_name"));
                                contact_categories_id_list.add(categories_objects.getString("category_id"));
                            }
                        }
                    }
                    // Reached whether the status was "ok" or not, so the category dialog always
                    // opens once the JSON has parsed.
                    pDialog.dismiss();
                    final AlertDialog alertDialog = new AlertDialog.Builder(Menus.this).create();
                    alertDialog.setView(getLayoutInflater().inflate(R.layout.dialog_list_type_contacts,null));
                    alertDialog.show();
                    // AlertDialog builds its content view during show(). These lookups must stay
                    // after alertDialog.show(), otherwise they return null.
                    final Spinner list_contact_categories_spinner = (Spinner) alertDialog.findViewById(R.id.list_contact_categories_spinner);
                    Button contact_categories_btn = (Button) alertDialog.findViewById(R.id.contact_categories_btn);
                    // The spinner shows the names; the matching id is looked up by the same
                    // position when the button is pressed.
                    list_contact_categories_spinner.setAdapter(new ArrayAdapter(Menus.this, R.layout.spinner_item, contact_categories_list));
                    contact_categories_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no categories nothing is selected, and there is nothing to add to.
                            if (list_contact_categories_spinner.getSelectedItemPosition() < 0) {
                                Toast.makeText(Menus.this, "No contact categories available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent=new Intent(Menus.this,Add_Contact_From_Phone.class);
                            // Example: names ["A","B"] with ids ["3","7"]; choosing "B" gives
                            // position 1, so category_id "7" is sent along with Menu_Id.
                            intent.putExtra("category_id",contact_categories_id_list.get(list_contact_categories_spinner.getSelectedItemPosition()));
                            intent.putExtra("Menu_Id",Menu_Id);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(Menus.this, "error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors from the queue end here: the progress dialog closes and
                // the error is shown as a toast.
                pDialog.dismiss();
                Toast.makeText(Menus.this, "error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, and the queue delivers the listener callbacks on the
        // main thread, where the dialogs are built.
        queue.add(categories_get_request);
    }

    /**
     * The related-to spinner lists the texts of the currently shown menu items, after a
     * placeholder at position 0. When that list is empty the dialog still opens, with no options
     * and no listener on its button.
     */
    public void ShowPriestContactDialog(final String menuid) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Menus.this);
        View mDialogview = getLayoutInflater().inflate(R.layout.family_add_priest_dialog, null);
        dialogBuilder.setView(mDialogview);
        final AlertDialog mDialog = dialogBuilder.create();
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        List<String> relationList = new ArrayList<>();
        final EditText priest_id = (EditText) mDialogview.findViewById(R.id.priest_id);
        final Spinner spinner_related_to = (Spinner) mDialogview.findViewById(R.id.spinner_related_to);
        final Spinner spinner_relation = (Spinner) mDialogview.findViewById(R.id.spinner_relation);
        Button submt_btn = (Button) mDialogview.findViewById(R.id.submt_btn);
        if (ActiveModels.menu_items.size() > 0) {
            relationList.add("--Select Related to--");
            for (int i = 0; i < ActiveModels.menu_items.size(); i++) {
                relationList.add(ActiveModels.menu_items.get(i).getText());
            }

            spinner_related_to.setAdapter(new ArrayAdapter<String>(Menus.this, R.layout.support_simple_spinner_dropdown_item, relationList));

            submt_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and the first one that fails shows its toast. The ID
                    // needs at least 2 characters, and position 0 of either spinner is treated as
                    // not chosen. The dialog stays open after a submit.
                    if (priest_id.getText().length() < 2) {
                        Toast.makeText(Menus.this, "Please enter selected ID", Toast.LENGTH_SHORT).show();
                    } else if (spinner_related_to.getSelectedItemPosition() == 0) {
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    } else if (spinner_relation.getSelectedItemPosition() == 0) {
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    } else {
                        // The selected texts are sent, not their positions, so the request carries
                        // what the user saw.
                        GetPriestContactData(menuid, spinner_related_to.getSelectedItem().toString(), spinner_relation.getSelectedItem().toString());
                    }
                }
            });

        }
    }

    /**
     * Posts the chosen menu, related-to text and relation. The progress dialog cannot be cancelled
     * and is dismissed by either listener.
     */
    public void GetPriestContactData(final String menuid, final String related_to, final String relation) {

        final ProgressDialog pDialog = new ProgressDialog(Menus.this);
        pDialog.setMessage("Submitting Groups...");
        pDialog.setCancelable(false);
        pDialog.show();
        String email = "";
        try {
            // If reading the email throws, email keeps its initial value and the request is still
            // sent.
            email = appUtils.getEmail();
        } catch (Exception e) {

        }
        // Uri.encode keeps characters in the email, such as '+' or spaces, from breaking the query
        // string. The menu id travels both here and in the form body.
        String Priest_Contact_submit_url = "https://content.example/api.php?api=add_priest_from_family.php&appid=" + AppController.app_id +
                "&email=" + Uri.encode(email) + "&phone1=" + AppController.phoneNumber1 + "&menu_id=" + menuid;

        StringRequest submit_groups_request = new StringRequest(Request.Method.POST, Priest_Contact_submit_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // This endpoint reports success as "success", not the "ok" that the category
                    // endpoint uses; any other status, or unparsable JSON, shows the same retry
                    // toast.
                    if (object.getString("status").equals("success")) {
                        Toast.makeText(Menus.this, "Added to groups", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(Menus.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Menus.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Menus.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("menu_id", menuid);
                params.put("related_to", related_to);
                params.put("relation", relation);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(submit_groups_request);


    }


    /**
     * The add-people button leads here. The close button dismisses the instructions and opens the
     * contact-type dialog, which this flow reaches only that way, because a page load error closes
     * the dialog with just a toast.
     */
    public void ShowInstructions() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Menus.this);
        View mDialogview = getLayoutInflater().inflate(R.layout.family_instruction_dialog, null);
        dialogBuilder.setView(mDialogview);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        WebView instruction_web = (WebView) mDialogview.findViewById(R.id.instruction_web);
        Button close_btn = (Button) mDialogview.findViewById(R.id.close_btn);

        instruction_web.loadUrl("http://content.example/c502aa2f45b4f7c61b2c33acac48621238f91fde.html");
        instruction_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The dialog is dismissed on a load failure, so the user never reaches the close
                // button and the contact-type dialog.
                alertDialog.dismiss();
                Toast.makeText(Menus.this, "Connection not available...Please check your connectivity", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ShowAddContactDialog();
            }
        });
    }

    /**
     * Lists the contact types from the parish_contact_types resource and dismisses the dialog on
     * any choice before acting on it.
     */
    public void ShowAddContactDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Menus.this);
        View mDialogview = getLayoutInflater().inflate(R.layout.parish_contact_type_dialog, null);
        dialogBuilder.setView(mDialogview);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        ListView type_listview = (ListView) mDialogview.findViewById(R.id.type_listview);

        type_listview.setAdapter(new ArrayAdapter<String>(Menus.this, R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.parish_contact_types)));
        type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                // Only position 1 opens Addpeople, with this screen's "id" extra as menu_id; every
                // other position opens the priest form. For example, with three types, positions 0
                // and 2 both lead to the priest form.
                if (position == 1) {

                    Intent intent = new Intent(Menus.this, Addpeople.class);
                    intent.putExtra("menu_id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                } else {

                    ShowPriestContactDialog(getIntent().getStringExtra("id"));
                }

            }
        });
    }


}
