/*
 * Shows one category's stickers in a grid and lets the user favourite, unfavourite or share a
 * tapped sticker. The category arrives in the intent. The favourites category is filled from the
 * local database. Any other category is filled from a JSON request, and each result is marked
 * favourite when its id matches a row read earlier from the database for that category. A tap on a
 * loaded sticker stores it in selectedSticker, opens the context menu and fetches its image into a
 * hidden preview view on a background thread. The menu actions then read selectedSticker and that
 * preview, and closing the menu hides the preview again.
 */
package com.welbevia.socialstickers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity {

	/**
	 * Set by a tap on a loaded sticker just before the context menu opens; every menu action works
	 * on this item.
	 */
	private FavoriteItem selectedSticker;

	private CategoryBean category;
	private GridView gridView;

	/**
	 * Backing list of the grid, handed to each FavoriteAdapter built here; tap positions index
	 * straight into it.
	 */
	private ArrayList<FavoriteItem> stickers = new ArrayList<FavoriteItem>();
	/**
	 * Favourite rows of the current category, filled in onCreate before the request starts so that
	 * onSuccess can mark matching stickers.
	 */
	private ArrayList<FavoriteItem> favouriteStickers = new ArrayList<FavoriteItem>();
	ImageView previewImage;
	ImageView selectedImage;
	String baseUrl;
	FavoriteAdapter adapter;
	private ActionBar actionBar;
	private UnusedPlaceholder imageLoader;

	/**
	 * These ids are compile-time constants, which lets onContextItemSelected use them as switch
	 * cases.
	 */
	final int menuFavouriteId = 1;
	final int menuShareId = 2;
	final int menuExtraId = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);

		// loadServerStickers appends the category id to this value to form the request address.
		baseUrl = new EncryptedConfig().getApiKey();
		// Callers must put a CategoryBean under "categoryBean"; the favourites test below calls
		// getId on it without a null check.
		category = (CategoryBean) getIntent().getSerializableExtra("categoryBean");
		actionBar = getActionBar();
		if (actionBar != null && category != null) {
			actionBar.setTitle(category.getName() + " ");
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		gridView = (GridView) findViewById(R.id.gridViewdetail);
		imageLoader = new UnusedPlaceholder();

		// "1001" is the favourites category: its stickers come only from the local database
		if (category.getId().equals("1001")) {

			FavoriteItem item;
			FavoriteDbAdapter mDbHelper = new FavoriteDbAdapter(getApplicationContext());
			// Each database use here runs createDatabase, open, query and close in that order, and
			// closes the cursor before the helper.
			mDbHelper.createDatabase();
			mDbHelper.open();
			Cursor cursor = mDbHelper.getAllFavorites();
			while (cursor.moveToNext()) {
				CursorUtils.getColumnString(cursor, "id");
				CursorUtils.getColumnString(cursor, "catid");
				// Only imageurl and imageid are kept: imageid goes into the category-id field,
				// which the menu actions use as the sticker's key, and the image-id field gets the
				// fixed text "fav".
				String imageUrl = CursorUtils.getColumnString(cursor, "imageurl");
				String imageId = CursorUtils.getColumnString(cursor, "imageid");
				item = new FavoriteItem();
				item.setCategoryId(imageId);
				item.setImageId("fav");
				item.setImageUrl(imageUrl);
				stickers.add(item);
			}
			cursor.close();
			mDbHelper.close();
			adapter = new FavoriteAdapter(this, R.layout.grid_item_layout1, stickers);
			gridView.setAdapter(adapter);

		} else {

			FavoriteDbAdapter mDbHelper = new FavoriteDbAdapter(getApplicationContext());
			mDbHelper.createDatabase();
			mDbHelper.open();
			Cursor cursor = mDbHelper.getFavoritesByCategory(category.getId());
			while (cursor.moveToNext()) {
				CursorUtils.getColumnString(cursor, "id");
				CursorUtils.getColumnString(cursor, "catid");
				String imageUrl = CursorUtils.getColumnString(cursor, "imageurl");
				String imageId = CursorUtils.getColumnString(cursor, "imageid");
				FavoriteItem item = new FavoriteItem();
				item.setCategoryId(imageId);
				item.setImageId("fav");
				item.setImageUrl(imageUrl);
				favouriteStickers.add(item);
			}
			cursor.close();
			mDbHelper.close();
			// Runs after favouriteStickers is filled, because the response handler compares
			// against it; the grid gets its adapter only when the response arrives.
			loadServerStickers();

			StartAppAd.showSlider(this);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			FavoriteAdapter.ViewHolder holder;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on items with an empty image URL do nothing at all.
				if (!TextUtils.isEmpty(stickers.get(position).getImageUrl())) {
					selectedSticker = stickers.get(position);
					// A sticker whose image is not loaded yet gets a toast instead of the menu.
					if (selectedSticker.isLoaded()) {
						holder = new FavoriteAdapter.ViewHolder();
						holder.titleView = (TextView) view.findViewById(R.id.text);
						holder.imageView = (ImageView) view.findViewById(R.id.image);
						selectedImage = holder.imageView;
						registerForContextMenu(gridView);
						// Opening the menu calls onCreateContextMenu, which reads the
						// selectedSticker set a few lines above.
						openContextMenu(gridView);
						// The share action builds its image from this view's drawable, so
						// sharing works only after a tap has filled it. It is emptied first, so a
						// failed fetch leaves no earlier sticker in it.
						previewImage = (ImageView) findViewById(R.id.imagenew);
						previewImage.setImageDrawable(null);
						previewImage.setVisibility(View.VISIBLE);
						final String imageUrl = selectedSticker.getImageUrl();
						// The image is fetched off the UI thread, one tap after another, and shown
						// when it arrives.
						AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								try {
									File root = new File(Environment.getExternalStorageDirectory() + File.separator + "MeeguImages");
									root.mkdirs();
									// The temp file is rebuilt on every fetch: any earlier copy is
									// deleted first, then the stream is copied in and decoded.
									File f = new File(root, "image_temp.jpg");
									if (f.exists())
										f.delete();
									// take the image from the disk cache if present, otherwise download it
									File cacheFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
									InputStream is = null;
									if (cacheFile != null && cacheFile.exists()) {
										is = new FileInputStream(cacheFile);
									} else {
										is = new BaseImageDownloader(getApplicationContext()).getStream(imageUrl, null);
									}
									// With no stream nothing is written, so the decode finds no
									// file and yields null, which leaves the preview empty.
									if (is != null) {
										try {
											FileOutputStream os = new FileOutputStream(f);
											try {
												IoUtils.copyStream(is, os, null);
											} finally {
												os.close();
											}
										} finally {
											is.close();
										}
									}
									final Bitmap bitmap_new = BitmapFactory.decodeFile(f.getAbsolutePath());
									// Views may only be changed on the UI thread, so the decoded
									// bitmap is posted back to it.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											previewImage.setImageBitmap(bitmap_new);
										}
									});
								} catch (Exception e) {
									// Failures are only logged; the preview stays empty, so a
									// later share does nothing.
									e.printStackTrace();
								}
							}
						});

					} else {
						Toast.makeText(getApplicationContext(), "Please wait while image is loading", Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		// The banner ad is requested for both kinds of category.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The up button behaves like back, so it also gets the slide-out animation.
		case android.R.id.home: {
			onBackPressed();
			return true;

		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	ProgressDialog progressDialog;

	private void loadServerStickers() {

		// The indeterminate dialog stays up until a handler dismisses it; onSuccess and onFailure
		// both end with a dismiss.
		progressDialog = ProgressDialog.show(DetailsActivity.this, "Loading", "Please wait...", true);
		AsyncHttpClient client = new AsyncHttpClient();

		// No separator is added: for a category id of 7 the address is baseUrl followed directly
		// by 7.
		client.get(baseUrl + category.getId(), null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);

					// A status of 1 means a data array follows; any other status is answered with
					// the server's error_msg text in a toast.
					if (jsonResponse.getInt("status") == 1) {
						JSONArray dataArray = jsonResponse.getJSONArray("data");

						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject object = dataArray.getJSONObject(i);
							FavoriteItem item = new FavoriteItem();
							// The JSON id fills the same field that favourite rows fill from
							// imageid, so the loop below compares sticker ids.
							item.setCategoryId(object.optString("id"));
							item.setImageId(object.optString("title"));
							item.setImageUrl(object.optString("image_name"));
							item.setFavorite(false);
							// Each item is checked against every favourite row, so n results and m
							// favourites cost n times m comparisons; any match marks it.
							for (FavoriteItem fav : favouriteStickers) {
								if (fav.getCategoryId().equals(item.getCategoryId())) {
									item.setFavorite(true);
								}
							}
							stickers.add(item);
						}
						// An empty data array leaves the grid without an adapter and shows a retry
						// toast.
						if (stickers != null && stickers.size() > 0) {

							adapter = new FavoriteAdapter(DetailsActivity.this, R.layout.grid_item_layout1, stickers);
							gridView.setAdapter(adapter);

						} else {

							Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_LONG).show();

						}
					} else {
						// getString throws when error_msg is missing, which lands in the
						// JSONException handler below.
						Toast.makeText(getApplicationContext(), jsonResponse.getString("error_msg"), Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {

					Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// Only 404 and 500 get their own text; every other status code gets the generic
				// message.
				if (statusCode == 404) {
					Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
				} else if (statusCode == 500) {
					Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
							Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();

			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation is applied as the activity finishes.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Menu");
		// On the favourites screen every item is a favourite, so only the delete label appears;
		// elsewhere the label follows selectedSticker's flag.
		if (category.getId().equals("1001")) {
			menu.add(0, menuFavouriteId, 0, "Delete from Favourite");
			menu.add(0, menuShareId, 0, "Share Image");
		} else {
			if (selectedSticker.isFavorite()) {
				menu.add(0, menuFavouriteId, 0, "Delete from Favourite");
				menu.add(0, menuShareId, 0, "Share Image");
			} else {
				menu.add(0, menuFavouriteId, 0, "Add to Favourite");
				menu.add(0, menuShareId, 0, "Share Image");
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case menuFavouriteId:
			if (category.getId().equals("1001")) {

				// After the delete, the favourites grid is rebuilt from the database instead of
				// removing the single item from the list.
				stickers.clear();

				FavoriteDbAdapter mDbHelper = new FavoriteDbAdapter(getApplicationContext());
				mDbHelper.createDatabase();
				mDbHelper.open();
				// The key passed is the sticker id held in the category-id field.
				mDbHelper.deleteFavoriteByImageId(selectedSticker.getCategoryId());
				FavoriteItem favourite;
				Cursor cursor = mDbHelper.getAllFavorites();
				while (cursor.moveToNext()) {
					CursorUtils.getColumnString(cursor, "id");
					CursorUtils.getColumnString(cursor, "catid");
					String imageUrl = CursorUtils.getColumnString(cursor, "imageurl");
					String imageId = CursorUtils.getColumnString(cursor, "imageid");
					favourite = new FavoriteItem();
					favourite.setCategoryId(imageId);
					favourite.setImageId("fav");
					favourite.setImageUrl(imageUrl);
					stickers.add(favourite);
				}
				cursor.close();
				mDbHelper.close();
				adapter = new FavoriteAdapter(this, R.layout.grid_item_layout1, stickers);
				gridView.setAdapter(adapter);

			} else {
				if (selectedSticker.isFavorite()) {

					FavoriteDbAdapter mDbHelper = new FavoriteDbAdapter(getApplicationContext());
					mDbHelper.createDatabase();
					mDbHelper.open();
					// Here the row is keyed by category id plus sticker id, and the in-memory flag
					// is flipped so the next menu shows the other label.
					mDbHelper.deleteFavorite(category.getId(), selectedSticker.getCategoryId());
					mDbHelper.close();
					selectedSticker.setFavorite(false);

				} else {

					FavoriteDbAdapter mDbHelper = new FavoriteDbAdapter(getApplicationContext());
					mDbHelper.createDatabase();
					mDbHelper.open();
					mDbHelper.insertFavorite(category.getId(), selectedSticker.getImageUrl(), selectedSticker.getCategoryId());
					mDbHelper.close();
					selectedSticker.setFavorite(true);

				}
				// The list and adapter are unchanged, so a refresh redraws the item with its new
				// flag.
				adapter.notifyDataSetChanged();
			}
			break;

		case menuShareId:
			try {
				previewImage.setVisibility(View.VISIBLE);

				// Nothing is shared until a fetched image has reached the preview.
				if (previewImage.getDrawable() != null) {
					previewImage.buildDrawingCache();
					Bitmap bmap = previewImage.getDrawingCache();
					if (bmap != null) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/png");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 has no effect on the
						// output.
						bmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
						// The file written here is the one the provider serves, and each share
						// overwrites it.
						File f = SharedImageProvider.sharedImageFile();
						try {
							f.createNewFile();
							FileOutputStream fo = new FileOutputStream(f);
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (IOException e) {
							e.printStackTrace();
							// nothing is shared when the file could not be written
							break;
						}
						// The app that is picked reads the file written above through the provider,
						// with a read grant; newer platforms refuse file URIs in intents.
						share.putExtra(Intent.EXTRA_STREAM, SharedImageProvider.SHARED_IMAGE);
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(Intent.createChooser(share, "Share Image"));
					}
					// The preview is hidden again whether or not a bitmap was obtained.
					previewImage.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}

			break;

		default:
			break;
		}

		// Every item, handled or not, returns the superclass result.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		// Runs however the menu is dismissed, including after an action is chosen.
		previewImage.setVisibility(View.GONE);
	}

}
