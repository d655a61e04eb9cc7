/*
 * Shows each photo picked for a complaint as a grid tile. getView inflates an activity_griditem
 * view, or reuses one, and fills its gridimage with thumbnail of the photo's Uri path; the picker
 * screen reuses thumbnail for its own tiles.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmevio.IbsSoftwareTeams.R;

import java.util.ArrayList;

/**
 * The grid of the photos picked for a complaint, one activity_griditem tile each.
 */
public class CustomAdapter<T extends Spacecraft> extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<T> photos;

    /**
     * Keeps the caller's list itself, not a copy, so a change to that list shows after
     * notifyDataSetChanged.
     */
    public CustomAdapter(Activity activity, ArrayList<T> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    public ArrayList<T> getPhoto() {
        return photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is refilled below, so its old picture is always replaced.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_griditem, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.gridimage)).setImageBitmap(thumbnail(photos.get(position).getUri().getPath()));
        return convertView;
    }

    /**
     * The image file decoded at an eighth of its size, enough for a grid tile.
     */
    static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 reads every eighth pixel each way, so a 4000 by 3000 photo decodes to
        // 500 by 375.
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }
}
