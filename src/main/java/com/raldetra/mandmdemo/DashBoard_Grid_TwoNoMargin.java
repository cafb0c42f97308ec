/*
 * Shows dashboard entries in a grid over a background image and sends taps on them to a shared
 * handler. onCreate sets things up in a fixed order: the layout and progress indicator, an
 * optional update prompt, over-scroll behaviour, the toolbar, the entry list with its adapter, the
 * two background images, and finally the item click listener. The clickAvailable flag is shared
 * between the over-scroll listener, which clears it while the grid is pulled, and the click
 * listener, which only acts when it is set. Menu, back-button and item actions are all handed to
 * Dashboard_CommonThings, and a restored instance relaunches the activity from scratch.
 */
package com.raldetra.mandmdemo;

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

public class DashBoard_Grid_TwoNoMargin  extends AppCompatActivity {
	private static String TAG_URL = "icon";
	private static String TAG_NAME = "name";
	GridView gridview;
	AppUtils utils;
	RelativeLayout rel_main;
	String appname;
	public enum Entity
	{
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}
	DashBoard_Left_Second.Entity target;
	BitmapDrawable launcher =null;
	HashMap<String, String> map;
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	String target_class;
	Dashboard_Grid_TwoAdapter adapter;
    private ActionBar actionBar;
	ProgressBar_DynamicHandling mProgressBarHandler;
	/**
	 * True while the grid rests and false while it is over-scrolled; the item click listener
	 * ignores taps while it is false.
	 */
	Boolean clickAvailable=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set the main layout of the activity
		setContentView(R.layout.dashboard_grid_two_nomargin);

		gridview = (GridView) findViewById(R.id.grid_two_nomargin);
		rel_main=(RelativeLayout)findViewById(R.id.layout);

		// The indicator is attached to rel_main, so that layout must be looked up first.
		mProgressBarHandler=new ProgressBar_DynamicHandling(DashBoard_Grid_TwoNoMargin.this,rel_main);
		mProgressBarHandler.show();
		utils=new AppUtils(this);

		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

		// The null check keeps equals from being called on a missing value, and only the exact
		// string "1" shows the prompt.
		if((utils.getUpdate() != null) && (utils.getUpdate().equals("1"))) {
		Snackbar.make(coordinatorLayout, "Update available", 5000)
				.setAction("Sync Now", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the Sync Now action sets this to "1"; when no update is pending,
						// the else branch resets it to "0".
						utils.setUpdateNow("1");
						startActivity(new Intent(DashBoard_Grid_TwoNoMargin.this,Flash.class));
						}
					}).show();
		}
		else
		{
			utils.setUpdateNow("0");
		}

		// The decorator is created on every API level and then detached on old ones, so decor is
		// never null when the listener is attached.
		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

			// Overscroll is detached for API levels lower than KITKAT.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				decor.detach();
			}

			// Clicks are ignored while the grid is being over-scrolled
			decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
				@Override
				public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
					// A nonzero offset in either direction (pulling down is positive, pulling up
					// is negative) blocks clicks, and only an offset of exactly 0, once the grid
					// has settled, allows them again.
					if (offset > 0) {
						clickAvailable =false;
					} else if (offset < 0) {
						clickAvailable =false;
					} else {
						clickAvailable =true;
					}
				}
			});

			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar=getSupportActionBar();
		     appname = getString(R.string.app_name);
			Dashboard_CommonThings.setActionBar(this, actionBar, appname);

		
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		//get menu content from MenuContent class
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Grid_TwoNoMargin.this,"grid");

		
		// The spinner is hidden once the entries are fetched, without waiting for either
		// background image.
		mProgressBarHandler.gone();
		
		//Load background image from url
		final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		NetworkImageView backgroundView = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);


		// The default value equals the key and acts as a marker for "nothing stored"; in that case
		// the bundled bgimage is used instead of a URL.
		String thumpUrl =getSharedPreferences("background_thumbnail", MODE_PRIVATE).getString("background_thumbnail","background_thumbnail");
		if(thumpUrl.equals("background_thumbnail")){
			backgroundView.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			// An adapter is only created for a non-empty list, so with no entries the grid gets no
			// adapter and stays empty.
			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);
			}
		}
		else{
			// An error resource of 0 means Volley sets no error image, while bgimage is shown as
			// the default during loading.
			imageLoader.get(thumpUrl,
					ImageLoader.getImageListener(backgroundView, R.drawable.bgimage, 0));
			backgroundView.setImageUrl(thumpUrl, imageLoader);
			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);
			}
		}


		//Load main background image from url
		String mainUrl =getSharedPreferences("background", MODE_PRIVATE).getString("background","background");
		if(mainUrl.equals("background")){
			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		}
		else{
			// big_background is made visible only when the download succeeds; both callbacks
			// return false, so Glide still applies the result or the failure to the view itself.
			Glide.with(this).load(mainUrl).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model,	Target<GlideDrawable> target,boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource,	String model, Target<GlideDrawable> target,boolean isFromMemoryCache, boolean isFirstResource)
				{
					big_background.setVisibility(View.VISIBLE);
					mProgressBarHandler.gone();
					return false;
				}

			}).into(big_background);


			//Blur the main background unless the "indigo" preference says otherwise
			String blurred =getSharedPreferences("indigo", MODE_PRIVATE).getString("blurred_bg","blurred_bg");
			// If nothing is stored, the default "blurred_bg" matches, so blurring is on unless a
			// different value was saved; it only runs for a downloaded URL, never for the bundled
			// image.
			if (blurred.equalsIgnoreCase("blurred_bg"))
			{
					new BlurredAsynctask(this, 25).execute(mainUrl);
			}
		}


		
		// Clicking on a single item will open things according to its contents
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//if there are values for grid item, it respond on a click event.
					if(clickAvailable) {
						// position indexes dashboard_icons directly, which lines up because the
						// adapter was built from this same list.
						target_class = dashboard_icons.get(position).getTarget();
						String key = dashboard_icons.get(position).getId();
					Dashboard_CommonThings common = new Dashboard_CommonThings();
					common.Menu_Content_Handling(target_class, key, getApplicationContext(), dashboard_icons.get(position).getText());
				}
			}
		});

	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Instead of reusing the restored state, a fresh instance is started and this one
		// finishes, so onCreate rebuilds everything.
		Intent restartIntent = new Intent(this,
				DashBoard_Grid_TwoNoMargin.class);
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(restartIntent);
		// Passing 0 for both animations stops the relaunch from showing a transition.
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
			
			Dashboard_CommonThings common=new Dashboard_CommonThings();
			// The value from Handle_Clicks is returned directly and tells the framework whether
			// the item was handled.
			return common.Handle_Clicks(item, DashBoard_Grid_TwoNoMargin.this, rel_main, gridview, "null");
		}
		
		//perform corresponding action on back button pressed.
		@Override
		public void onBackPressed() {
			// super is not called, so the default back behaviour of finishing the activity never
			// runs; only the shared back actions happen.
			Dashboard_CommonThings common=new Dashboard_CommonThings();
			common.backpressed_Actions(getApplicationContext());
			return;
		}
	}
