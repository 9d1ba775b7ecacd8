/*
 * Binds a list of CategoryBean objects to rows that each show the bean's name and an icon. The
 * icon loads asynchronously through the shared ImageLoader singleton. Rows are inflated from the
 * layout id given to the constructor and reused through a ViewHolder kept as the row's tag, so
 * findViewById runs once per inflated row. The adapter reads from the same list object that it
 * passes to ArrayAdapter.
 */
package com.welbevia.socialstickers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<CategoryBean> {

    /**
     * Must be an Activity, because getView casts it to get a layout inflater; any other Context
     * throws ClassCastException on the first inflation.
     */
    private Context context;
    private int layoutResourceId;
    /**
     * The empty initial list is replaced in the constructor by the caller's list, so this field
     * and the superclass refer to one list.
     */
    private ArrayList<CategoryBean> items = new ArrayList();

    DisplayImageOptions displayOptions;

    public CategoryAdapter(Context context, int resource, ArrayList<CategoryBean> objects) {
        super(context, resource, objects);

        layoutResourceId = resource;
        this.context = context;
        this.items = objects;
        // The placeholder drawable is shown while loading, for an empty URI and on failure.
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 100x100 icon takes 20,000 bytes
        // rather than 40,000.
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

        // A null convertView means no row is available for reuse; attachToRoot is false because
        // the grid or list adds the row itself.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.text);
            holder.imageView = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);

        } else {
            // A reused row always carries the holder that was stored when it was inflated.
            holder = (ViewHolder) row.getTag();
        }

        CategoryBean item = items.get(position);

        holder.nameView.setText(item.getName());

        // The listeners do nothing, so what the row shows depends only on displayOptions and the
        // load result.
        ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.imageView,displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });



        return row;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView imageView;
    }
}
