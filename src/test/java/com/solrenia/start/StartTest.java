package com.solrenia.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Server;

/** The start: from the launcher icon to the home screen with the first channel's news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** How long the app may take at most for a step (a cold JVM loads its classes slowly); waits end once done. */
    private static final long LIMIT = 30000;

    /**
     * Stops the server after each test so that the next test's startBackend begins from its own
     * data file.
     */
    @After
    public void stopBackend() {
        Server.stop();
    }

    @Test
    public void firstStartShowsTheGuideThenHomeWithTheFirstChannelsTitles() throws Exception {
        Phone.startBackend(new File("src/test/resources/data/news.json"));
        Phone phone = new Phone();
        phone.launch();
        // The check below fails if this wait ends with another screen on top.
        Activity guide = phone.runUntil(GuidePageActivity.class, LIMIT);
        assertTrue(guide instanceof GuidePageActivity);
        // passGuide reports whether the guide's last page could be reached and tapped.
        assertTrue(Phone.passGuide(guide));
        Activity home = phone.runUntil(HomeActivity.class, LIMIT);
        assertTrue(home instanceof HomeActivity);
        assertTrue(showsWithin(phone, home, "要闻一：经济运行稳中向好"));
        assertTrue(Phone.texts(home).contains("首页"));

        // a later start goes from the cover straight home
        phone.launch();
        Activity again = phone.runUntil(HomeActivity.class, LIMIT);
        // The second launch must create a new home activity and not bring the earlier one forward.
        assertTrue(again instanceof HomeActivity && again != home);
    }

    /**
     * Runs the app in 100 ms steps until the text shows or LIMIT passes on the wall clock. The
     * last check decides, so a text that appears on the final step still counts.
     */
    private static boolean showsWithin(Phone phone, Activity screen, String text) {
        long end = System.currentTimeMillis() + LIMIT;
        while (System.currentTimeMillis() < end && !Phone.texts(screen).contains(text)) {
            phone.run(100);
        }
        return Phone.texts(screen).contains(text);
    }
}
