package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrenia.entry.AskDomains;
import com.solrenia.entry.Question;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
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
import com.solrenia.views.ui.ask.AskHelpActivity;
import com.solrenia.views.ui.ask.AskSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.Server;

/** Questions to government, against the backend stand-in with src/test/resources/data/ask.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the placeholder layouts stack every view: a tall screen gives the lists room
public class AskJobTest {

	/**
	 * JUnit makes a new test instance for each method, so every test gets its own Phone.
	 */
	private final Phone phone = new Phone();

	@Before
	public void setUp() throws Exception {
		// Each test starts the backend from ask.json, so supports, follows and questions from one
		// test do not carry into the next.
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
		// The server's count is checked first, then the row's, and both go from 1 to 2.
		waitFor(() -> "2".equals(question("50022").get("like_num").getAsString()));
		waitFor(() -> "2".equals(support.getText().toString()));

		// the older page follows as the user scrolls down
		waitFor(() -> {
			// The scroll is repeated inside the wait because the older rows show up only after the
			// next page has been fetched.
			scrollToEnd();
			return Phone.texts(phone.top()).contains("小区门口道路何时修好");
		});
		tapText("小区门口道路何时修好");
		Activity detail = phone.runUntil(AskDetailActivity.class, 5000);
		// The list opens a question by its id, passed in the "articleid" extra.
		assertEquals("50001", detail.getIntent().getStringExtra("articleid"));
	}

	/** A question that comes without its view type is listed as a question; a discussion opened with no question closes. */
	@Test
	public void questionWithoutViewTypeAndDiscussionWithoutQuestion() throws Exception {
		File data = File.createTempFile("ask", ".json");
		// Removes view_type from question 50019 by an exact text match. If the spacing in ask.json
		// changes, replace changes nothing and the test stops covering a missing view type.
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("src/test/resources/data/ask.json").toPath()),
				StandardCharsets.UTF_8).replace("\"view_type\": \"ask\", \"news_link\": \"1|50019\"", "\"news_link\": \"1|50019\"")
				.getBytes(StandardCharsets.UTF_8));
		// The backend is started again, this time with the edited copy.
		Phone.startBackend(data);
		phone.start(new Intent(Phone.app(), ListHost.class));
		waitText("留言50019");
		// "0评" shows that the row was drawn as a question, with a comment count.
		assertEquals("0评", ((TextView) row("留言50019").findViewById(R.id.comment_count)).getText().toString());

		// The intent carries no question, and the 300 ms run gives the screen time to finish
		// itself.
		Activity discuss = phone.start(new Intent(Phone.app(), AskDiscussActivity.class));
		phone.run(300);
		assertTrue(discuss.isFinishing());
	}

	/** A question's page: the question and its answer reach the page, the comment count shows, the page's like counts. */
	@Test
	public void questionDetail() throws Exception {
		Activity detail = openDetail("50021");
		// The page's content arrives as a javascript: URL, so the main thread is stepped until
		// that URL is loaded.
		String page = awaitPage((WebView) detail.findViewById(R.id.content), "javascript:indexRender.init(");
		assertTrue(page, page.contains("建议在小区东门增设分类点") && page.contains("已在东门增设分类点") && page.contains("东城区区长"));
		waitText("1评");
		// the like button inside the page calls the app's JS interface
		Object js = shadowOf((WebView) detail.findViewById(R.id.content)).getJavascriptInterface("jsObj");
		// The method is public, but the interface's class may not be, and setAccessible lets the
		// reflective call through in that case.
		java.lang.reflect.Method praise = js.getClass().getMethod("praiseArticle", String.class, String.class);
		praise.setAccessible(true);
		praise.invoke(js, "50021", "3");
		waitFor(() -> "7".equals(question("50021").get("like_num").getAsString()));
	}

	/** Following needs the signed-in user; the followed question is in "my questions"' followed tab, and unfollowed there. */
	@Test
	public void followAndUnfollow() {
		signIn();
		Activity detail = openDetail("50022");
		TextView follow = (TextView) detail.findViewById(R.id.follow);
		waitText("0评");
		assertEquals("+关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "已关注".equals(follow.getText().toString()));
		// Follows are kept on the first user in the server's data, as a JSON array of question
		// ids.
		assertEquals("[\"50022\"]", user().get("follows").toString());

		Activity mine = phone.start(new Intent(Phone.app(), MyQuestionActivity.class));
		// Switches "my questions" to its followed tab.
		mine.findViewById(R.id.rb_attention).performClick();
		waitText("公交站台能否加装遮阳棚");
		String cancel = mine.getString(R.string.my_question_cancelattention);
		tapText(cancel);
		// Once unfollowed, the row's button shows the follow label again.
		waitText(mine.getString(R.string.my_question_attention));
		assertEquals("[]", user().get("follows").toString());
		// A newly opened detail page reads its follow state from the server.
		assertEquals("+关注", ((TextView) openDetail("50022").findViewById(R.id.follow)).getText().toString());
	}

	/** Step 1 refuses to go on without a leader, a title, or a content of at least 20 characters. */
	@Test
	public void incompleteStepIsRefused() {
		Activity step1 = phone.start(new Intent(Phone.app(), AskEditStep1Activity.class));
		step1.findViewById(R.id.tv_submit).performClick();
		// Each toast shows which check refused the step: leader, title, content, then length.
		assertEquals("请选择领导人", toast());
		chooseLeader();
		step1.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写问题标题", toast());
		((EditText) step1.findViewById(R.id.ed_title)).setText("路灯坏了");
		step1.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写问题内容", toast());
		((EditText) step1.findViewById(R.id.ed_content)).setText("路灯坏了很久");
		step1.findViewById(R.id.tv_submit).performClick();
		// "路灯坏了很久" has 6 characters, below the 20 that are required.
		assertEquals("最少用20个字详细描述一下您的问题", toast());
		// No activity was started, so none of the refusals went on to step 2.
		assertEquals(null, shadowOf(Phone.app()).peekNextStartedActivity());
	}

	/** Asking from the list: help, leader, photo, title and text; then field and type; the success screen and related questions. */
	@Test
	public void askInSteps() throws Exception {
		signIn();
		phone.start(new Intent(Phone.app(), ListHost.class));
		waitText("公交站台能否加装遮阳棚");
		phone.top().findViewById(R.id.add_ask).performClick();
		Activity step1 = phone.runUntil(AskEditStep1Activity.class, 5000);
		step1.findViewById(R.id.iv_help).performClick();
		phone.runUntil(AskHelpActivity.class, 5000).findViewById(R.id.btn_ok).performClick();
		// Leaving help returns to the same step-1 instance, with its choices kept.
		assertEquals(step1, phone.runUntil(AskEditStep1Activity.class, 5000));
		chooseLeader();
		// a photo: the camera app writes its picture where the app asked and answers OK
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		GridView photos = (GridView) step1.findViewById(R.id.gridView);
		// A tap on the first cell of the photo grid opens the dialog that lets the user pick a
		// photo source.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_by_camera).performClick();
		Intent camera = shadowOf(step1).getNextStartedActivityForResult().intent;
		Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a few bytes at the path the app asked for, as the camera app would. The URI must
		// be a file URI for getPath to name a real file.
		try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		}
		// Sends back RESULT_OK with an empty data intent, so the app has to use the output URI it
		// chose itself.
		shadowOf(step1).receiveResult(camera, Activity.RESULT_OK, new Intent());
		((EditText) step1.findViewById(R.id.ed_title)).setText("小区路灯夜里不亮");
		((EditText) step1.findViewById(R.id.ed_content)).setText("小区里的路灯已经一个月夜里不亮了，居民出行很不方便。");
		step1.findViewById(R.id.tv_submit).performClick();
		Activity step2 = phone.runUntil(AskEditStep2Activity.class, 5000);
		waitText("城建");
		step2.findViewById(R.id.btn_ok).performClick();
		// Step 2 requires a field first and a type second, each refused with its own toast.
		assertEquals("请选择领域", toast());
		tapText("城建");
		step2.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择分类", toast());
		tapText("投诉");
		step2.findViewById(R.id.btn_ok).performClick();
		phone.runUntil(AskSuccessActivity.class, 10000);
		// The new question is expected at index 0 of the server's questions array.
		JsonObject asked = JsonParser.parseString(Server.backend().get("ask")).getAsJsonObject()
				.getAsJsonArray("questions").get(0).getAsJsonObject();
		assertEquals("小区路灯夜里不亮", asked.get("title").getAsString());
		assertEquals("111", asked.get("gid").getAsString());
		assertEquals("1", asked.get("domain").getAsString());
		assertEquals("1", asked.get("type").getAsString());
		assertEquals("提问者", asked.get("nickname").getAsString());
		// The photo taken in step 1 was posted along with the question.
		assertTrue(asked.has("image"));
		waitText("问题编号:" + asked.get("question_id").getAsString());
		assertTrue(Phone.texts(phone.top()).contains("东城区区长"));
		waitText("路灯夜里不亮");
	}

	/** Evaluating an answered question; a short reason refused, a question not answered refused by the server. */
	@Test
	public void evaluate() {
		// The evaluation screen is given a Question built here from the server's data. No sign-in
		// is needed for this test.
		Activity screen = phone.start(evaluateIntent("50021"));
		waitText("东城区区长:");
		((EditText) screen.findViewById(R.id.et_my_question_comment_reason)).setText("已经增设");
		screen.findViewById(R.id.btn_my_question_comment_commit).performClick();
		// "已经增设" has 4 characters, below the 20 required, and nothing is sent.
		assertEquals("最少用20个字详细描述一下您的评价", toast());
		// Choosing dissatisfied is what the server stores as evaluate "2" below.
		screen.findViewById(R.id.my_question_comment_dissatisfaction).performClick();
		((EditText) screen.findViewById(R.id.et_my_question_comment_reason)).setText("分类点增设了，但是清运不及时，夏天气味很大，希望改进。");
		screen.findViewById(R.id.btn_my_question_comment_commit).performClick();
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.evaluate_submit_success), toast());
		JsonObject evaluation = question("50021").getAsJsonArray("evaluations").get(0).getAsJsonObject();
		assertEquals("2", evaluation.get("evaluate").getAsString());
		assertEquals("1", evaluation.get("step").getAsString());

		// 50022 has not been answered, so the server refuses the evaluation and the screen stays
		// open.
		Activity open = phone.start(evaluateIntent("50022"));
		((EditText) open.findViewById(R.id.et_my_question_comment_reason)).setText("还没有回复就来评价，这一条应该被拒绝才对。");
		open.findViewById(R.id.btn_my_question_comment_commit).performClick();
		// The failure toast comes only after the server answers, so the test waits for it.
		waitFor(() -> open.getString(R.string.evaluate_submit_fail).equals(toast()));
		assertFalse(open.isFinishing());
	}

	/** The rank from the list's button: provinces by answers, a province's cities; an area's questions and a discussion. */
	@Test
	public void rankAndDiscussion() {
		phone.start(new Intent(Phone.app(), ListHost.class));
		waitText("回复排行");
		tapText("回复排行");
		phone.runUntil(AskRankActivity.class, 5000);
		waitText("北京市");
		// Each province row shows its answer count, and a province with none shows 0.
		assertEquals("2个回复", ((TextView) row("北京市").findViewById(R.id.reply_count)).getText().toString());
		assertEquals("0个回复", ((TextView) row("上海市").findViewById(R.id.reply_count)).getText().toString());
		tapText("北京市");
		waitText("年度公开回复2条");
		assertTrue(Phone.texts(phone.top()).contains("东城区"));
		// an area's questions, as the government link of a followed question opens them: most supported first
		phone.start(new Intent(Phone.app(), AskRankActivity.class).putExtra("rank_type", AskRankActivity.RANK_QUESTION)
				.putExtra("gid", "11").putExtra("title", "东城区"));
		waitText("热门问题");
		ListView list = (ListView) phone.top().findViewById(R.id.list);
		assertEquals("社区垃圾分类点设置建议", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
		// A tap on a question's comment count opens its discussion.
		row("社区垃圾分类点设置建议").findViewById(R.id.comment_count).performClick();
		phone.runUntil(AskDiscussActivity.class, 5000);
		waitText("东门那边确实需要");
		assertTrue(Phone.texts(phone.top()).contains("共1条"));
	}

	/** Choosing a field to filter by: the fields from the server, the one tapped handed back. */
	@Test
	public void sortPicksADomain() {
		// "domains" makes the screen list the fields from the server.
		Activity sort = phone.start(new Intent(Phone.app(), SortActivity.class).putExtra("intent_name", "domains"));
		waitText("环保");
		tapText("环保");
		// A pick finishes the screen with RESULT_OK and hands back the AskDomains under "sort".
		assertTrue(sort.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
		assertEquals("环保", ((AskDomains) shadowOf(sort).getResultIntent().getSerializableExtra("sort")).getName());
	}

	// ---------------------------------------------------------------- the user's part

	/** Hosts the question list (no screen of the first commit shows AskListFragment). */
	public static class ListHost extends FragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			// An id distinct from android.R.id.content, so the fragment goes into this frame and
			// not the window's content view.
			frame.setId(android.R.id.content + 1);
			setContentView(frame);
			AskListFragment list = new AskListFragment();
			Bundle args = new Bundle();
			args.putString("pDir", "Ask");
			// the list skips its refresh for 10 s after the last one under its key, a time kept in memory (SystemManager)
			// that outlives a test here: each host is a new list
			args.putString("key", "ask_list_" + System.nanoTime());
			list.setArguments(args);
			// commit() is asynchronous, so the fragment is attached only once the main looper
			// runs.
			getSupportFragmentManager().beginTransaction().add(frame.getId(), list).commit();
		}
	}

	/** The phone's media scanner, asked for a file the camera is to write: it is known by its file name. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Returns a file URI for the path passed in as arg, under EXTRA_STREAM. The method
			// name and extras are ignored.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		/**
		 * The other operations are not used here: queries give no rows and nothing is stored.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Opens a question as the list does, and lets the page load. */
	private Activity openDetail(String id) {
		Activity detail = phone.start(new Intent(Phone.app(), AskDetailActivity.class).putExtra("articleid", id)
				.putExtra("articletype", "ask"));
		WebView web = (WebView) detail.findViewById(R.id.content);
		// Robolectric's WebView loads no pages, so the page-finished callback is made here with
		// the last URL loaded.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return detail;
	}

	/** Runs the main thread task by task until the page is sent a script starting so; returns it. */
	private String awaitPage(WebView web, String prefix) throws InterruptedException {
		// Runs one task at a time, so the loop stops as soon as the script shows, before a later
		// task can replace the last loaded URL. The limit is 15 s of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && url.startsWith(prefix)) {
				return url;
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				// While the looper is idle, a short sleep lets background threads, such as a
				// server response, post their work.
				Thread.sleep(10);
			}
		}
		throw new AssertionError("no " + prefix + " in " + shadowOf(web).getLastLoadedUrl());
	}

	/** Province, city and leader chosen by hand on step 1 (there is no location fix here). */
	private void chooseLeader() {
		Activity step1 = phone.top();
		step1.findViewById(R.id.layout2).performClick();
		step1.findViewById(R.id.layout_province_label).performClick();
		// Each list is filled from the server, so every tap waits for its text first.
		waitText("北京");
		tapText("北京");
		waitText("东城区");
		tapText("东城区");
		waitText("东城区区长");
		tapText("东城区区长");
		step1.findViewById(R.id.btn_leader_ok).performClick();
	}

	/** The evaluation screen as "my questions" opens it for the question. */
	private Intent evaluateIntent(String id) {
		JsonObject q = question(id);
		Question question = new Question();
		question.setId(id);
		question.setTitle(q.get("title").getAsString());
		question.setStatus(q.get("status").getAsString());
		// The step is fixed at "1", which is the step evaluate() finds stored with the evaluation.
		question.setStep("1");
		question.setOrganization("东城区区长");
		// An unanswered question gets an empty reply text.
		question.setReplyContent(q.has("reply") ? q.get("reply").getAsString() : "");
		return new Intent(Phone.app(), EvaluateActivity.class).putExtra("ask_question", question);
	}

	private void signIn() {
		Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_name)).setText("asker");
		((EditText) login.findViewById(R.id.login_password)).setText("pw123456");
		login.findViewById(R.id.login_commit).performClick();
		// Waits both for the signed-in state and for the login screen to leave the top.
		waitFor(() -> UserCenterManager.isLogined(Phone.app()) && !(phone.top() instanceof LoginActivity));
	}

	private void waitFor(BooleanSupplier condition) {
		// The failure message names the screen on top and the texts it shows.
		assertTrue("timed out on " + phone.top() + ": " + Phone.texts(phone.top()), phone.waitFor(condition, 15000));
	}

	private void waitText(String text) {
		waitFor(() -> Phone.texts(phone.top()).contains(text));
	}

	/** The view on top showing the text. */
	private TextView find(View view, String text) {
		// Invisible views and everything under them are skipped, so hidden copies of a text never
		// match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text is compared trimmed, and the first match in depth-first order wins.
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
		// The text must be shown inside a row of an AdapterView; the loop climbs until the parent
		// is that view.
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
		// Climbs to the first view that has a click listener, but stops at a list row so that rows
		// get the list's item click.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			// An item click with the row's position and id, as a real tap on a list gives.
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		// The 100 ms run lets the work posted by the click happen.
		phone.run(100);
	}

	/** Scrolls the list on top to its last row. */
	private void scrollToEnd() {
		ListView list = ((PullToRefreshListView) phone.top().findViewById(R.id.listView)).getListView();
		// getCount includes footers, so they are subtracted: 22 items with one footer selects
		// position 20.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		phone.run(200);
	}

	/** A question as the server keeps it. */
	private static JsonObject question(String id) {
		// The server state is parsed on every call. The result is null when no question has the
		// id.
		for (JsonElement q : JsonParser.parseString(Server.backend().get("ask")).getAsJsonObject().getAsJsonArray("questions")) {
			if (id.equals(q.getAsJsonObject().get("question_id").getAsString())) {
				return q.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject user() {
		// Returns the first entry of the server's users array.
		return JsonParser.parseString(Server.backend().get("users")).getAsJsonArray().get(0).getAsJsonObject();
	}

	private String toast() {
		// Only the latest toast is read, so the checks right after a click see the toast that
		// click raised only if it was shown during the click.
		return ShadowToast.getTextOfLatestToast();
	}
}
