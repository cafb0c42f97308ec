/*
 * Shows the dashboard menu as a list over a background image, with an overscroll bounce on the
 * list. onCreate loads the "list_right" entries through Dashboard_CommonThings, attaches the
 * adapter, and loads a thumbnail and a full background from URLs kept in shared preferences. It
 * can also start BlurredAsynctask. The clickAvailable flag is shared between the overscroll
 * listener, which writes it, and the item click listener, which reads it, so taps made mid-bounce
 * are ignored. Menu, action bar and back handling are passed on to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_List_Right extends AppCompatActivity {


    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    // app name shown in the action bar
    String appname;

    //Actionbar
    private ActionBar actionBar;

    //Launcher icon
    BitmapDrawable launcher = null;
    // false while the list is being overscrolled
    Boolean clickAvailable = true;

    /**
     * Root layout that hosts the progress bar, also passed to Handle_Clicks.
     */
    RelativeLayout rel_main;


    HashMap<String, String> map;

    //String for  target Class
    String target_class;

    DashBoard_Left_Second.Entity target;

    //Menu content
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    /**
     * Created only when dashboard_icons is non-empty, so it can stay null.
     */
    Dashboard_List_LeftRightAdapter adapter;

    ProgressBar_DynamicHandling mProgressBarHandler;


    //Listview
    ListView list;

    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_list);
        // getting the reference of the list view
        list = (ListView) findViewById(R.id.list);
        utils = new AppUtils(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // The null check guards the equals call. Only the exact value "1" offers a sync; any other
        // value resets the update-now flag to "0".
        if (utils.getUpdate() != null && (utils.getUpdate().equals("1"))) {
            Snackbar
                    .make(coordinatorLayout, "Update available", 5000)
                    .setAction("Sync Now", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the sync as requested before Flash starts, so the flag is
                            // already set when that activity opens.
                            utils.setUpdateNow("1");
                            startActivity(new Intent(Dashboard_List_Right.this, Flash.class));
                        }
                    })
                    .show();
        } else {
            utils.setUpdateNow("0");

        }

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // Shown here and hidden once the contents are loaded. Later steps call gone() again, which
        // has no effect once the bar is already hidden.
        mProgressBarHandler.show();


        //Overscroll effect on the list view; clicks are blocked while overscrolling
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Below API 19 (KitKat) the decor is detached, so there is no bounce there. The listener
        // below is still registered on the detached decor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Any nonzero offset in either direction blocks clicks, and only exactly 0 allows
                // them again. For example, 12.5 or -3 gives false and 0 gives true.
                if (offset > 0){
                    clickAvailable=false;
                }
                else if (offset < 0){
                    clickAvailable=false;
                }
                else {
                    clickAvailable=true;
                }

            }
        });


        // setting Actionbar from the toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Right.this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));


        // The "list_right" key selects which entries are returned. The call returns the list
        // directly, so the progress bar can be hidden right after it.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list_right");

        mProgressBarHandler.gone();

        //Load Background

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background_image = (NetworkImageView) findViewById(R.id.background);

        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences shardPrefs = this
                .getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String background_thumbnail = shardPrefs.getString("background_thumbnail", "background_thumbnail");

        // The default value equals the key, so reading back the literal "background_thumbnail"
        // means no URL is stored and the bundled bgimage is used.
        if (background_thumbnail.equals("background_thumbnail")) {

            background_image.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // With no entries the ListView gets no adapter and simply shows nothing.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }

        } else {

            // The listener uses bgimage as the default image and 0 as the error resource, so no
            // separate error image is set.
            imageLoader.get(background_thumbnail, ImageLoader.getImageListener(background_image, R.drawable.bgimage, 0));
            background_image.setImageUrl(background_thumbnail, imageLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);

            }

        }

        SharedPreferences shardbgPrefs = this
                .getSharedPreferences("background", MODE_PRIVATE);
        String background = shardbgPrefs.getString("background", "background");

        // Same pattern as the thumbnail: the key string comes back only when no full-background
        // URL is stored.
        if (background.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);

            mProgressBarHandler.gone();

        } else {

            // The view is made visible, and the progress bar hidden, only in onResourceReady. A
            // failed load leaves the visibility as set in the layout.
            Glide.with(Dashboard_List_Right.this).load(background).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();

                    // Returning false from both callbacks lets Glide go on with its own handling,
                    // such as putting the drawable into big_background.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(big_background);

            SharedPreferences pref = this
                    .getSharedPreferences("indigo", MODE_PRIVATE);
            // The default again equals the key, so the blur task runs when nothing is stored under
            // "blurred_bg". It is skipped only when some other value is stored.
            String status = pref.getString("blurred_bg", "blurred_bg");

            if (status.equalsIgnoreCase("blurred_bg")) {

                // Passes 25 to BlurredAsynctask along with the background URL.
                new BlurredAsynctask(Dashboard_List_Right.this, 25).execute(background);

            }

        }


        // adding listener to each individual menu on menu list page
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Ignores taps made while the list is overscrolled.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String targetIdentifyer = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings common = new Dashboard_CommonThings();
                    // Passes the tapped entry's target, id and text with the application context
                    // rather than the activity.
                    common.Menu_Content_Handling(target_class, targetIdentifyer, Dashboard_List_Right.this.getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring state, this starts a fresh copy of the activity and finishes this
        // one, so onCreate rebuilds everything from preferences.
        Intent intent = new Intent(this, Dashboard_List_Right.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(intent);
        // Zero enter and exit animations, together with FLAG_ACTIVITY_NO_ANIMATION, make the
        // restart happen without a visible transition.
        overridePendingTransition(0, 0);
        finish();

    }

    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Action Bar Clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // The result of Handle_Clicks decides whether the item counts as handled. The string
        // "null" is passed as it stands.
        return common.Handle_Clicks(item, Dashboard_List_Right.this, rel_main, list, "null");
    }

    public void onBackPressed() {

        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so this activity is not finished here. All back
        // behaviour comes from backpressed_Actions.
        common.backpressed_Actions(getApplicationContext());

    } // end of onBackPressed() method

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

}
