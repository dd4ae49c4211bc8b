/*
 * Points the app's config and event-log URLs at a StandInServer on the fixed port 8765 and fakes a
 * SIM operator and launcher apps before any activity exists. It then builds the activity class
 * named by the "activity" property and pumps the main looper with real pauses so background
 * loading can finish. Afterwards it walks the decor view and each showing dialog depth first, then
 * renders the decor into an ARGB bitmap saved as PNG.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlarex.galaxy.s6.lock.screen.CloudConfig;
import com.torlarex.galaxy.s6.lock.screen.EventDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Starts the app in Robolectric, its host here: launches the activity named by the system property
 * "activity", lets it settle, prints the texts on its screen and on its dialogs, and writes a
 * screenshot to target/. It asserts nothing and clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The host's part: the config and log servers' stand-in with the sample config, and a
        // device with a SIM operator and 30 launcher apps.
        StandInServer server = new StandInServer(8765, new File("stubs/sample/config.json"), new File("stubs/sample"));
        // Each URL array is replaced by a single server address before the activity is built, so
        // requests made during its setup go there.
        CloudConfig.configUrls = new String[] {server.url(StandInServer.CONFIG_PATH)};
        EventDispatcher.logUrls = new String[] {server.url(StandInServer.LOG_PATH)};
        Context app = RuntimeEnvironment.getApplication();
        // AppCenterTest shows that ad config is refused without a SIM operator or outside 25 to
        // 160 launcher apps. This device has a SIM and 30 launchers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < 30; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.launcher" + i;
            info.activityInfo.name = "Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }

        // A missing property makes Class.forName throw a NullPointerException. A class that is not
        // an Activity makes asSubclass throw a ClassCastException.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Twenty rounds of 100 ms real sleep plus 100 ms of looper time, about two seconds in all,
        // give other threads time to finish and the main thread time to run what they post.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("== " + type.getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The shown-dialogs list also keeps dialogs dismissed since, so only those still showing
        // are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // Bitmap.createBitmap throws if the laid-out decor has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
        server.stop();
    }

    private static void printTexts(View view) {
        // Only this view's own visibility is checked, so an invisible or gone group is skipped
        // along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Each parent prints before its children, and the children print
        // in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
