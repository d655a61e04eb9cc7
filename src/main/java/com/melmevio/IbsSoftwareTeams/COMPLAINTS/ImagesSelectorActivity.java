/*
 * Builds a photo list from the pictures folder, shows it through the inner adapter and toggles
 * paths in selected on taps. The click listener, the adapter and the camera result all share
 * images and selected. When the camera tile is on, grid position 0 is that tile and each later
 * position is one more than its index in images. A photo taken with the camera is written to a new
 * file in the same folder and put first in images.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks photos for a complaint from the pictures storage: the image files of at least
 * selector_min_image_size bytes, up to selector_max_image_number ticked, those of
 * selector_initial_selected_list ticked at the start. With selector_show_camera the first tile
 * takes a new picture with the camera app. Done returns the ticked paths in selector_results.
 */
public class ImagesSelectorActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult match the camera reply to the request takePhoto made.
     */
    static final int REQUEST_CAMERA = 733;
    final ArrayList<String> images = new ArrayList<>();
    ArrayList<String> selected;
    int maxImages;
    boolean showCamera;
    File photo;
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);
        // Without the extra, at most 5 photos can be ticked.
        maxImages = getIntent().getIntExtra("selector_max_image_number", 5);
        showCamera = getIntent().getBooleanExtra("selector_show_camera", false);
        // The list from the intent is changed in place and sent back on Done.
        selected = getIntent().getStringArrayListExtra("selector_initial_selected_list");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // The default of 0 bytes lets every matching file in.
        int minSize = getIntent().getIntExtra("selector_min_image_size", 0);
        File[] files = pictures().listFiles();
        if (files != null) {
            // listFiles gives no fixed order, so sorting by path keeps the grid order the same
            // between runs.
            Arrays.sort(files);
            for (File f : files) {
                // Lower-casing lets PHOTO.JPG pass the extension test.
                String name = f.getName().toLowerCase();
                if (f.isFile() && f.length() >= minSize
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(f.getAbsolutePath());
                }
            }
        }
        grid = findViewById(R.id.gridview);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                    return;
                }
                // With the camera tile on, position 3 reads images.get(2).
                String path = images.get(position - (showCamera ? 1 : 0));
                // A second tap on a ticked photo unticks it, and unticking works even at the
                // limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxImages) {
                    selected.add(path);
                } else {
                    Toast.makeText(ImagesSelectorActivity.this, "You can select up to " + maxImages + " images", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths come back in the order they were added, starting with the initial ones
                // still ticked.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", selected));
                finish();
            }
        });
    }

    static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private void takePhoto() {
        // Creates the pictures folder if it is missing, so the camera app has somewhere to write.
        pictures().mkdirs();
        // The current time in milliseconds keeps the names of successive photos apart.
        photo = new File(pictures(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes through a content Uri from the FileProvider whose authority is the
        // package name plus .fileprovider; getUriForFile throws if no such provider covers this
        // folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left the file empty, adds nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo.length() > 0) {
            // The new photo goes first in images, right after the camera tile.
            images.add(0, photo.getAbsolutePath());
            // At the limit the photo is listed but not ticked.
            if (selected.size() < maxImages) {
                selected.add(photo.getAbsolutePath());
            }
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // There is one more tile than photos when the camera tile is on.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // null marks the camera tile, and getView tests for it.
            return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.selector_item, parent, false);
            }
            String path = (String) getItem(position);
            ImageView image = convertView.findViewById(R.id.gridimage);
            CheckBox tick = convertView.findViewById(R.id.chkbx);
            // A reused view may have been the camera tile or a photo, so the tick and the camera
            // label are both set every time.
            tick.setVisibility(path == null ? View.GONE : View.VISIBLE);
            convertView.findViewById(R.id.txt_camera).setVisibility(path == null ? View.VISIBLE : View.GONE);
            tick.setChecked(path != null && selected.contains(path));
            if (path == null) {
                image.setImageResource(R.drawable.camera);
            } else {
                image.setImageBitmap(CustomAdapter.thumbnail(path));
            }
            return convertView;
        }
    }
}
