package com.example.tiaobapplication.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tiaobapplication.bean.Kidding;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import jokeservice.JokeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Does here what a device does for the app: the joke service stand-in, the HTTP proxy that leads
 * the app's requests to it, the launcher, time passing on the main thread, and a finger.
 */
final class Host {

    private static HttpServer jokeService;

    /**
     * Starts the joke service stand-in once, on a free port, and points the JVM's HTTP proxy at
     * it, so the app's URL stays as written.
     */
    static void useJokeService() throws IOException {
        if (jokeService == null) {
            // Port 0 picks a free port. The server starts once per JVM, is never stopped, and is
            // shared by every test that needs it.
            jokeService = JokeService.start(0);
        }
        useProxy(jokeService.getAddress().getPort());
    }

    static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest names no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Lets the main thread run, and its clock move on, until done holds or ten seconds are up.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 steps: 10 ms of main-looper time plus 10 ms of real sleep each, so about
        // ten seconds of each. The sleep gives background threads time to answer.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The check is made once more here, so a condition that turns true on the last step still
        // counts.
        return done.getAsBoolean();
    }

    /**
     * Drags a finger down the view group from its top, as a pull-to-refresh, then draws its
     * children for a second of frames, since the spinner's view animation moves on only as it is
     * drawn, at the time of each frame.
     */
    static void pull(ViewGroup view) throws ReflectiveOperationException {
        long time = SystemClock.uptimeMillis();
        // All events carry the same down time. The finger moves from y 10 to 640 in 40-pixel
        // steps, 16 moves in all.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, 640, 0));
        // drawChild is protected, so it is reached through reflection.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms come to about one second of looper time.
        for (int frame = 0; frame < 60; frame++) {
            for (int i = 0; i < view.getChildCount(); i++) {
                drawChild.invoke(view, screen, view.getChildAt(i), SystemClock.uptimeMillis());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Taps the view, then lets the main thread run what the tap posted: ButterKnife takes taps
     * again only after that, and Robolectric drops what is left when a test ends.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The rows that the list's adapter holds.
     */
    @SuppressWarnings("unchecked")
    static List<Kidding> rows(RecyclerView list) {
        // This assumes the list's adapter is a BaseQuickAdapter. The returned list is the
        // adapter's own, so later reads see changes.
        return ((BaseQuickAdapter<Kidding, ?>) list.getAdapter()).getData();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast, which utilcode shows in a view of its own.
     */
    static String toast() {
        // An empty string is returned when no toast has been shown yet, so text comparisons just
        // fail instead of throwing.
        return ShadowToast.getLatestToast() == null ? "" : textIn(ShadowToast.getLatestToast().getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth first, returning the first non-empty text found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
