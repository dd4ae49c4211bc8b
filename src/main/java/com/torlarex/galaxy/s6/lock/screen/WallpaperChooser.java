/*
 * Builds a three-column grid in code from the WALLPAPERS drawables. When one is tapped, it saves
 * that position in shared preferences and closes the screen. The stored value is an index into
 * WALLPAPERS, so reordering or removing entries changes which picture an earlier choice points to.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.samsunggalaxy.s9.lock.screen.R;

/**
 * Lists the app's bundled wallpapers; picking one makes it the lock screen's background.
 */
public class WallpaperChooser extends Activity implements AdapterView.OnItemClickListener {
    static final int[] WALLPAPERS = {R.drawable.wallpaper_0, R.drawable.wallpaper_1, R.drawable.wallpaper_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return WALLPAPERS.length;
            }

            @Override
            public Object getItem(int position) {
                return WALLPAPERS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is made on every call and convertView is never reused, which
                // with three items means at most three views.
                ImageView image = new ImageView(WallpaperChooser.this);
                image.setAdjustViewBounds(true);
                image.setImageResource(WALLPAPERS[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The file name packageName + "_preferences" is the one PreferenceManager uses for default
        // preferences. The gallery path is blanked, the chosen index is stored and select mode is
        // set to 1. commit writes synchronously, so the values are saved before finish closes the
        // screen.
        getSharedPreferences(getPackageName() + "_preferences", MODE_MULTI_PROCESS).edit()
                .putString("key_gallery_select_photo", "")
                .putInt("key_app_select_photo", position)
                .putInt("key_select_photo", 1)
                .commit();
        finish();
    }
}
