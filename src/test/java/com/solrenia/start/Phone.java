package com.solrenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Server;

/**
 * Does the phone's part for the app under Robolectric, and no more: starts the backend stand-in, launches the
 * manifest's launcher activity, runs the main looper in real time so the app's own threads and timers go on, and
 * starts each activity the app asks for (finishing those the app finishes).
 */
public class Phone {

    /**
     * Ordered from bottom to top. The last entry is the activity on screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the backend stand-in on the data file and points the JVM's proxy at it. */
    public static void startBackend(File data) throws IOException {
        Server.start(data);
        Server.useAsProxy();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the launcher icon: the intent the package manager gives for the app's launcher activity. */
    public Activity launch() {
        // the native graphics library is loaded on the main thread first, as on a phone (loaded first from one of the
        // app's background threads, it can't find its Java classes under Robolectric)
        new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The launch intent is null when the manifest has no launcher activity, and start then
        // fails.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts an activity as the system would for the intent. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // Works only for explicit intents. settle skips intents without a component before
            // calling this.
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            if (!stack.isEmpty()) {
                // The old top is paused and stopped before the new activity is set up.
                stack.get(stack.size() - 1).pause().stop();
            }
            // setup runs the new activity through create, start, resume and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for the given milliseconds of real time, starting and finishing activities as it asks. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 50 ms, but the pass itself sleeps only 20 ms. The
            // looper clock can therefore run ahead of the real-time deadline.
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
            try {
                // The sleep gives the app's background threads real time to make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return top();
    }

    /** Runs until the top activity is of the class, or the time is up. */
    public Activity runUntil(Class<? extends Activity> cls, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The check comes first, so this returns at once if the class is already on top.
        while (System.currentTimeMillis() < end && !cls.isInstance(top())) {
            run(100);
        }
        return top();
    }

    /** Runs until the condition holds, or the time is up; whether it holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before the deadline, so a condition met by the last run is still
        // reported as true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
        }
        return true;
    }

    private void settle() {
        Intent next;
        // Requested starts are handled in order. Each one also stops the activity below it.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        // Walking from the top down keeps the lower indices still to visit valid after a removal.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                // After the removal, i == size means the finished activity was the top, and only
                // then is the one below brought back. A finishing activity lower in the stack, or
                // the only one, is destroyed without pause or stop.
                if (i == stack.size() && i > 0) {
                    c.pause().stop();
                    stack.get(i - 1).restart().start().resume();
                }
                c.destroy();
            }
        }
    }

    /** The user's part on the guide: page to its last page and tap it. */
    public static boolean passGuide(Activity guide) {
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(com.solrenia.views.R.id.guide_pager);
        // false jumps to the page without animation. idle lets the pager lay out the page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        return page.performClick();
    }

    /**
     * Weak keys let closed web views drop out. The value is the url already reported, so each page
     * gets onPageFinished only once.
     */
    private static final Map<WebView, String> loaded = new WeakHashMap<>();

    /** The phone's web engine finishes loading the page each web view on the screen was last sent to (once a page). */
    public static void loadPages(Activity activity) {
        loadPages(activity.getWindow().getDecorView());
    }

    private static void loadPages(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            // A javascript: url runs script on the current page and is not a page load.
            if (url != null && !url.startsWith("javascript:") && !url.equals(loaded.get(view))
                    && web.getWebViewClient() != null) {
                loaded.put((WebView) view, url);
                web.getWebViewClient().onPageFinished((WebView) view, url);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first view of the part of the screen, depth first, that matches. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        // Non-group views stop the loop at once, so only groups are searched deeper.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that the screen on top shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts that a part of the screen shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An INVISIBLE or GONE view is skipped together with all its descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen on top into a PNG (needs the native graphics mode). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring to the exact display size makes the decor view draw full-screen even if it was
        // never laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates any missing directories for the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
