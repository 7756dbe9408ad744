package com.Quavarix.Constitute.InternetSpeedtestWifiSpeedTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import speedtest.SpeedTestServer;

/**
 * The start, not a test: runs the app under Robolectric as Android launches it (the application,
 * then the manifest's launcher activity), with the stand-in speed-test server of stubs/ running.
 * Arguments: the id names of views or drawer menu items to tap, in order, then the seconds to
 * wait. The permission dialog is answered "allow". An activity of this app that a tap starts
 * becomes the screen shown; any other intent is printed. At the end the screen shown is saved as
 * target/screen.png and its texts and the latest toast are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The screens started, with the one shown on top; the launcher activity is never popped.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    public static void main(String[] args) throws Exception {
        // Passed as a property because JUnit creates the test class itself and hands it no
        // arguments.
        System.setProperty("start.args", String.join(" ", args));
        HttpsServer server = SpeedTestServer.start();
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop(0);
        // System.exit also ends any threads the app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // No arguments give one empty string: no taps and the default 1 s wait.
        String[] args = System.getProperty("start.args").trim().split("\\s+");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch);
        // All but the last argument are taps. "a b 3" taps a and b, then waits 3 s; "a b" taps
        // only a.
        String[] taps = Arrays.copyOf(args, Math.max(0, args.length - 1));
        for (String tap : taps) {
            if (tap.isEmpty()) continue;
            Activity screen = screens.peek();
            int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
            View view = id == 0 ? null : screen.findViewById(id);
            System.out.println("tap " + tap);
            if (view instanceof Toolbar) {
                // a tap on the toolbar is one on its navigation button
                Toolbar toolbar = (Toolbar) view;
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) view = toolbar.getChildAt(i);
                }
            }
            // Without a view the id goes to the drawer menu, so the screen must have nvView.
            if (view != null) {
                view.performClick();
            } else {
                ((NavigationView) screen.findViewById(R.id.nvView)).getMenu().performIdentifierAction(id, 0);
            }
            // Lets the click's work, and any screen it starts, happen before the next tap.
            run(Duration.ofMillis(100));
        }
        run(Duration.ofSeconds(args.length > 0 && args[args.length - 1].matches("\\d+") ? Long.parseLong(args[args.length - 1]) : 1));

        View decor = screens.peek().getWindow().getDecorView();
        // The window must be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screens.peek().getClass().getSimpleName() + ", saved as target/screen.png");
        printTexts(decor);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Starts an activity of this app and makes it the screen shown, answering its permission request. */
    private void show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        screens.push(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Granting in the shadow alone does not reach the activity; this call gives it the
            // answer the dialog would.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for that long, in real time for its threads and in the main looper's time. */
    private void run(Duration duration) throws Exception {
        // Runs in 100 ms steps: 250 ms takes three, anything from 1 to 100 ms takes one, and 0
        // takes none.
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The bottom screen stays even when finishing, so there is always one to draw.
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            Intent next;
            // Drains every queued start, including those a newly shown screen makes during its
            // setup.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    show(next);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // A chooser carries its target in EXTRA_INTENT, so that is printed too.
                    Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("intent: " + next.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
                }
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
