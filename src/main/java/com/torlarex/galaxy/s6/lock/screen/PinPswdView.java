/*
 * Four-digit PIN entry panel shown as a page inside a ViewPager. Digit buttons append their
 * content description to a buffer and light one step indicator per digit. When the fourth digit
 * arrives, the buffer is compared with the password stored in shared preferences. A match unlocks
 * through the lock manager when home lock is enabled, or otherwise notifies the hosting activity.
 * A mismatch shakes the indicators and vibrates, and the end of the shake clears the entry.
 * setLockManager must be called before a correct PIN is entered with home lock enabled.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsunggalaxy.s9.lock.screen.R;

import java.util.ArrayList;

public class PinPswdView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Indicators in entry order; the length of this array (4) is the PIN length checked in
     * onClick.
     */
    private static final int[] pinStepIds = new int[] {
            R.id.pin_step_1, R.id.pin_step_2, R.id.pin_step_3, R.id.pin_step_4
    };
    /**
     * Buttons for digits 0 to 9; each button's content description, not its id, is the character
     * appended to the input.
     */
    private static final int[] pinButtonIds = new int[] {
            R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2,
            R.id.pin_btn3, R.id.pin_btn4, R.id.pin_btn5,
            R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8,
            R.id.pin_btn9,
    };

    private TextView cancelText;
    private LinearLayout stepGroup;
    private ArrayList<ImageView> stepImages = new ArrayList<ImageView>();
    /**
     * Holds the digits typed so far and is kept in step with inputLength, which counts them.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    private String password;
    private int inputLength;
    private Context appContext;
    private Animation shakeAnimation;
    private Vibrator vibrator;
    private LockManager lockManager;

    public void setLockManager(LockManager manager) {
        this.lockManager = manager;
    }

    public PinPswdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepGroup = (LinearLayout) findViewById(R.id.pin_step_group);
        cancelText = (TextView) findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        TextView emergency = (TextView) findViewById(R.id.emergency);
        emergency.setOnClickListener(this);
        for (int i = 0; i < pinStepIds.length; i++) {
            stepImages.add((ImageView) findViewById(pinStepIds[i]));
        }
        for (int i = 0; i < pinButtonIds.length; i++) {
            ((ImageButton) findViewById(pinButtonIds[i])).setOnClickListener(this);
        }
        // Reads the password from the preferences file named after the package plus _preferences,
        // in multi-process mode; an unset password reads as the empty string.
        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        password = prefs.getString("key_password", "");
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // With home lock enabled, the emergency button is made invisible, so it keeps its layout
        // space but cannot be tapped.
        boolean isHomeLockEnable = LockSettings.isHomeLockEnabled(getContext());
        if (isHomeLockEnable) {
            View emergencyButton = findViewById(R.id.emergency);
            emergencyButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each time the view is attached to a window, entry restarts from empty with every
        // indicator off.
        inputLength = 0;
        inputBuffer.delete(0, inputBuffer.length());
        for (ImageView iv : stepImages) {
            iv.setImageResource(R.drawable.pin_step_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.emergency: {
            Intent intent = new Intent();
            intent.setAction("com.android.phone.EmergencyDialer.DIAL");
            appContext.startActivity(intent);
            break;
        }
        case R.id.cancel:
            // With no digits typed, cancel leaves the PIN page by moving the parent pager to the
            // home page; this cast requires the direct parent to be a ViewPager.
            if (inputLength == 0) {
                ViewPager parent = (ViewPager) getParent();
                parent.setCurrentItem(LockView.homePageIndex);
            } else {
                // Otherwise cancel acts as a backspace. Example: with 3 digits, the last character
                // is dropped, indicator index 2 goes off and inputLength becomes 2; the cancel
                // label returns only at 0.
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                stepImages.get(inputLength - 1).setImageResource(R.drawable.pin_step_off);
                inputLength--;
                if (inputLength == 0) {
                    cancelText.setText(R.string.cancel);
                }
            }
            break;
        default:
            // Taps after the fourth digit add nothing to the buffer, so it stays at four
            // characters until the shake ends and clears it.
            if (inputLength < pinStepIds.length) {
                cancelText.setText(R.string.pindelete);
                inputBuffer.append(((ImageButton) v).getContentDescription());
                inputLength++;
            }
            // All digits entered: check the PIN
            if (inputLength >= pinStepIds.length) {
                // Example: tapping 1, 2, 3, 4 builds "1234", and the comparison runs only once all
                // four digits are in.
                if (inputBuffer.toString().equals(password)) {
                    boolean homeKey = LockSettings.isHomeLockEnabled(getContext());
                    if (homeKey) {
                        lockManager.unlock();
                    } else {
                        ((LockViewMainActivity) appContext).onPasswordCorrect();
                    }
                } else {
                    // The shake animation is loaded once and reused; it restarts only after the
                    // previous run has ended, so extra taps during a shake do not restart it.
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.shake_x);
                        shakeAnimation.setAnimationListener(this);
                        stepGroup.startAnimation(shakeAnimation);
                    } else {
                        if (shakeAnimation.hasEnded()) {
                            stepGroup.startAnimation(shakeAnimation);
                        }
                    }
                    // Vibrates for 1000 ms on every failed check, including extra taps made while
                    // the shake is still running.
                    vibrator.vibrate(1000);
                }
            }
            // Lights the indicator for the latest digit; with four digits this is index 3.
            if (inputLength > 0) {
                stepImages.get(inputLength - 1).setImageResource(R.drawable.pin_step_on);
            }
            break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the shake ends, the wrong entry is cleared and every indicator is turned off, ready
        // for a new attempt. The label is then set to the btnquxiao string.
        inputLength = 0;
        inputBuffer.delete(0, inputBuffer.length());
        for (ImageView iv : stepImages) {
            iv.setImageResource(R.drawable.pin_step_off);
        }
        cancelText.setText(R.string.btnquxiao);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
