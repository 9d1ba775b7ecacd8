/*
 * Runs the home screen. It decrypts the server URL, fetches categories with an HTTP POST on a
 * background task, shows them in a grid whose taps open DetailsActivity, and drives banner,
 * interstitial and StartApp ads along with push events. LoadCategoriesTask appends to the same
 * categories list that CategoryAdapter is later built on. Whether that adapter exists is the flag
 * saved across recreation. A Timer thread posts ad work to a main-thread Handler, and the push
 * receivers are registered only between onResume and onPause.
 */
package com.welbevia.socialstickers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the category grid. The list comes from the "categoryList" extra or the saved state, and
 * LoadCategoriesTask appends the server's categories to it unless the saved state already holds
 * them.
 */
public class MainActivity extends Activity {

    /**
     * null if decryption fails; new URI(null) then throws inside loadCategories, and the task
     * returns false.
     */
    public String apiUrl;

    /**
     * Filled on the background thread before any adapter is built on it, so the grid never reads
     * it while it is being appended.
     */
    private ArrayList<CategoryBean> categories;

    private CategoryAdapter categoryAdapter;
    private GridView gridView;

    /**
     * Static, so each new MainActivity assigns them again in initImageLoader.
     */
    public static ImageLoader imageLoader;
    public static DisplayImageOptions displayOptions;

    private StartAppAd startAppAd = new StartAppAd(this);

    private com.google.android.gms.ads.d_2 interstitialAd;

    /**
     * A cancelled Timer can't be scheduled again, so after onBackPressed or onDestroy no more ad
     * runs happen for this instance.
     */
    Timer timer = new Timer();
    /**
     * Starts false, so the first timer run loads the interstitial and the second shows a StartApp
     * ad, alternating after that.
     */
    boolean adShownToggle = false;

    /**
     * Created during field initialization on the main thread, so the Runnables posted to it run on
     * the UI thread and not on the Timer thread.
     */
    final Handler handler = new Handler();

    LoadCategoriesTask loadCategoriesTask;

    // Alternates between a StartApp ad and an interstitial on every run
    TimerTask adTask = new TimerTask() {
        @Override
        public void run() {

            handler.post(new Runnable() {
                public void run() {
                    try {
                        if (adShownToggle == true) {
                            startAppAd.showAd(); // show the ad
                            startAppAd.loadAd();
                        } else {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // Begin loading your interstitial.
                            interstitialAd.a(adRequest);
                        }

                        // Flipped only when neither branch throws; after an exception the same
                        // branch is tried again on the next run.
                        adShownToggle = !adShownToggle;
                    } catch (Exception e) {

                    }
                }
            });

        }
    };


    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Paired with unregisterPushReceivers in onPause, so the receivers are active only while
        // the activity is in front.
        registerPushReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        unregisterPushReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        apiUrl = new EncryptedConfig().getServerUrl();

        // Null when the extra is absent, which leads to a new empty list.
        categories = (ArrayList<CategoryBean>) getIntent().getSerializableExtra("categoryList");

