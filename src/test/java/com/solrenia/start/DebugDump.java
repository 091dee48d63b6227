package com.solrenia.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenia.views.ui.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

// temporary diagnostic (to be removed)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugDump {
    @Test
    public void dump() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Phone.startBackend(new File("stubs/data/example.json"));
        Phone phone = new Phone();
        phone.launch();
        Activity screen = phone.run(8000);
        if (screen instanceof GuidePageActivity) {
            Phone.passGuide(screen);
            screen = phone.run(8000);
        }
        Phone.screenshot(screen, new File("target/start/dbg.png"));
        dump(screen.getWindow().getDecorView(), "");
    }

    public static void dump(View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility()
                + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + " bg=" + v.getBackground() + " alpha=" + v.getAlpha()
                + (v instanceof TextView ? " text=" + ((TextView) v).getText() + " color=" + Integer.toHexString(((TextView) v).getCurrentTextColor()) : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
