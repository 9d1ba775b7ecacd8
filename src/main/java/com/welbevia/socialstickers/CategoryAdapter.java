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

import com.c.a.b.a.k;
import com.c.a.b.c_2;
import com.c.a.b.d_2;

import java.util.ArrayList;

/**
 * MainActivity passes its own categories list, so positions here match its item click handler.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryBean> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<CategoryBean> items = new ArrayList();

    c_2 displayOptions;

    public CategoryAdapter(Context context, int resource, ArrayList<CategoryBean> objects) {
        super(context, resource, objects);

        layoutResourceId = resource;
        this.context = context;
        this.items = objects;
        displayOptions = new c_2.a()
                .b(R.drawable.placeholder)
                .c(R.drawable.placeholder)
                .d(R.drawable.placeholder)
                .a(true)
                .b(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .c();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.text);
            holder.imageView = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        CategoryBean item = items.get(position);

        // The name is set on every call so a recycled row never shows the previous item's text.
        holder.nameView.setText(item.getName());

        // All callbacks are empty; failed loads show the placeholder set in displayOptions.
        d_2.a().a(item.getIconUrl(), holder.imageView,displayOptions, new k() {
            @Override
            public void a(String imageUri, View view) {

            }

            @Override
            public void a(String imageUri, View view, com.c.a.b.a.b failReason) {

            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
            }
        }, new com.c.a.b.a.e() {
            @Override
            public void a(String imageUri, View view, int current, int total) {
            }
        });



        return row;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView imageView;
    }
}
