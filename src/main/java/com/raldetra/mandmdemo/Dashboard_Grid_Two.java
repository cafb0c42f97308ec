/*
 * Shows the app's dashboard entries as a grid over a background image, with overscroll bounce on
 * the grid and an update prompt. onCreate first checks a stored update flag and may offer a sync
 * snackbar, then shows a progress bar, loads the entry list, binds it to the grid, and loads two
 * background images whose locations come from shared preferences. The overscroll listener and the
 * item click handler share the clickAvailable flag, so a tap made while the grid is stretched is
 * dropped. Menu actions, back presses and item navigation are handed to Dashboard_CommonThings.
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
import android.widget.GridView;
import android.widget.ImageView;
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

public class Dashboard_Grid_Two extends AppCompatActivity {

    //Initializing variables
    String target_class;
    BitmapDrawable launcher = null;
    HashMap<String, String> map;
    String appname;
    /**
     * The click handler reads this list by grid position, so it must stay the same list that was
     * given to the adapter.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    Dashboard_Grid_TwoAdapter adapter;

    GridView gridview;
    RelativeLayout rel_main;

    ProgressBar_DynamicHandling mProgressBarHandler ;

    AppUtils utils;

    private ActionBar actionBar;
    DashBoard_Left_Second.Entity target;

    // Cleared while the grid is being overscrolled so item clicks are ignored
    Boolean clickAvailable= true;

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two);

        gridview = (GridView) findViewById(R.id.grid_two);

        utils = new AppUtils(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes before equals so a missing flag falls through to the else branch;
        // only the value "1" shows the snackbar.
        if(utils.getUpdate() != null && utils.getUpdate().equals("1")){
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Update available", 5000)
                    .setAction("Sync Now", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the update-now flag as "1" before launching Flash.
                            utils.setUpdateNow("1");
                            startActivity(new Intent(Dashboard_Grid_Two.this, Flash.class));
                        }
                    });
            snackbar.show();
        }
        else{
            // When no update is pending, the update-now flag is stored as "0".
            utils.setUpdateNow("0");
        }


        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The bar is hidden later by gone(), which several branches below call more than once.
        mProgressBarHandler.show();

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Below KitKat the decorator is detached, which removes the bounce effect; the listener is
        // still registered on it below.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }


        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Any nonzero offset, in either direction, blocks clicks, and they come back only
                // at exactly zero. For example, an offset of 12.5 or -3 sets the flag to false,
                // and a return to 0 sets it to true.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }

            }
        });


        //For Action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));


        //For ArrayList
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
        // Hidden as soon as the list is loaded, so the bar can disappear before either background
        // image has arrived.
        mProgressBarHandler.gone();


        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background_image = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        //background thumbnail
        SharedPreferences settings_background_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key itself and acts as the "not set" marker tested just
        // below.
        final String background_uri = settings_background_thumbnail.getString("background_thumbnail", "background_thumbnail");
        //if Background not set, set default image
        if (background_uri.equals("background_thumbnail")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // With an empty list no adapter is set, so the grid stays blank.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                // Binds the Adapter to the GridView
                gridview.setAdapter(adapter);
            }
        } else {
            // Uses bgimage as the placeholder while loading and 0 as the error resource;
            // setImageUrl then loads the same URL into the view through the same loader.
            mImageLoader.get(background_uri, ImageLoader.getImageListener(background_image,
                    R.drawable.bgimage, 0));

            //Loading image
            background_image.setImageUrl(background_uri, mImageLoader);


            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                // Binds the Adapter to the GridView
                gridview.setAdapter(adapter);
            }

        }


        SharedPreferences settings_background = getSharedPreferences("background", MODE_PRIVATE);
        // Uses the same marker pattern: the key name returned as the default means no custom
        // background is stored.
        final String background = settings_background.getString("background", "background");
        //if Background not set, set default image
        if (background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Glide loads the full-size background asynchronously, and the view is made visible
            // only once the image is ready.
            Glide.with(Dashboard_Grid_Two.this)
                    .load(background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // Returning false leaves the failure to Glide's normal handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Background loaded, so hide the progress bar
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide put the drawable into big_background
                            // itself.
                            return false;
                        }
                    })
                    .into(big_background);

            SharedPreferences blurredbg = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = blurredbg.getString("blurred_bg", "blurred_bg");
            // The check ignores case, and an unset preference returns the default and so passes
            // it, which starts the blur task with argument 25 on the same background source.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask task = new BlurredAsynctask(this, 25);
                task.execute(background);
            }
        }


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while the grid is overscrolled are ignored.
                if(clickAvailable) {

                    // The position indexes dashboard_icons directly; this works because the
                    // adapter was built from this same list.
                    target_class = dashboard_icons.get(position).getTarget();
                    String dashboard_sub_id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings common = new Dashboard_CommonThings();
                    common.Menu_Content_Handling(target_class, dashboard_sub_id, getApplicationContext(), dashboard_icons.get(position).getText());

                }
            }

        });
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring state, the activity relaunches itself without animation and
        // finishes this instance, so onCreate rebuilds everything from preferences.
        Intent intent = new Intent(this, Dashboard_Grid_Two.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings common = new Dashboard_CommonThings();

        // The string "null" is passed literally as the last argument, not a null reference.
        return common.Handle_Clicks(item, this, rel_main, gridview,"null");
    }



    @Override
    public void onBackPressed() {
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so what a back press does is decided entirely by
        // backpressed_Actions.
        common.backpressed_Actions(getApplicationContext());
    }

    /**
     * Declares eight entry kinds.
     */
    public enum Entity {
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
}
