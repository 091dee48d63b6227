package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solrenia.views.CommentsJobTest.row;
import static com.solrenia.views.CommentsJobTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.manager.InputHistoryManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.start.Phone;
import com.solrenia.views.adapter.SearchNewsListAdapter;
import com.solrenia.views.ui.GovSearchActivity;
import com.solrenia.views.ui.LocalDetailActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.SearchActivity;
import com.solrenia.views.ui.SearchRecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Server;

/** Search — hot words and recommendations, news (paged), input history, institutions, voice input. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        Phone.startBackend(new File("src/test/resources/data/search.json"));
        InputHistoryManager.inputHistoryManager = null; // a new process: the history is read again from its file
    }

    @After
    public void tearDown() {
        // The backend is stopped after each test, so no request from one test is answered in the
        // next.
        Server.stop();
    }

    /** The search page shows the hot words, hot news and a recommended institution; a hot word is searched. */
    @Test
    public void hotWordsAndRecommendations() {
        final Activity recommend = phone.start(new Intent(Phone.app(), SearchRecommendActivity.class));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(recommend).contains("1.  博物馆夜场开放");
            }
        });
        List<String> texts = Phone.texts(recommend);
        assertTrue(texts.toString(), texts.contains("防汛") && texts.contains("博物馆") && texts.contains("教育部")
                && texts.contains("关注数：120"));

        tap(row(recommend, "博物馆"));
        final Activity search = phone.runUntil(SearchActivity.class, 5000);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(search).contains("博物馆夜场开放");
            }
        });
    }

    /** A word typed and searched lists the matching news, the next page follows at the end, and a result opens. */
    @Test
    public void searchesNewsPagedAndOpensOne() {
        final Activity search = openSearch("防汛");
        ((EditText) search.findViewById(R.id.searchEt)).setText("防汛");
        search.findViewById(R.id.iv1).performClick();
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.list_view)).getListView();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(search).contains("防汛演练第21场");
            }
        });
        assertTrue(Phone.texts(search).contains("为您找到相关的文字结果"));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Scrolling again on each poll reaches the new last row once the next page has
                // arrived; the row before the footers is the last result.
                list.setSelection(list.getCount() - 1 - list.getFooterViewsCount()); // the user scrolls to the end
                return Phone.texts(search).contains("防汛演练第1场");
            }
        });
        tap(row(search, "防汛演练第1场"));
        Activity detail = phone.runUntil(NewsDetailActivity.class, 5000);
        assertEquals("2001", detail.getIntent().getStringExtra("articleid"));
    }

    /**
     * Earlier searches are listed newest first, a word searched again is listed once, at most four are kept; they are
     * kept after a restart, and deleted one by one or all at once.
     */
    @Test
    public void inputHistoryRules() {
        Activity search = openSearch("");
        for (String word : new String[] {"防汛", "博物馆", "防汛"}) {
            searchFor(search, word);
        }
        // Searching 防汛 again moves it to the top and does not add a second entry.
        assertEquals(Arrays.asList("防汛", "博物馆"), history(search));
        for (String word : new String[] {"演练", "夜场", "开放"}) {
            searchFor(search, word);
        }
        // Five words have been searched, but only the newest four are kept, so 博物馆, the oldest, is
        // dropped.
        assertEquals(Arrays.asList("开放", "夜场", "演练", "防汛"), history(search));

        search.finish();
        // A null manager makes the next search screen read the history from its file, which shows
        // the words were stored there.
        InputHistoryManager.inputHistoryManager = null;
        search = openSearch("");
        assertEquals(Arrays.asList("开放", "夜场", "演练", "防汛"), history(search));
        row(search, "夜场").findViewById(R.id.btn_del).performClick();
        assertEquals(Arrays.asList("开放", "演练", "防汛"), history(search));
        search.findViewById(R.id.dele_input_history_layout).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.input_history_Layout).getVisibility());

        search.finish();
        InputHistoryManager.inputHistoryManager = null;
        // A fresh manager reading an empty history shows that "delete all" also cleared the file,
        // not only the list on screen.
        assertEquals(0, InputHistoryManager.getInstance().getInputHistory().size());
    }

    /** An empty word searches the hot word shown as the hint; once that is gone, an empty word searches nothing. */
    @Test
    public void emptySearchWord() {
        final Activity search = openSearch("防汛");
        // The hot word is passed only as the hint; the field itself stays empty.
        assertEquals("", ((EditText) search.findViewById(R.id.searchEt)).getText().toString());
        search.findViewById(R.id.iv1).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(search).contains("防汛演练第21场");
            }
        });

        search.findViewById(R.id.search_del).performClick(); // the text is cleared: the history shows again
        search.findViewById(R.id.iv1).performClick();
        ((EditText) search.findViewById(R.id.searchEt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.run(300);
        assertEquals(View.VISIBLE, search.findViewById(R.id.input_history_Layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_Layout).getVisibility());
        // Only 防汛 is listed, because the first empty search stored the hint word it searched.
        assertEquals(Arrays.asList("防汛"), history(search));
    }

    /** Institutions whose name holds the word are listed with their followers, and one opens. */
    @Test
    public void searchesInstitutions() {
        final Activity gov = phone.start(new Intent(Phone.app(), GovSearchActivity.class));
        ((EditText) gov.findViewById(R.id.searchEt)).setText("部");
        gov.findViewById(R.id.searchBtn).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(gov).contains("交通运输部");
            }
        });
        List<String> texts = Phone.texts(gov);
        // This screen shows the follower count with an ASCII colon, unlike the recommendation
        // screen. 北京发布 does not hold 部 and must not be listed.
        assertTrue(texts.toString(), texts.contains("教育部") && texts.contains("关注数:120") && !texts.contains("北京发布"));
        tap(row(gov, "教育部"));
        Activity detail = phone.runUntil(LocalDetailActivity.class, 5000);
        assertEquals("o1", detail.getIntent().getStringExtra("institution_id"));
    }

    /** Voice input: the speech stand-in hears nothing; the dialog keeps listening, and "done" opens an audio search without a word. */
    @Test
    public void voiceInputHearsNoSpeech() {
        Activity recommend = phone.start(new Intent(Phone.app(), SearchRecommendActivity.class));
        recommend.findViewById(R.id.speech).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return logged("voice::onError");
            }
        });
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right).performClick();
        assertFalse(dialog.isShowing());
        Activity search = phone.runUntil(SearchActivity.class, 5000);
        assertEquals("1", search.getIntent().getStringExtra("listen"));
        assertEquals(null, search.getIntent().getStringExtra("key_word"));
        phone.run(300);
        assertEquals(0, ((SearchActivity) search).getNewsAdapter().getCount());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("solrenia")) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    /** Types the word, taps the search icon and waits for the results. */
    private void searchFor(Activity search, String word) {
        final SearchNewsListAdapter results = ((SearchActivity) search).getNewsAdapter();
        // The list shown before the search is kept by reference; new results count as arrived only
        // when the adapter holds another list object.
        final List<GroupData> shown = results.getNewsList();
        ((EditText) search.findViewById(R.id.searchEt)).setText(word);
        search.findViewById(R.id.iv1).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return results.getNewsList() != shown; // the first page of the new results
            }
        });
    }

    /** The earlier searches the screen lists (shown when the search text is cleared). */
    private List<String> history(Activity search) {
        ((EditText) search.findViewById(R.id.searchEt)).setText("");
        // Gives the text watcher time to swap the results for the history.
        phone.run(100);
        List<String> words = new ArrayList<String>();
        if (search.findViewById(R.id.input_history_Layout).getVisibility() == View.VISIBLE) {
            ListView list = (ListView) search.findViewById(R.id.input_history_listview);
            // Only rows laid out as children are read, which covers the four entries at most kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                words.add(((TextView) list.getChildAt(i).findViewById(R.id.key_word)).getText().toString());
            }
        }
        return words;
    }

    /** SearchActivity as the home screen's search bar opens it, with the hot word it shows. */
    private Activity openSearch(String hotWord) {
        // These extras are the ones the home search bar passes; "listen" "0" means typed input,
        // while the voice path passes "1".
        return phone.start(new Intent(Phone.app(), SearchActivity.class).putExtra("flag", "system")
                .putExtra("key_word", hotWord).putExtra("listen", "0").putExtra("type", true));
    }

    private void waitFor(BooleanSupplier condition) {
        // On timeout, the message lists the texts of the top screen.
        assertTrue("timed out on " + Phone.texts(phone.top()), phone.waitFor(condition, 10000));
    }
}
