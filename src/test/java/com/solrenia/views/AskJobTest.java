package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrenia.entry.Question;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.start.Phone;
import com.solrenia.views.fragment.AskListFragment;
import com.solrenia.views.ui.AskDetailActivity;
import com.solrenia.views.ui.AskDiscussActivity;
import com.solrenia.views.ui.AskRankActivity;
import com.solrenia.views.ui.EvaluateActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.MyQuestionActivity;
import com.solrenia.views.ui.SortActivity;
import com.solrenia.views.ui.ask.AskEditStep1Activity;
import com.solrenia.views.ui.ask.AskEditStep2Activity;
import com.solrenia.views.ui.ask.AskSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import backend.Server;

/** Issue 26: questions to government, against the backend stand-in with src/test/resources/data/ask.json. */
@RunWith(RobolectricTestRunner.class)
public class AskJobTest {

	private final Phone phone = new Phone();

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Phone.startBackend(new File("src/test/resources/data/ask.json"));
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	/** The list: head, buttons and the newest questions; support one; scroll to the older page; open one. */
	@Test
	public void questionList() {
		phone.start(new Intent(Phone.app(), ListHost.class));
		waitText("公交站台能否加装遮阳棚");
		assertTrue(Phone.texts(phone.top()).contains("问政专题：城市道路"));
		assertTrue(Phone.texts(phone.top()).contains("回复排行"));
		View row = row("公交站台能否加装遮阳棚");
		TextView support = (TextView) row.findViewById(R.id.support);
		assertEquals("1", support.getText().toString());
		support.performClick();
		waitFor(() -> "2".equals(question("50022").get("like_num").getAsString()));
		waitFor(() -> "2".equals(support.getText().toString()));

		scrollToEnd();
		waitText("小区门口道路何时修好");
		tapText("小区门口道路何时修好");
		Activity detail = phone.runUntil(AskDetailActivity.class, 5000);
		assertEquals("50001", detail.getIntent().getStringExtra("articleid"));
	}

	// ---------------------------------------------------------------- the user's part

	/** Hosts the question list (no screen of the first commit shows AskListFragment). */
	public static class ListHost extends FragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(android.R.id.content + 1);
			setContentView(frame);
			AskListFragment list = new AskListFragment();
			Bundle args = new Bundle();
			args.putString("pDir", "Ask");
			args.putString("key", "ask_list");
			list.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(frame.getId(), list).commit();
		}
	}

	private void signIn() {
		Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_name)).setText("asker");
		((EditText) login.findViewById(R.id.login_password)).setText("pw123456");
		login.findViewById(R.id.login_commit).performClick();
		waitFor(() -> UserCenterManager.isLogined(Phone.app()) && !(phone.top() instanceof LoginActivity));
	}

	private interface Condition {
		boolean holds();
	}

	private void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			assertTrue("timed out on " + phone.top() + ": " + Phone.texts(phone.top()), System.currentTimeMillis() < end);
			phone.run(100);
		}
	}

	private void waitText(String text) {
		waitFor(() -> Phone.texts(phone.top()).contains(text));
	}

	/** The view on top showing the text. */
	private TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row that shows the text. */
	private View row(String text) {
		View view = find(phone.top().getWindow().getDecorView(), text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps the text as a finger would: the first view under it that reacts. */
	private void tapText(String text) {
		View view = find(phone.top().getWindow().getDecorView(), text);
		assertTrue("no " + text, view != null);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		phone.run(100);
	}

	private void scrollToEnd() {
		ListView list = (ListView) ((com.solrenia.pulltorefresh.library.PullToRefreshListView) phone.top()
				.findViewById(R.id.listView)).getListView();
		list.setSelection(list.getCount() - 1);
		phone.run(300);
		System.out.println("LIST count=" + list.getCount() + " h=" + list.getHeight() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition()+ " req=" + list.isLayoutRequested() + " root=" + list.getRootView().isLayoutRequested() + " shown=" + list.isShown()+ " child0h=" + list.getChildAt(0).getHeight() + " child1h=" + list.getChildAt(1).getHeight());
		list.setSelection(list.getCount() - 1);
		phone.run(300);
		System.out.println("LIST count=" + list.getCount() + " h=" + list.getHeight() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition());
	}

	/** A question as the server keeps it. */
	private static JsonObject question(String id) {
		for (JsonElement q : JsonParser.parseString(Server.backend().get("ask")).getAsJsonObject().getAsJsonArray("questions")) {
			if (id.equals(q.getAsJsonObject().get("question_id").getAsString())) {
				return q.getAsJsonObject();
			}
		}
		return null;
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
