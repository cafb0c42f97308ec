/*
 * Shows a dashboard of icons in a grid over a background image, using Dashboard_CommonThings for
 * the action bar, grid contents, menu clicks, item clicks and the back key. onCreate offers a sync
 * snackbar when an update flag is stored, adds over-scroll to the grid, fills the grid, and loads
 * a thumbnail background with Volley and a large one with Glide, both falling back to a bundled
 * image when no URL is stored. The over-scroll listener writes clickAvailable and the item click
 * listener reads it, so taps are ignored while the grid is pulled past its edge.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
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

public class Dashboard_Grid_Three extends AppCompatActivity {


    private ActionBar actionBar;
    GridView gridview;
    RelativeLayout rel_main;
    Dashboard_Grid_ThreeAdapter adapter;
    BitmapDrawable launcher = null;
    DashBoard_Left_Second.Entity target;
    String target_class;
    String appname;
    private static String TAG_NAME = "name";

    private static String TAG_URL = "icon";


    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    HashMap<String, String> map;
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Set to false by the over-scroll listener whenever the offset is nonzero and back to true at
     * zero; the item click listener reads it.
     */
    Boolean clickAvailable=true;
    AppUtils utils;
    public enum Entity {
        MENU,
        LINK,
        GENERAL_PROFILE,
        SPECIAL_PROFILE,
        GALLERY,
        MAP,
        CONTACTS,
        MESSAGE
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_three);
        gridview=(GridView)findViewById(R.id.grid_three);
        utils=new AppUtils(Dashboard_Grid_Three.this);
        CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.main_content);
        // The null check covers the case where no update flag is stored; any value other than "1"
        // clears the update-now flag instead.
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")) {
            Snackbar.make(layout, "Update available" , 5000)
                    .setAction("Sync Now", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The update-now flag is set before starting Flash, so it is already
                            // stored when that screen is launched.
                            utils.setUpdateNow("1");
                            startActivity(new Intent(Dashboard_Grid_Three.this,Flash.class));
                        }
                    }).show();
        }
        else
            utils.setUpdateNow("0");

        rel_main=(RelativeLayout)findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Below KitKat the over-scroll effect is detached right after setup, but the update
        // listener is still registered on the decor.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            decor.detach();
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Item clicks are blocked while the grid is over-scrolled
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                }
                else
                    clickAvailable = true;


            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Three.this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(),
                        R.drawable.ic_launcher));
        // Use Common Handlers for the Dynamic Dashboard Contents
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Three.this, "grid");
        // The contents are fetched synchronously just above, so the progress bar is hidden here;
        // the later gone() calls repeat this on each background path.
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView wholescreen = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background=(ImageView)findViewById(R.id.big_background);
        // The key is also the default value, so getting the key back means no URL is stored; for
        // example, a fresh install gets "background_thumbnail" and falls back to bgimage.
        String url = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE).getString("background_thumbnail", "background_thumbnail");
        if (url.equals("background_thumbnail")) {
            wholescreen.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only for a non-empty list, so with no contents the grid has no
            // adapter at all; the other branch repeats the same check.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three.this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }

        }
        else {
            // The Volley listener uses bgimage as the default image and 0 for the error image,
            // then setImageUrl asks the NetworkImageView to load the same URL.
            imageLoader.get(url, ImageLoader.getImageListener(wholescreen, R.drawable.bgimage, 0));
            wholescreen.setImageUrl(url, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three.this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }
        // Uses the same pattern as the thumbnail: the default equals the key, so "background"
        // means no stored URL and the bundled image is shown at once.
        String big = getSharedPreferences("background", Context.MODE_PRIVATE).getString("background", "background");
        if (big.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else {
            Glide
                    .with(Dashboard_Grid_Three.this)
                    .load(big).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    // Returning false leaves failure handling to Glide's target; the progress bar
                    // stays as it is on this path.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // In the Glide path the view is shown only once the image is ready; returning
                    // false lets Glide still place the drawable into big_background.
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            })

                    .into(big_background);


            String preference=getSharedPreferences("indigo",Context.MODE_PRIVATE).getString("blurred_bg", "blurred_bg");
            // The default is the key itself, so the blur task runs both when nothing is stored and
            // when the stored value matches "blurred_bg" in any case.
            if(preference.equalsIgnoreCase("blurred_bg"))
            {
                new BlurredAsynctask(Dashboard_Grid_Three.this,25).execute(big);
            }

        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // A tap that arrives while the grid is over-scrolled is dropped, not queued.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String item_id = dashboard_icons.get(position).getId();


                    // Routing depends on the item's target and id strings; the application context
                    // is passed, not this activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, item_id, getApplicationContext(), dashboard_icons.get(position).getText());
                }

            }

        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restart this activity without animation instead of restoring its state

        Intent intent = new Intent(this, Dashboard_Grid_Three.class);
        // The no-animation flag and overridePendingTransition(0, 0) hide both the opening of the
        // new instance and the closing of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes the restored instance, so a fresh onCreate rebuilds the grid and
        // backgrounds from stored preferences.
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
        // The last argument is the literal text "null", not a null reference.
        return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_Grid_Three.this, rel_main,gridview,"null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity does not finish here; what the back
        // key does depends entirely on backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
