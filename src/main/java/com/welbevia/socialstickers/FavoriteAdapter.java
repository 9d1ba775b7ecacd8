/*
 * Shows FavoriteItem objects as rows that each hold an image and a favourite button. Each image
 * loads through the shared ImageLoader singleton, and the outcome of the load is recorded on the
 * item. Rows are inflated once from the constructor's layout id and reused through a ViewHolder
 * kept as the row's tag. The button's visibility follows the item's favorite flag.
 */
package com.welbevia.socialstickers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class FavoriteAdapter extends ArrayAdapter<FavoriteItem> {

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context context;
    private int layoutResourceId;
    /**
     * Replaced in the constructor by the caller's list, so this field and the superclass share one
     * list.
     */
    private ArrayList<FavoriteItem> items = new ArrayList();

    DisplayImageOptions displayOptions;

    public FavoriteAdapter(Context context, int resource, ArrayList<FavoriteItem> objects) {
        super(context, resource, objects);

        layoutResourceId = resource;
        this.context = context;
        this.items = objects;

        // Same placeholder, caching and RGB_565 settings as CategoryAdapter uses: a placeholder
        // for loading, empty URI and failure, with memory and disk caching.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Only newly inflated rows look up their views; a reused row gets them from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) row.findViewById(R.id.text);
            holder.imageView = (ImageView) row.findViewById(R.id.image);
            holder.favButton = (Button) row.findViewById(R.id.btnbfav);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Declared final so that the load callbacks, which can run after getView returns, can
        // update this exact item.
        final FavoriteItem item = items.get(position);

        // Both branches set visibility because a reused row may still show the previous item's
        // button state.
        if(!item.isFavorite())
            holder.favButton.setVisibility(View.GONE);
        else
            holder.favButton.setVisibility(View.VISIBLE);

        // loaded tracks the latest finished load for this item: true on success and false on
        // failure. It keeps its earlier value until a callback fires, and a new item starts as
        // false.
        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.imageView,displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                item.setLoaded(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                item.setLoaded(true);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });


        return row;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
        Button favButton;
    }
}
