/*
 * Shows the dashboard entries from Dashboard_CommonThings.Dashboard_contents in a GridView,
 * layered over two background images whose sources come from shared preferences, and can offer a
 * sync prompt. onCreate builds all of it in one pass. An overscroll listener and the grid's item
 * click listener share the clickAvailable flag, so taps made while the grid is being pulled are
 * ignored. Item taps, menu actions and the back key are handed to Dashboard_CommonThings, and
 * restoring saved state relaunches the screen instead.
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

public class Dashboard_Grid_Two_Magazine extends AppCompatActivity {
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    DashBoard_Left_Second.Entity target;
    String target_class;
    String appname;
    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons=new ArrayList<>();
    Dashboard_Grid_Two_MagazineAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    GridView gridview;

    RelativeLayout rel_main;
    AppUtils utils;
    HashMap<String, String> map;
    private ActionBar actionBar;
    /**
     * Written by the overscroll listener and read by the item click listener. It starts true so
     * taps work before any scrolling happens.
     */
    Boolean clickAvailable=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_magazine);

        gridview = (GridView) findViewById(R.id.grid_two);
        rel_main=(RelativeLayout)findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        mProgressBarHandler.show();
        utils= new AppUtils(Dashboard_Grid_Two_Magazine.this);

        CoordinatorLayout coordinatorLayout= (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes first so equals is never called on null. The snackbar stays for
        // 5000 ms, and its action marks update-now as "1" before opening Flash. With no pending
        // update, the flag is reset to "0".
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")) {
            Snackbar.make(coordinatorLayout, "Update available", 5000)
                    .setAction("Sync Now", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.setUpdateNow("1");
                            startActivity(new Intent(Dashboard_Grid_Two_Magazine.this, Flash.class));

                        }
                    }).show();
        }
        else
            utils.setUpdateNow("0");
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Below API 19 the overscroll effect is removed from the grid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Any non-zero offset, in either direction, blocks clicks, and only an offset of
                // exactly 0 re-enables them. For example, offset 12.5 gives false and -3 gives
                // false, while returning to 0 gives true.
                if(offset>0)
                    clickAvailable=false;
                else  if(offset<0)
                    clickAvailable=false;
                else
                    clickAvailable=true;

            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
            /*Actionbar title setting*/

        actionBar = getSupportActionBar();
        appname=getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Two_Magazine.this,actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
        dashboard_icons=Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Two_Magazine.this,"grid");
        mProgressBarHandler.gone();

        final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView background_View = (NetworkImageView)findViewById(R.id.background);
        final ImageView big_background = (ImageView)findViewById(R.id.big_background);

        SharedPreferences prefs_thumbnail =getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so this string works as a sentinel: when no URL is stored,
        // the bundled bgimage is used.
        String home_screen = prefs_thumbnail.getString("background_thumbnail", "background_thumbnail");

        if(home_screen.equals("background_thumbnail"))
        {
            background_View.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is attached only for a non-empty list, so with no entries the grid has
            // no adapter and shows nothing. Both branches repeat this.
            if (!dashboard_icons.isEmpty()){
                adapter= new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);}
        }
        else
        {
            // The Volley listener shows bgimage as the default while loading. An error resource of
            // 0 means no separate error image is set.
            imageLoader.get(home_screen, ImageLoader.getImageListener(
                    background_View, R.drawable.bgimage,
                    0));
            background_View.setImageUrl(home_screen, imageLoader);
            if (!dashboard_icons.isEmpty()){
                adapter= new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);}

        }


        SharedPreferences prefs_background =getSharedPreferences("background", MODE_PRIVATE);
        String menu_background= prefs_background.getString("background", "background");


        // The same sentinel pattern applies: the stored value equals the key only when nothing has
        // been saved.
        if (menu_background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(this)
                    .load(menu_background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's default handling in place. On a
                            // failure, the visibility of big_background stays as the layout
                            // defines it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The image is revealed only once it has loaded, and the progress bar
                            // is hidden at the same time.
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();

                            return false;
                        }
                    })

                    .into(big_background);

            SharedPreferences prefs_blur =getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred = prefs_blur.getString("blurred_bg", "blurred_bg");
            // The blur flag lives in the "indigo" preferences. When it is unset or equals
            // "blurred_bg", the blur task runs on the same background URL.
            if(blurred.equalsIgnoreCase("blurred_bg")){
                new BlurredAsynctask(Dashboard_Grid_Two_Magazine.this,25).execute(menu_background);}
        }
            /*When item clicked*/
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes dashboard_icons, the same list given to the adapter. Taps
                // during an overscroll are dropped.
                if(clickAvailable) {
                    target_class=dashboard_icons.get(position).getTarget();
                    String target_id=dashboard_icons.get(position).getId();
                    // The application context is passed rather than the activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class,target_id,getApplicationContext(),dashboard_icons.get(position).getText());
                }
            }

        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Instead of restoring views, the activity relaunches itself and finishes, so onCreate
        // rebuilds everything. The no-animation flag and overridePendingTransition(0, 0) hide the
        // swap.
        final Intent intent = new Intent(Dashboard_Grid_Two_Magazine.this, Dashboard_Grid_Two_Magazine.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The last argument is the string "null", not a null reference.
        return new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_Grid_Two_Magazine.this,rel_main,gridview,"null");
    }

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP,CONTACTS,MESSAGE;



    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the activity does not finish by default. The back
        // action is entirely whatever backpressed_Actions does.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }


}