        if (categories == null) {
            categories = new ArrayList<CategoryBean>();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        initImageLoader();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                // The cast throws ClassCastException unless CategoryBean implements Serializable.
                intent.putExtra("categoryBean", (Serializable) categories.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);

            }
        });

        com.arellomobile.android.push.f manager = com.arellomobile.android.push.f.a(this);
        try {
            manager.b(this);
        } catch (Exception e2) {

        }

        com.a.a.b.a(this);
        com.a.a.b.b(this);
        manager.a();

        // Handles an event carried by the launching intent and then removes its extra from
        // getIntent, so a later call does not see the same event.
        handlePushIntent(getIntent());

        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

        StartAppAd.showSplash(this, savedInstanceState);

        // Banner
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new com.google.android.gms.ads.d_2(this);

        // Set the ad unit ID for the interstitial.
        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                }
            }

            @Override
            public void a(int errorCode) {
                startAppAd.showAd(); // show the ad
                startAppAd.loadAd();
            }
        });

        // The first run comes after 50,000 ms (50 s) and the next ones every 2 * 60 * 1000 =
        // 120,000 ms (2 min).
        timer.schedule(adTask, 50000, 2 * 60 * 1000);

        StartAppAd.showSlider(this);


        // A list loaded before the activity was recreated is shown again by onRestoreInstanceState,
        // not loaded a second time.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("categoriesLoaded")) {
            loadCategoriesTask = new LoadCategoriesTask();
            loadCategoriesTask.execute("");
        }

    }

    /**
     * Three decoding threads process queued images LIFO, so the newest requests go first. Only one
     * size per URI is kept in the memory cache, and disk cache files are named by the hash code of
     * the URI.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDecoder(new BaseImageDecoder(true))
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();


        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);

        // IN_SAMPLE_POWER_OF_2 halves the image while the result still fits the target. For
        // example, a 1024 px image for a 300 px view decodes at 512, because 256 would be too
        // small.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.placeholder)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("categoryList", categories);
        // True only once an adapter has been built, after a successful load or a restore. A
        // rotation during loading saves false, so the next instance loads again.
        outState.putBoolean("categoriesLoaded", categoryAdapter != null);
    }

    /**
     * Runs after onCreate, so gridView already exists. When the flag is true, onCreate has skipped
     * the task and this restore is the only place the grid gets its adapter.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        categories = (ArrayList<CategoryBean>) savedInstanceState.getSerializable("categoryList");
        if (savedInstanceState.getBoolean("categoriesLoaded")) {
            categoryAdapter = new CategoryAdapter(this, R.layout.grid_item_layout, categories);
            gridView.setAdapter(categoryAdapter);
        }
    }


    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground does the network work, and
     * onPostExecute hands the result back to the UI thread.
     */
    class LoadCategoriesTask extends AsyncTask<String, String, Object> {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(String... key) {

            return loadCategories(key);
        }

        @Override
        protected void onPostExecute(Object result) {
            // loadCategories only ever returns true or false, never null, so the unboxing in
            // showCategories cannot fail.
            showCategories((Boolean) result);
        }

        @Override
        protected void onProgressUpdate(String... message) {
            // Runs on the UI thread with the server's error_msg or the fixed JSON error text.
            Toast.makeText(getApplicationContext(), message[0], Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(MainActivity.this, "Loading", "please wait..");
        }


        protected Boolean loadCategories(String... key) {

            try {
                HttpParams requestParams = new BasicHttpParams();
                // Both the connection timeout and the read timeout are 30,000 ms. The POST is sent
                // with no body.
                HttpConnectionParams.setConnectionTimeout(requestParams, 30000);
                HttpConnectionParams.setSoTimeout(requestParams, 30000);
                HttpClient client = new DefaultHttpClient(requestParams);
                HttpPost post = new HttpPost(new URI(apiUrl));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for an HTTP status of 300 or more. The outer catch
                // takes it, so the task returns false and shows no toast.
                final String response = client.execute(post, responseHandler);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int status = jsonObj.getInt("status");
                    // Any status other than 1 shows error_msg. If that key is missing, getString
                    // throws a JSONException and the generic message is shown instead.
                    if (status == 1) {
                        JSONArray data = jsonObj.getJSONArray("data");
                        // A fixed entry is placed ahead of the server's categories. Each
                        // successful run appends again, so the list only avoids duplicates because
                        // the saved flag stops a reload.
                        CategoryBean fav = new CategoryBean();
                        fav.setId("1001");
                        fav.setName("Favourite");
                        fav.setIconUrl("https://cdn2.iconfinder.com/data/icons/crystalproject/crystal_project_256x256/apps/keditbookmarks.png");
                        categories.add(fav);


                        for (int i = 0; i < data.length(); i++) {

                            JSONObject categoryJsonObj = data.getJSONObject(i);

                            CategoryBean category = new CategoryBean();
                            // optString returns "" for a missing key, so an incomplete entry still
                            // gets a cell instead of failing the whole load.
                            category.setId(categoryJsonObj.optString("id"));
                            category.setName(categoryJsonObj.optString("category_name"));
                            category.setIconUrl(categoryJsonObj.optString("cat_icon"));

                            categories.add(category);
                        }

                        return true;

                    } else {
                        publishProgress(jsonObj.getString("error_msg"));
                        return false;
                    }
                } catch (JSONException e) {

                    publishProgress("Error Occured [Server's JSON response might be invalid]!");
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Called from onPostExecute, which is already on the UI thread, so runOnUiThread runs the
         * Runnable at once. On false the dialog closes and the grid is left as it was.
         */
        protected void showCategories(Boolean result) {

            progressDialog.dismiss();

            super.onPostExecute(result);

            if (result) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (categories != null && categories.size() > 0) {

                            categoryAdapter = new CategoryAdapter(MainActivity.this, R.layout.grid_item_layout, categories);
                            gridView.setAdapter(categoryAdapter);

                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_LONG).show();
                        }


                    }
                });

            }

        }
    }


    @Override
    public void onBackPressed() {
        // The timer is cancelled before leaving so no ad run fires after the activity starts
        // finishing.
        startAppAd.onBackPressed();
        timer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The ad timer and the loading dialog belong to this instance and end with it.
        timer.cancel();
        if (loadCategoriesTask != null) {
            // progressDialog is set in onPreExecute, which execute runs at once, so it is non-null
            // whenever the task exists.
            loadCategoriesTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void registerPushReceivers() {

        // Both action strings are prefixed with the package name. Senders of push messages must
        // hold this package's C2D_MESSAGE permission.
        String pushMessageReceiveIntentFilterAction = getPackageName() + ".action.PUSH_MESSAGE_RECEIVE";

        IntentFilter pushIntentFilter = new IntentFilter(pushMessageReceiveIntentFilterAction);

        //register receiver for push messages
        registerReceiver(messageReceiver, pushIntentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);

        //register receiver for push registration events
        registerReceiver(pushReceiver, new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterPushReceivers() {
        //unregister receivers on pause
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, so each call is guarded on its own.
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            // pass.
        }

        try {
            unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            //pass through
        }
    }

    BroadcastReceiver pushReceiver = new com.arellomobile.android.push.d.d() {

        @Override
        public void a(Context context, Intent intent) {
            handlePushIntent(intent);
        }
    };

    private BroadcastReceiver messageReceiver = new com.arellomobile.android.push.b_2() {
        @Override
        protected void a(Intent intent) {
            logMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    /**
     * Only the first key present is logged, checked in the order PUSH_RECEIVE_EVENT,
     * REGISTER_EVENT, UNREGISTER_EVENT, REGISTER_ERROR_EVENT, UNREGISTER_ERROR_EVENT.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null)
            return;

        if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            logMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
        } else if (intent.hasExtra("REGISTER_EVENT")) {
            logMessage("register");
        } else if (intent.hasExtra("UNREGISTER_EVENT")) {
            logMessage("unregister");
        } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
            logMessage("register error");
        } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            logMessage("unregister error");
        }

        clearPushIntent();
    }

    /**
     * Works on getIntent and not on the intent that was handled, and removes only the first key it
     * finds, in the same order as handlePushIntent.
     */
    private void clearPushIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            intent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (intent.hasExtra("REGISTER_EVENT")) {
            intent.removeExtra("REGISTER_EVENT");
        } else if (intent.hasExtra("UNREGISTER_EVENT")) {
            intent.removeExtra("UNREGISTER_EVENT");
        } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
            intent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            intent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(intent);
    }

    private void logMessage(String message) {
        // Logs at info level with the tag MainActivity.
        android.util.Log.i("MainActivity", message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that clearPushIntent removes the extra from this new intent
        // and not from the old one.
        setIntent(intent);
        handlePushIntent(intent);
    }

}
