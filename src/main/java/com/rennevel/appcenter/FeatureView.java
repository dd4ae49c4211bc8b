/*
 * Shows featured apps one after another in a banner. refresh() cancels any pending turn and shows
 * the first item without animation. Each show() keeps the item for the click listener and posts
 * turnOver five seconds ahead. turnOver asks AppCenterConfig for the next item and shows it with a
 * flip. A null item hides the view and posts nothing, so the rotation stops until the next
 * refresh.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The featured-app banner: shows the apps of AppCenterConfig.loadedItems in turn, flipping to the
 * next every few seconds, and opens the shown app's market page when tapped.
 */
public class FeatureView extends FrameLayout {
    /** The index of the shown item in AppCenterConfig.loadedItems. */
    public int currentIndex = 0;

    private final View banner;
    private final ImageView image;
    private final TextView appName;
    private final TextView description;
    private AdInfo shown;

    /**
     * Runs on the UI thread through postDelayed. Every show of a non-null item posts it again, so
     * the banner keeps turning while items remain.
     */
    private final Runnable turnOver = new Runnable() {
        @Override
        public void run() {
            show(AppCenterConfig.nextItem(FeatureView.this), true);
        }
    };

    public FeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = LayoutInflater.from(context).inflate(
                AppRateHelper.getLayoutId(context, "ad_banner_layout_iconstyle"), this, false);
        image = (ImageView) banner.findViewById(AppRateHelper.getViewId(context, "banner_image"));
        appName = (TextView) banner.findViewById(AppRateHelper.getViewId(context, "banner_appname"));
        description = (TextView) banner.findViewById(AppRateHelper.getViewId(context, "banner_description"));
        addView(banner);
        // Stays hidden until refresh() finds an item.
        setVisibility(View.GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shown is null before the first refresh and while the banner is hidden.
                if (shown != null) {
                    AppRateHelper.openMarketDetails(getContext(), shown.packageName);
                }
            }
        });
        AppCenterConfig.getInstance().addView(this);
    }

    /**
     * Shows the first featured app, or hides the banner when there is none.
     */
    public final void refresh() {
        // Drops a pending turn first. Without this, each refresh would add another timer, and the
        // banner would flip twice as often.
        removeCallbacks(turnOver);
        show(AppCenterConfig.firstItem(this), false);
    }

    private void show(AdInfo item, boolean flip) {
        shown = item;
        // With no item, the method returns before posting turnOver, which ends the rotation.
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }
        image.setImageBitmap(item.icon);
        appName.setText(item.name);
        description.setText(item.description);
        setVisibility(View.VISIBLE);
        if (flip) {
            // Only timed turns flip, pivoting on the view's centre. The first item from refresh()
            // appears without animation.
            FlipAnimation animation = new FlipAnimation(90, 0, getWidth() / 2f, getHeight() / 2f);
            animation.setDuration(500);
            banner.startAnimation(animation);
        }
        // Each shown item stays up for 5000 ms before the next turn.
        postDelayed(turnOver, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn so a detached banner is not updated again.
        removeCallbacks(turnOver);
        super.onDetachedFromWindow();
    }
}
