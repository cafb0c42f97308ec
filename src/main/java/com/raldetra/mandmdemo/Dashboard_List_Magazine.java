/*
 * Shows the app's dashboard entries as a list over background images and routes taps on them to a
 * shared handler. onCreate does all the setup in order: it checks a stored update flag, adds
 * over-scroll to the list, sets up the toolbar and loads the entries. It then picks the two
 * background images from shared preferences, falling back to a built-in drawable, and attaches the
 * click listener. The over-scroll listener and the item click listener share the clickAvailable
 * flag, so a tap only counts while the list rests at zero over-scroll offset.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class Dashboard_List_Magazine extends AppCompatActivity {
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";


    ListView list;
    HashMap<String, String> map;
    Dashboard_List_MagazineAdapter adapter;

    BitmapDrawable launcher = null;
    private ActionBar actionBar;
    String appname;
    DashBoard_Left_Second.Entity target;
    RelativeLayout rel_main;
    String target_class;

    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Starts true so taps work before any over-scroll happens; the over-scroll listener writes it
     * and the item click listener reads it.
     */
    Boolean clickAvailable = true;
    AppUtils utils;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring saved state, this starts a fresh copy of the activity and finishes
        // this one, so the screen is always rebuilt by onCreate. The no-animation flag and
        // overridePendingTransition(0, 0) hide the swap.
        Intent intent = new Intent(Dashboard_List_Magazine.this,
                Dashboard_List_Magazine.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_magazine);

        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();
        utils = new AppUtils(Dashboard_List_Magazine.this);

        CoordinatorLayout mainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        // The Snackbar appears only when the stored update value is exactly "1". A null or any
        // other value takes the else branch and stores "0" as the update-now value.
        if (utils.getUpdate() != null && (utils.getUpdate()).equals("1")) {
            // The duration is in milliseconds, so the bar shows for five seconds. Tapping Sync Now
            // stores "1" as the update-now value before opening Flash.
            Snackbar snackbar = Snackbar.make(mainContent, "Update available", 5000).setAction("Sync Now", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utils.setUpdateNow("1");
                    startActivity(new Intent(Dashboard_List_Magazine.this, Flash.class));
                }
            });

            snackbar.show();
        } else {
            utils.setUpdateNow("0");
        }

        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);


        // Below API 19 (KitKat) the over-scroll effect is removed from the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            decor.detach();


        // Item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Any nonzero offset, pulled past either end, blocks clicks. Clicks are allowed
                // again only once the offset is back to exactly 0.
                if (offset > 0) {

                    clickAvailable = false;

                } else if (offset < 0) {
                    clickAvailable = false;

                } else {
                    clickAvailable = true;
                }
            }
        });


        // Custom actionbar ..................
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Magazine.this, actionBar, appname);


        //default launcher icon
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Magazine.this, "list");


        mProgressBarHandler.gone();
        ImageLoader imageloader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default passed to getString is the key itself, so a missing preference reads back as
        // "background_thumbnail" and selects the built-in bgimage.
        SharedPreferences thumbnail_background_prefs = this.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        String background_url = thumbnail_background_prefs.getString("background_thumbnail", "background_thumbnail");
        if (background_url.equals("background_thumbnail")) {

            background.setBackgroundResource(R.drawable.bgimage);

            mProgressBarHandler.gone();

            // An adapter is attached only when there are entries, so an empty result leaves the
            // ListView with no adapter.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }

        } else {

            // Volley's image listener shows bgimage while loading, and the error resource 0 means
            // no separate error image. setImageUrl then binds the same URL to the
            // NetworkImageView.
            imageloader.get(background_url, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(background_url, imageloader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }

        SharedPreferences big_background_prefs = this.getSharedPreferences("background", Context.MODE_PRIVATE);
        // As above, a missing preference returns its own key, "background", which selects the
        // built-in drawable and shows the view at once.
        String image_url = big_background_prefs.getString("background", "background");
        if (image_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {

            // Both callbacks return false, so Glide still does its default handling and puts the
            // loaded drawable into big_background. The view is made visible only once the image is
            // ready.
            Glide.with(this).load(image_url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;

                }
            }).into(big_background);

            SharedPreferences blurred_bg_prefs = this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
            // The blur task runs when the value equals its default key, compared without case,
            // which includes when the preference is absent. It gets the same image URL and the
            // argument 25.
            String blurreState = blurred_bg_prefs.getString("blurred_bg", "blurred_bg");
            if (blurreState.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(Dashboard_List_Magazine.this, 25).execute(image_url);
            }
        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes dashboard_icons directly, the same list given to the adapter.
                // The entry's target, id and text are passed on with the application context.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String linkId = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, linkId, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The last argument is the four-character string "null", not a null reference.
        return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_List_Magazine.this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity's default back behavior of finishing
        // does not run from this method.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
