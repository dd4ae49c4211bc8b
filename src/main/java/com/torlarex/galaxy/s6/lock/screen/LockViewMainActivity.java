package com.torlarex.galaxy.s6.lock.screen;

import android.app.Activity;
import android.os.Bundle;

/**
 * The lock screen as an activity, used when home lock is off.
 */
public class LockViewMainActivity extends Activity {
    /**
     * Lets LockManager skip lock() while this activity exists, from onCreate to onDestroy.
     */
    static boolean showing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = true;
        setContentView(new LockView(this, LockManager.getInstance(this)));
    }

    public void onPasswordCorrect() {
        // finish() leads to onDestroy, which clears showing.
        finish();
    }

    @Override
    protected void onDestroy() {
        showing = false;
        super.onDestroy();
    }
}
