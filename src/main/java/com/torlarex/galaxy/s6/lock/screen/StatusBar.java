/*
 * A status bar view that shows battery level, Wi‑Fi signal and the operator name. While the view
 * is attached to a window, it registers with the shared telephony, Wi‑Fi and battery monitors and
 * starts them. Their callbacks do not touch views directly: each one posts a message to the
 * handler, where what 100 redraws the battery, 101 refreshes the operator and 102 refreshes Wi‑Fi.
 * The child views are looked up in onFinishInflate, so they must be found before any attach or
 * message runs.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.appcenter.AppRateHelper;
import com.samsunggalaxy.s9.lock.screen.R;

public class StatusBar extends RelativeLayout implements TelephonyMonitor.TelephonyListener,
	BatteryMonitor.BatteryListener, WifiMonitor.WifiListener {

    final int[] wifiIcons = new int[] { R.drawable.network1, R.drawable.network2,
	    R.drawable.network3 };

    /**
     * Updates run on the thread whose looper this handler was created on, not on the monitor
     * callback threads.
     */
    private Handler handler = new Handler() {
	@Override
	public final void handleMessage(Message message) {
	    switch (message.what) {
	    case 101:
		StatusBar.this.updateOperator();
		break;
	    case 100:
		int status = message.arg1;
		int level = message.arg2;
		// Skips the redraw when neither status nor level has changed since the last message.
		if (batteryStatus != status || batteryLevel != level) {
		    batteryLevel = level;
		    batteryStatus = status;
		    // Example: level 60 while not charging passes the level > 50 test and shows battery3.
		    // Level 25 fails every test and keeps battery1.
		    int icon = R.drawable.battery1;
		    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			icon = R.drawable.battery_charging;
		    } else {
			if (level > 75) {
			    icon = R.drawable.battery4;
			} else if (level > 50) {
			    icon = R.drawable.battery3;
			} else if (level > 25) {
			    icon = R.drawable.battery2;
			}
		    }
		    batteryValueView.setText(level + "%");
		    batteryView.setImageResource(icon);
		}
		break;
	    case 102:
		StatusBar.this.updateWifiSignal();
		break;
	    }
	}
    };
    private ImageView batteryView;
    private TextView batteryValueView;
    private Context context;
    /**
     * The -1 starting values differ from any real reading, so the first battery message always
     * draws.
     */
    int batteryStatus = -1;
    int batteryLevel = -1;
    private ImageView wifiSignalView;

    private WifiMonitor wifiMonitor = WifiMonitor.getInstance();
    private TelephonyMonitor telephonyMonitor = TelephonyMonitor.getInstance();
    private TextView operatorView;
    private BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();

    public StatusBar(Context c, AttributeSet a) {
	super(c, a);
	this.context = c;
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();

	batteryView = (ImageView) findViewById(R.id.battery);
	batteryValueView = (TextView) findViewById(R.id.battery_value);
	wifiSignalView = (ImageView) findViewById(R.id.wifisignal);
	operatorView = (TextView) findViewById(R.id.operator);
    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();

	// Both refresh methods run right after the monitors start, so the operator and Wi‑Fi views are
	// filled before the first callback arrives.
	telephonyMonitor.addListener(this);
	wifiMonitor.addListener(this);
	telephonyMonitor.start(context);
	wifiMonitor.start(context);
	batteryMonitor.start(context);
	batteryMonitor.addListener(this);
	this.updateWifiSignal();
	this.updateOperator();
    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	wifiMonitor.stop(context);
	telephonyMonitor.stop();
	batteryMonitor.stop(context);
    }

    @Override
    public final void onBatteryChanged(int status, int level) {
	// Dropping any pending battery message means only the newest reading is drawn when updates
	// arrive in a burst.
	this.handler.removeMessages(100);
	this.handler
		.obtainMessage(100, status, level)
		.sendToTarget();
    }

    @Override
    public final void onSignalStrengthChanged(SignalStrength signalStrength) {
	if(signalStrength == null){
	    return;
	}
	this.handler.removeMessages(101);
	// The signal object travels in the message, but the handler ignores it and only re-reads the
	// operator name.
	this.handler.obtainMessage(
		101, signalStrength)
		.sendToTarget();
    }

    private void updateOperator() {
	boolean enable = LockSettings.isOperatorDisplayEnabled(context);
	if (enable) {
	    operatorView.setVisibility(VISIBLE);
	    String operator = AppRateHelper.getStringPref(context,
		    "operator", "");
	    // A non-empty stored operator preference overrides the name reported by telephony.
	    if (operator.equals(""))
		operatorView.setText(telephonyMonitor.getOperatorName());
	    else
		operatorView.setText(operator);
	} else {
	    operatorView.setVisibility(INVISIBLE);
	}
    }

    @Override
    public final void onWifiStateChanged() {
	this.handler.sendEmptyMessage(102);
    }

    private void updateWifiSignal() {
	ConnectivityManager connectivityManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkinfo = connectivityManager
		.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	// With no Wi‑Fi network info, the icon and its visibility stay as they were.
	if (networkinfo == null) {
	    return;
	}
	if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
	    wifiSignalView.setVisibility(VISIBLE);
	    WifiManager wifiManager = (WifiManager) context
		    .getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	    // A null BSSID leaves the icon as it was while the view stays visible.
	    String ssid = wifiInfo.getBSSID();
	    if (ssid != null) {
		// Asking for three levels yields 0 to 2, which maps onto the three entries of wifiIcons.
		int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 3);
		if (level > 3) {
		    level = 2;
		}
		wifiSignalView.setImageResource(wifiIcons[level]);
	    }
	} else {
	    wifiSignalView.setVisibility(INVISIBLE);
	}
    }

}
