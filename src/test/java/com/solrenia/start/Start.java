package com.solrenia.start;

import android.app.Activity;

import com.solrenia.views.ui.GuidePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * The README's start: the app launched from its launcher icon against the backend stand-in with the example data.
 * Run with `mvn -q test -Dtest=Start`; writes target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The backend is up before the app's process starts (the app fetches the first news in its onCreate). */
    @BeforeClass
    public static void backend() throws Exception {
        // The data file can be chosen with -Dstart.data; otherwise the example file is read
        // relative to the working directory.
        Phone.startBackend(new File(System.getProperty("start.data", "stubs/data/example.json")));
    }

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        // Runs for start.millis (8000 ms by default) whatever screen comes up; the screen is
        // whichever activity is on top once that time is over.
        Activity screen = phone.run(Long.getLong("start.millis", 8000L));
        if (screen instanceof GuidePageActivity) {
            // a first start: the user pages through the guide and taps its last page
            screen = phone.run(Phone.passGuide(screen) ? Long.getLong("start.millis", 8000L) : 0);
        }
        File dir = new File("target/start");
        Phone.screenshot(screen, new File(dir, "screen.png"));
        // The first line of texts.txt is the activity's class name, then one line for each text
        // the screen shows.
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), StandardCharsets.UTF_8.name())) {
            out.println(screen.getClass().getName());
            for (String text : Phone.texts(screen)) {
                out.println(text);
            }
        }
        // Prints the class name of the final screen, which is often the guide or home, so a run
        // can be checked without opening the files.
        System.out.println("Start: ended on " + screen.getClass().getName() + "; see target/start/screen.png, texts.txt");
    }
}
