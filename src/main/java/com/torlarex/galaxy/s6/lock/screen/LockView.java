/*
 * Builds the lock screen. It inflates lock_view and fills the background from stored preferences.
 * A two-page ViewPager holds the home page, with the sliding text, and an unlock page. The unlock
 * page is either the PIN pad, which gets the LockManager and unlocks itself, or a blank view whose
 * selection unlocks at once. Unlocking removes the overlay under home lock, and otherwise finishes
 * LockViewMainActivity.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.appcenter.AppRateHelper;
import com.samsunggalaxy.s9.lock.screen.R;

/**
 * The lock screen: the chosen background, the fireflies, the status bar, and a pager whose home
 * page holds the clock and the sliding text. Swiping to the other page unlocks, or shows the PIN
 * pad when a PIN is set.
 */
public class LockView extends FrameLayout {
    /**
     * Pager position of the home page, 0 or 1. The other position shows the unlock page.
     */
    public static int homePageIndex = 0;

    private final LockManager lockManager;
    private final View homePage;
    private final View unlockPage;
    /**
     * One loader shared by every LockView.
     */
    private static final UriDrawableLoader galleryLoader = new UriDrawableLoader();

    public LockView(final Context context, LockManager manager) {
        super(context);
        this.lockManager = manager;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lock_view, this);
        showBackground((ImageView) findViewById(R.id.lock_background));

        homePage = inflater.inflate(R.layout.lock_home, this, false);
        ((TextView) homePage.findViewById(R.id.sliding_text)).setText(
                AppRateHelper.getStringPref(context, "slidingText", context.getString(R.string.slide_to_unlock)));
        // Selecting the text lets it scroll as a marquee.
        homePage.findViewById(R.id.sliding_text).setSelected(true);
        if (LockSettings.isPinLockEnabled(context)) {
            unlockPage = inflater.inflate(R.layout.pin_pswd_view, this, false);
            ((PinPswdView) unlockPage).setLockManager(manager);
        } else {
            // A blank page: reaching it is the unlock gesture.
            unlockPage = new View(context);
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.lock_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each position has one fixed view, so the adapter adds and removes the same two
                // views and never builds new pages.
                View page = position == homePageIndex ? homePage : unlockPage;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on the home page.
        pager.setCurrentItem(homePageIndex);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The blank page unlocks at once. The PIN pad only shows, and PinPswdView unlocks
                // after a correct PIN.
                if (position != homePageIndex && !(unlockPage instanceof PinPswdView)) {
                    unlock();
                }
            }
        });
    }

    /** As PinPswdView does: the overlay goes with home lock, the activity ends without it. */
    private void unlock() {
        // Follows the choice LockManager made. Without home lock the view sits in
        // LockViewMainActivity, so the context can be cast to it.
        if (LockSettings.isHomeLockEnabled(getContext())) {
            lockManager.unlock();
        } else {
            ((LockViewMainActivity) getContext()).onPasswordCorrect();
        }
    }

    /** The background LockSettings chose: the phone's wallpaper, a bundled one or a picture. */
    private void showBackground(ImageView background) {
        Context context = getContext();
        // Reads the app's default preference file.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        Drawable drawable = null;
        // Value 1, the default, means a bundled wallpaper and is handled by the fallback below.
        switch (prefs.getInt("key_select_photo", 1)) {
        case 0:
            drawable = WallpaperManager.getInstance(context).getDrawable();
            break;
        case 2:
            // Loads a gallery picture from the stored URI.
            drawable = galleryLoader.getDrawable(Uri.parse(prefs.getString("key_gallery_select_photo", "")), context);
            break;
        default:
            break;
        }
        if (drawable != null) {
            background.setImageDrawable(drawable);
        } else {
            // Bundled wallpaper, indexed into WallpaperChooser.WALLPAPERS with 0 as the default.
            // Also used when the phone's wallpaper or the picture yields no drawable.
            background.setImageResource(WallpaperChooser.WALLPAPERS[prefs.getInt("key_app_select_photo", 0)]);
        }
    }
}
