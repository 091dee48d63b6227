// Stand-in for the app's backend servers: the answers. Every host and path the app calls has a route here; each
// answer has the JSON shape the app's parser for that call reads and is computed from the data (loaded from the JSON
// file named at start, kept in memory as plain maps and lists) and the request's parameters; posts change the data.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("unchecked")
public class Backend {

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.disableHtmlEscaping().create();

	// hosts as the app's code writes them
	static final String API = "api.example", API_HOST = "api-host.example", NEWS = "newsapi.example",
			FEED = "api.newsfeed.example", CIVIC = "api.civicnews.example", LISTEN = "api.newsapp.example",
			CITY = "cityapi.example", USER = "userinfo.example", USER_TLS = "user.example", ASK_TLS = "ask-api.example",
			ASK = "api.askservice.example", WMW = "wmwapi.people.cn", STATS = "stats.example";

	interface Route {
		Object answer(Request r) throws Exception;
	}

	private final Map<String, Object> data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Map<String, Object>> items = new LinkedHashMap<String, Map<String, Object>>();
	private final Random random = new Random();
	private long sequence = 1000; // new ids: above the data's comment and question ids, as ids grow with time

	Backend(Map<String, Object> data) {
		this.data = data;
		index(data, null);
		content();
		comments();
		paper();
		government();
		local();
		ask();
		userCentre();
		views();
	}

	public static Backend load(File file) throws java.io.IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		try {
			return new Backend((Map<String, Object>) GSON.fromJson(reader, new TypeToken<Map<String, Object>>() {
			}.getType()));
		} finally {
			reader.close();
		}
	}

	/** A top-level part of the data or state (e.g. "feedback", "statistics", "users"), as JSON. */
	public synchronized String get(String key) {
		return GSON.toJson(data.get(key));
	}

	/** The verification code last sent by SMS to this phone (the stand-in prints it instead of sending it). */
	public synchronized String verifyCode(String phone) {
		return str(map("verifyCodes").get(phone));
	}

	Set<String> hosts() {
		Set<String> hosts = new LinkedHashSet<String>();
		for (String key : routes.keySet()) {
			hosts.add(key.substring(0, key.indexOf('/')));
		}
		for (String key : map("files").keySet()) {
			hosts.add(key.substring(0, key.indexOf('/')));
		}
		return hosts;
	}

	synchronized Reply handle(Request r) {
		try {
			Route route = routes.get(r.host + r.path);
			if (route == null && r.path.startsWith("/appcms/api/ask/") && !r.path.contains("/governments/")) {
				route = routes.get(r.host + "/appcms/api/ask/*");
			}
			if (route != null) {
				Object answer = route.answer(r);
				if (answer instanceof Reply) {
					return (Reply) answer;
				}
				if (answer instanceof String) {
					return new Reply(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				}
				return new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
			Map<String, Object> file = obj(map("files").get(r.host + r.path));
			if (file != null) {
				byte[] body = file.containsKey("base64") ? Base64.getDecoder().decode(str(file.get("base64")))
						: str(file.get("text")).getBytes(StandardCharsets.UTF_8);
				return new Reply(200, str(file.get("type")), body);
			}
			if (!hosts().contains(r.host)) {
				return new Reply(502, "text/plain", ("no such host: " + r.host).getBytes(StandardCharsets.UTF_8));
			}
			return new Reply(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void route(String host, String path, Route route) {
		routes.put(host + path, route);
	}

	// ---------------------------------------------------------------- news content

	private void content() {
		// a channel's news: pages of groups; maxid = id of the last item shown (older ones follow), sinceid = newer ones
		route(FEED, "/content/getcontentlist", r -> {
			List<Object> groups = list(map("lists").get(r.p("categoryid")));
			boolean[] more = new boolean[1];
			List<Object> page = page(groups, "group_data", r.p("maxid"), r.p("sinceid"), pageSize(), more);
			return env(page, more[0]);
		});
		// audio channel: a topic (layouts) whose audio group (group_style 3) is paged by maxid
		route(CIVIC, "/content/getcontentlist", r -> {
			Map<String, Object> topic = obj(copy(map("topics").get(r.p("categoryid"))));
			if (topic == null) {
				return fail(-1, "no such channel");
			}
			boolean[] more = new boolean[1];
			for (Object layout : list(topic.get("layouts"))) {
				for (Object group : list(topic.get(str(obj(layout).get("key"))))) {
					if ("3".equals(str(obj(group).get("group_style")))) {
						obj(group).put("group_data",
								page(list(obj(group).get("group_data")), "id", r.p("maxid"), r.p("sinceid"), pageSize(), more));
					}
				}
			}
			return env(topic, more[0]);
		});
		route(LISTEN, "/content/getlistentopiclist", r -> env(list(map("listenTopics").get(r.p("articleid"))), false));
		route(NEWS, "/content/getdetail", r -> {
			String id = r.p("articleid");
			Map<String, Object> item = items.get(id);
			Map<String, Object> extra = obj(map("details").get(id));
			if (item == null && extra == null) {
				return fail(-1, "文章不存在");
			}
			Map<String, Object> detail = new LinkedHashMap<String, Object>();
			if (item != null) {
				for (String key : Arrays.asList("id", "category_id", "type", "short_title", "description", "news_link",
						"news_datetime", "news_timestamp", "authors", "copyfrom", "share_url", "share_logo")) {
					if (item.containsKey(key)) {
						detail.put(key, item.get(key));
					}
				}
				detail.put("title", first(item, "title", "list_title", "short_title"));
			}
			if (extra != null) {
				detail.putAll(obj(copy(extra)));
			}
			detail.put("comment_count", String.valueOf(visibleComments(id).size()));
			detail.put("likes_count", String.valueOf(count(id, "like")));
			return env(detail, false);
		});
		route(API, "/content/getsubject", r -> {
			Object topic = map("topics").get(r.p("articleid"));
			return topic == null ? fail(-1, "专题不存在") : env(topic, false);
		});
		route(API, "/content/getchannels", r -> env(data.get("channels"), false));
		route(API, "/content/getfocus", r -> env(data.get("focus"), false));
		// adverts of a type for a channel, only those running now (start_time/end_time in seconds)
		route(API, "/content/getadvert", r -> {
			long now = System.currentTimeMillis() / 1000;
			List<Object> groups = new ArrayList<Object>();
			for (Object g : list(copy(map("adverts").get(r.p("adtype"))))) {
				List<Object> running = new ArrayList<Object>();
				for (Object o : list(obj(g).get("group_data"))) {
					Map<String, Object> ad = obj(o);
					String category = str(ad.get("category_id"));
					if ((blank(category) || category.equals(r.p("categoryid")))
							&& number(ad.get("start_time"), 0) <= now && number(ad.get("end_time"), Long.MAX_VALUE) >= now) {
						running.add(ad);
					}
				}
				if (!running.isEmpty()) {
					obj(g).put("group_data", running);
					groups.add(g);
				}
			}
			return env(groups, false);
		});
		route(API, "/content/getlifeservice", r -> env(data.get("lifeServices"), false));
		// live room posts of a type; type 4 (chat) are the comments posted to the room
		route(API, "/content/getlivedata", r -> {
			String id = r.p("articleid");
			Map<String, Object> live = obj(map("live").get(id));
			if (live == null) {
				return fail(-1, "直播不存在");
			}
			List<Object> posts = "4".equals(r.p("livetype")) ? visibleComments(id)
					: list(obj(live.get("posts")).get(r.p("livetype")));
			boolean[] more = new boolean[1];
			Map<String, Object> commentData = of("count", String.valueOf(posts.size()),
					"live_status", str(live.get("live_status")),
					"comments", page(posts, "comment_id", r.p("maxid"), r.p("sinceid"), 20, more));
			Map<String, Object> answer = env(commentData, more[0]);
			obj(answer.get("result")).put("live_status", live.get("live_status"));
			return answer;
		});
		route(API, "/content/getpushdetail", r -> {
			Object push = map("pushes").get(r.p("id"));
			return push == null ? fail(-1, "推送不存在") : env(push, false);
		});
		route(API, "/content/getform", r -> {
			Object form = map("forms").get(r.p("articleid"));
			return form == null ? fail(-1, "表单不存在") : env(form, false);
		});
		// a form is stored when each required item of the form has a value
		route(API, "/content/submitform", r -> {
			Map<String, Object> form = obj(map("forms").get(r.p("articleid")));
			if (form == null) {
				return fail(-1, "表单不存在");
			}
			List<Object> answers = list(GSON.fromJson(r.p("data"), Object.class));
			for (Object o : list(form.get("form"))) {
				Map<String, Object> field = obj(o);
				if (Boolean.TRUE.equals(field.get("required")) && blank(valueOf(answers, str(field.get("title"))))) {
					return fail(-1, field.get("title") + "不能为空");
				}
			}
			Map<String, Object> submission = of("articleid", r.p("articleid"), "userid", r.p("userid"),
					"data", answers);
			list("formSubmissions").add(submission);
			return fail(0, "提交成功");
		});
		// red packets: a packet has "count" prizes; each user wins once while some are left
		route(API, "/content/getredpacket", r -> {
			Map<String, Object> packet = obj(map("redpackets").get(r.p("envid")));
			if (packet == null) {
				return fail(-1, "红包不存在");
			}
			List<Object> winners = list(packet.get("winners"));
			packet.put("winners", winners);
			Map<String, Object> result = of("envid", r.p("envid"), "limitnum", packet.get("limitnum"),
					"probability", packet.get("probability"));
			boolean ended = winners.size() >= number(packet.get("count"), 0);
			result.put("isEnd", ended);
			if (ended || winners.contains(r.p("userid"))) {
				result.put("isWined", false);
				Map<String, Object> answer = env(result, false);
				obj(answer.get("result")).put("errorCode", ended ? 1 : 2);
				return answer;
			}
			winners.add(r.p("userid"));
			result.put("isWined", true);
			result.put("code", r.p("envid") + "-" + winners.size());
			return env(result, false);
		});
		route(API, "/content/statisticsperformance", r -> {
			addCount(r.p("articleid"), "performance");
			return fail(0, "");
		});
		// counts of "<articleid>_<type>": comments, likes, performance
		route(API, "/content/getdatacounts", r -> {
			List<Object> counts = new ArrayList<Object>();
			for (String idType : r.p("articleids").split(",")) {
				if (blank(idType)) {
					continue;
				}
				String id = idType.contains("_") ? idType.substring(0, idType.lastIndexOf('_')) : idType;
				counts.add(dataCount(id, "comment", visibleComments(id).size()));
				counts.add(dataCount(id, "like", count(id, "like")));
				counts.add(dataCount(id, "performance", count(id, "performance")));
			}
			return env(counts, false);
		});
		// a vote: the chosen poll(s) of the article's survey count one more
		route(API, "/content/sendsurvey", r -> {
			Map<String, Object> item = items.get(r.p("articleid"));
			List<String> polls = Arrays.asList(r.p("pollid").split(","));
			for (Object o : item == null ? new ArrayList<Object>() : list(item.get("survey_choice"))) {
				Map<String, Object> choice = obj(o);
				if (polls.contains(str(choice.get("poll_id")))) {
					choice.put("poll_count", String.valueOf(number(choice.get("poll_count"), 0) + 1));
				}
			}
			return fail(0, "");
		});
		route(API, "/content/sendsupport", r -> {
			addCount(r.p("articleid"), "like");
			return fail(0, "");
		});
		// "my love": the articles a user keeps (users[].loves), paged by page number
		route(API, "/content/getmylove", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			List<Object> loves = articles(list(user.get("loves")));
			int size = pageSize(), from = Math.min(loves.size(), Math.max(0, (int) number(r.p("page"), 1) - 1) * size);
			Map<String, Object> quantity = of("total", loves.size(),
					"data", loves.subList(from, Math.min(loves.size(), from + size)));
			return env(quantity, from + size < loves.size());
		});
		route(API, "/content/getmyloverecommend", r -> {
			Map<String, Object> user = user(r);
			List<Object> ids = new ArrayList<Object>(list(data.get("loveRecommend")));
			if (user != null) {
				ids.removeAll(list(user.get("loves")));
			}
			return env(articles(ids), false);
		});
		route(API, "/content/delmylove", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			list(user.get("loves")).removeAll(Arrays.asList(r.p("ids").split(",")));
			return fail(0, "");
		});
		// local news of the chosen city: one group with the city (group_city) and its channel's news
		route(API, "/content/govrecommend", r -> {
			Map<String, Object> city = null;
			for (Map<String, Object> c : cities(list(data.get("cities")))) {
				if ((!blank(r.p("citycode")) && r.p("citycode").equals(str(c.get("city_code"))))
						|| (city == null && r.p("categoryid").equals(str(c.get("category_id"))))) {
					city = c;
				}
			}
			List<Object> groups = new ArrayList<Object>();
			if (city != null) {
				Map<String, Object> channel = new LinkedHashMap<String, Object>(city);
				channel.remove("child");
				List<Object> news = new ArrayList<Object>();
				for (Object g : list(map("lists").get(str(city.get("category_id"))))) {
					news.addAll(list(obj(g).get("group_data")));
				}
				// the local block pages its news two by two (GroupData.items, read by CycleViewPager2)
				List<Object> pages = new ArrayList<Object>();
				for (int i = 0; i < news.size(); i += 2) {
					pages.add(of("id", obj(news.get(i)).get("id"), "items", news.subList(i, Math.min(i + 2, news.size()))));
				}
				groups.add(of("group_city", channel, "group_data", pages));
			}
			return env(groups, false);
		});
	}

	// ---------------------------------------------------------------- comments

	private void comments() {
		Route latest = r -> {
			return commentPage(r, visibleComments(r.p("articleid")));
		};
		route(API_HOST, "/comments/getcomments", latest);
		// hot: most liked first
		route(API_HOST, "/comments/hotcomments", r -> {
			List<Object> hot = new ArrayList<Object>(visibleComments(r.p("articleid")));
			Collections.sort(hot, (a, b) -> Long.compare(number(obj(b).get("like_num"), 0), number(obj(a).get("like_num"), 0)));
			return commentPage(r, hot);
		});
		// a new comment (or a reply quoting the comment it answers) goes first in the article's list
		route(API_HOST, "/comments/submitcomment", r -> {
			if (blank(r.p("articleid")) || r.p("content").trim().isEmpty()) {
				return fail(-1, "评论内容不能为空");
			}
			Map<String, Object> user = user(r);
			String id = String.valueOf(++sequence), name = user == null ? "网友" : first(user, "nickName", "userName");
			Map<String, Object> comment = of("comment_id", id, "content", r.p("content"), "time", now("yyyy-MM-dd HH:mm"),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "like_num", "0",
					"articleid", r.p("articleid"), "articletype", r.p("articletype"),
					"floor", String.valueOf(comments(r.p("articleid")).size() + 1),
					"user", of("user_id", user == null ? "" : str(user.get("userId")), "user_name", name, "name", name,
							"avatar", user == null ? "" : str(user.get("avatar"))));
			byte[] picture = r.files.get("uploadfile");
			if (picture != null) {
				String path = "/comments/upload/" + id + ".jpg";
				putFile(API_HOST + path, "image/jpeg", picture);
				comment.put("image", "http://" + API_HOST + path);
				comment.put("original_image", "http://" + API_HOST + path);
			}
			String replied = blank(r.p("repcommentid")) ? r.p("commentid") : r.p("repcommentid");
			Map<String, Object> target = findComment(replied);
			if (target != null) {
				Map<String, Object> quoted = new LinkedHashMap<String, Object>(target);
				quoted.remove("reply_comment");
				comment.put("reply_comment", new ArrayList<Object>(Arrays.asList(quoted)));
				Map<String, Object> by = obj(target.get("user"));
				comment.put("reply_to", by == null ? "" : first(by, "name", "user_name"));
				comment.put("reply_id", str(target.get("comment_id")));
			}
			comments(r.p("articleid")).add(0, comment);
			return fail(0, "评论成功");
		});
		route(API_HOST, "/comments/supportcomment", r -> {
			Map<String, Object> comment = findComment(r.p("commentid"));
			if (comment == null) {
				return fail(-1, "评论不存在");
			}
			comment.put("like_num", String.valueOf(number(comment.get("like_num"), 0) + 1));
			return fail(0, "");
		});
		route(API_HOST, "/comments/getcommentdetail", r -> {
			Map<String, Object> comment = findComment(r.p("commentid"));
			return comment == null ? fail(-1, "评论不存在") : env(comment, false);
		});
		// the user's own comments, newest first, with the article's title and the replies they got
		route(API_HOST, "/comments/getmycomments", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			List<Object> mine = new ArrayList<Object>();
			for (Map<String, Object> c : allComments()) {
				if (str(user.get("userId")).equals(field(c.get("user"), "user_id")) && !"1".equals(str(c.get("del")))) {
					Map<String, Object> item = items.get(str(c.get("articleid")));
					Map<String, Object> my = of("comment_id", c.get("comment_id"), "content", c.get("content"),
							"time", c.get("time"), "type", c.get("articletype"), "news_id", c.get("articleid"),
							"news_title", item == null ? "" : first(item, "title", "list_title", "short_title"),
							"news_link", item == null ? "" : str(item.get("news_link")),
							"reply_num", String.valueOf(replies(str(c.get("comment_id"))).size()),
							"zan_num", str(c.get("like_num")));
					mine.add(my);
				}
			}
			int count = (int) number(r.p("count"), 20), from = Math.min(mine.size(),
					Math.max(0, (int) number(r.p("page"), 1) - 1) * count);
			return env(mine.subList(from, Math.min(mine.size(), from + count)), from + count < mine.size());
		});
		route(API_HOST, "/comments/delmycomments", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			for (String id : r.p("ids").split(",")) {
				Map<String, Object> c = findComment(id);
				if (c != null && str(user.get("userId")).equals(field(c.get("user"), "user_id"))) {
					c.put("del", "1");
				}
			}
			return fail(0, "删除成功");
		});
	}

	private Object commentPage(Request r, List<Object> all) {
		boolean[] more = new boolean[1];
		Map<String, Object> commentData = of("count", String.valueOf(all.size()));
		commentData.put("comments", page(all, "comment_id", r.p("maxid"), r.p("sinceid"),
				(int) number(r.p("count"), Integer.MAX_VALUE), more));
		return env(commentData, more[0]);
	}

	// ---------------------------------------------------------------- the daily paper

	private void paper() {
		// the issue of the date asked, or the latest one before it (today's may not be out); the latest for no date
		route(API, "/paper/getpaper", r -> {
			String chosen = null;
			for (String date : paperDates()) {
				if (chosen == null && (blank(r.p("date")) || date.compareTo(r.p("date")) <= 0)) {
					chosen = date;
				}
			}
			return chosen == null ? fail(-1, "该日无报纸") : env(map("paper").get(chosen), false);
		});
		// the days as the app reads them: yyyyMMdd, "-100" = not downloaded (the app marks its own downloads)
		route(API, "/paper/gethistory", r -> {
			List<Object> history = new ArrayList<Object>();
			for (String date : paperDates()) {
				Map<String, Object> day = of("date", date.replace("-", ""), "downLoad", "-100");
				history.add(day);
			}
			return env(history, false);
		});
	}

	private List<String> paperDates() {
		List<String> dates = new ArrayList<String>(map("paper").keySet());
		Collections.sort(dates, Collections.reverseOrder());
		return dates;
	}

	// ---------------------------------------------------------------- institutions and subscriptions

	private void government() {
		route(API, "/government/getparentlist", r -> env(map("institutions").get(r.p("type")), false));
		// the institutions under a parent, paged by maxid (id of the last shown)
		route(API, "/government/gettaglist", r -> {
			List<Object> children = new ArrayList<Object>();
			for (Object o : list(map("institutions").get("orgs"))) {
				if (r.p("parentid").equals(str(obj(o).get("parentid")))) {
					children.add(o);
				}
			}
			boolean[] more = new boolean[1];
			return env(page(children, "id", r.p("maxid"), "", (int) number(r.p("count"), 15), more), more[0]);
		});
		route(API, "/government/getabout", r -> {
			Map<String, Object> org = org(r.p("id"));
			return org == null ? fail(-1, "机构不存在") : env(org, false);
		});
		route(API, "/government/search", r -> {
			Map<String, Object> user = user(r);
			List<Object> found = new ArrayList<Object>();
			for (Object o : list(map("institutions").get("orgs"))) {
				Map<String, Object> org = obj(o);
				if (!blank(r.p("keyword")) && (str(org.get("name")) + str(org.get("full_name")) + str(org.get("pinyin")))
						.toLowerCase(Locale.ROOT).contains(r.p("keyword").toLowerCase(Locale.ROOT))) {
					Map<String, Object> institution = of("id", org.get("id"), "name", org.get("name"),
							"area_id", str(org.get("area_id")), "pinyin", str(org.get("pinyin")),
							"subnum", String.valueOf(subscribers(str(org.get("id")))),
							"subscribe", user != null && subscription(user, str(org.get("id"))) != null,
							"wap_url", str(org.get("wap_url")), "strlikes", str(org.get("likes")));
					found.add(institution);
				}
			}
			return env(found, false);
		});
		route(API, "/government/getrecommend", r -> env(data.get("govRecommend"), false));
		// subscribe (is_del 0) or cancel (is_del 1); answered as {status, message}
		route(API, "/subscription/subscribe", r -> {
			Map<String, Object> user = user(r), org = org(r.p("org_id"));
			if (user == null || org == null) {
				return of("status", "-1", "message", user == null ? "未登录" : "机构不存在");
			}
			subscribe(user, org, "1".equals(r.p("is_del")));
			return of("status", "0", "message", "1".equals(r.p("is_del")) ? "已取消订阅" : "订阅成功");
		});
		// applies the uploaded subscriptions, answers the user's whole list
		route(API, "/subscription/syn", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			for (Object o : list(blank(r.p("data")) ? null : GSON.fromJson(r.p("data"), Object.class))) {
				Map<String, Object> org = org(str(obj(o).get("org_id")));
				if (org != null) {
					subscribe(user, org, "1".equals(str(obj(o).get("is_del"))));
				}
			}
			return env(list(user.get("subscriptions")), false);
		});
		// applies the uploaded collection items (collectState 0 add, 1 cancel), answers the user's whole collection
		route(API, "/collection/syn", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			List<Object> collection = list(user.get("collections"));
			user.put("collections", collection);
			for (Object o : list(blank(r.p("data")) ? null : GSON.fromJson(r.p("data"), Object.class))) {
				Map<String, Object> item = obj(o);
				String id = str(item.get("news_id"));
				for (int i = collection.size() - 1; i >= 0; i--) {
					if (id.equals(str(obj(collection.get(i)).get("news_id")))) {
						collection.remove(i);
					}
				}
				if (number(item.get("collectState"), 0) == 0 && !"1".equals(str(item.get("is_del")))) {
					collection.add(0, item);
				}
			}
			return env(collection, false);
		});
		// message counts since the last clearing: replies to the user's comments, answers to the user's questions (ask)
		// and to the questions the user follows (subscription, 关注), replies to the user's help forms (help)
		route(API, "/message/getmessage", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			long since = number(user.get("messagesClearedAt"), 0);
			int comment = 0, ask = 0, subscription = 0, help = 0;
			for (Map<String, Object> c : allComments()) {
				Map<String, Object> target = findComment(str(c.get("reply_id")));
				if (target != null && number(c.get("timestamp"), 0) > since
						&& str(user.get("userId")).equals(field(target.get("user"), "user_id"))) {
					comment++;
				}
			}
			for (Object q : list(map("ask").get("questions"))) {
				if ("3".equals(str(obj(q).get("status"))) && number(obj(q).get("replyTimestamp"), 0) > since) {
					ask += str(user.get("userId")).equals(str(obj(q).get("user_id"))) ? 1 : 0;
					subscription += list(user.get("follows")).contains(str(obj(q).get("question_id"))) ? 1 : 0;
				}
			}
			for (Object s : list(data.get("formSubmissions"))) {
				if (str(user.get("userId")).equals(str(obj(s).get("userid")))
						&& number(obj(s).get("replyTimestamp"), 0) > since) {
					help++;
				}
			}
			Map<String, Object> counts = of("help", help, "subscription", subscription, "ask", ask, "comment", comment,
					"allCount", ask + comment + help + subscription);
			return env(counts, false);
		});
		route(API, "/message/delall", r -> {
			Map<String, Object> user = user(r);
			if (user != null) {
				user.put("messagesClearedAt", String.valueOf(System.currentTimeMillis() / 1000));
			}
			return fail(user == null ? -1 : 0, "");
		});
	}

	private void subscribe(Map<String, Object> user, Map<String, Object> org, boolean cancel) {
		List<Object> subscriptions = list(user.get("subscriptions"));
		user.put("subscriptions", subscriptions);
		subscriptions.remove(subscription(user, str(org.get("id"))));
		if (!cancel) {
			Map<String, Object> s = of("org_id", org.get("id"), "org_name", org.get("name"),
					"org_logo", str(org.get("logo")), "org_wap_url", str(org.get("wap_url")),
					"org_likes", str(org.get("likes")), "is_del", "0",
					"time", String.valueOf(System.currentTimeMillis() / 1000));
			subscriptions.add(0, s);
		}
	}

	private Object subscription(Map<String, Object> user, String orgId) {
		for (Object s : list(user.get("subscriptions"))) {
			if (orgId.equals(str(obj(s).get("org_id")))) {
				return s;
			}
		}
		return null;
	}

	private int subscribers(String orgId) {
		int n = 0;
		for (Object u : list(data.get("users"))) {
			n += subscription(obj(u), orgId) == null ? 0 : 1;
		}
		return n;
	}

	private Map<String, Object> org(String id) {
		for (Object o : list(map("institutions").get("orgs"))) {
			if (id.equals(str(obj(o).get("id")))) {
				return obj(o);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- local: cities, weather, areas

	private void local() {
		// cities: the provinces (no parentid), or the children of a province/city channel
		route(CITY, "/menu/getcitylist", r -> {
			List<Object> level = list(data.get("cities"));
			if (!blank(r.p("parentid"))) {
				level = new ArrayList<Object>();
				for (Map<String, Object> c : cities(list(data.get("cities")))) {
					if (r.p("parentid").equals(str(c.get("category_id")))) {
						level = list(c.get("child"));
					}
				}
			}
			return env(level, false);
		});
		route(CITY, "/menu/searchcity", r -> {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> c : cities(list(data.get("cities")))) {
				if (!blank(r.p("name")) && (str(c.get("name")) + str(c.get("english_name"))).contains(r.p("name"))
						&& !blank(str(c.get("city_code")))) {
					found.add(c);
				}
			}
			return env(found, false);
		});
		route(CITY, "/menu/getlocalcity", r -> {
			List<Object> entries = new ArrayList<Object>();
			for (Map<String, Object> c : cities(list(data.get("cities")))) {
				if (!blank(str(c.get("city_code")))) {
					Map<String, Object> entry = of("code", c.get("city_code"), "name", c.get("name"),
							"english_name", str(c.get("english_name")),
							"is_hot", blank(str(c.get("is_hot"))) ? "0" : str(c.get("is_hot")));
					entries.add(entry);
				}
			}
			return env(entries, false);
		});
		route(CITY, "/menu/getweather", r -> {
			Object weather = map("weather").get(r.p("categoryid"));
			return weather == null ? fail(-1, "无天气数据") : env(weather, false);
		});
		// provinces (type 1) or the cities of province id (type 2)
		route(WMW, "/views/getarea", r -> {
			List<Object> areas = new ArrayList<Object>();
			for (Object o : list(data.get("areas"))) {
				if ("2".equals(r.p("type"))) {
					if (r.p("id").equals(str(obj(o).get("id")))) {
						areas.addAll(list(obj(o).get("children")));
					}
				} else {
					Map<String, Object> province = new LinkedHashMap<String, Object>(obj(o));
					province.remove("children");
					areas.add(province);
				}
			}
			return env(areas, false);
		});
		route(WMW, "/views/gettypeoption", r -> env(data.get("helpTypes"), false));
		// government service pages (WebView): a city's services, and the pass page for a bound Alipay account
		route(API, "/govservice/city", r -> {
			String name = null;
			for (Map<String, Object> c : cities(list(data.get("cities")))) {
				if (r.p("code").equals(str(c.get("city_code")))) {
					name = str(c.get("name"));
				}
			}
			if (name == null) {
				return new Reply(404, "text/html; charset=utf-8", "<html><body>no such city</body></html>"
						.getBytes(StandardCharsets.UTF_8));
			}
			StringBuilder page = new StringBuilder("<html><head><title>" + name + "</title></head><body><h1>" + name
					+ "城市服务</h1><ul>");
			for (Object o : list(data.get("lifeServices"))) {
				page.append("<li><a href=\"").append(str(obj(o).get("news_link"))).append("\">")
						.append(str(obj(o).get("title"))).append("</a></li>");
			}
			return page.append("</ul></body></html>").toString();
		});
		route(API, "/govservice/pass", r -> {
			for (Object u : list(data.get("users"))) {
				Map<String, Object> user = obj(u);
				if (!blank(r.p("access_token")) && r.p("access_token").equals(str(user.get("access_token")))
						&& r.p("alipay_user_id").equals(str(user.get("alipay_user_id")))) {
					return "<html><head><title>政务服务</title></head><body><h1>" + first(user, "nickName", "userName")
							+ "，您已通过支付宝授权</h1></body></html>";
				}
			}
			return new Reply(403, "text/html; charset=utf-8", "<html><body>授权无效</body></html>"
					.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The city channels of the tree, each level flattened. */
	private List<Map<String, Object>> cities(List<Object> level) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Object o : level) {
			all.add(obj(o));
			all.addAll(cities(list(obj(o).get("child"))));
		}
		return all;
	}

	// ---------------------------------------------------------------- questions to government

	private void ask() {
		// questions, newest first; head and buttons on the first page
		route(API, "/ask/list", r -> {
			List<Object> questions = askList(null);
			boolean[] more = new boolean[1];
			Map<String, Object> list = new LinkedHashMap<String, Object>();
			if (blank(r.p("maxid"))) {
				list.put("head", map("ask").get("head"));
				list.put("button", map("ask").get("button"));
			}
			list.put("list", page(questions, "question_id", r.p("maxid"), "", (int) number(r.p("count"), 20), more));
			list.put("count", String.valueOf(questions.size()));
			return env(list, more[0]);
		});
		route(API_HOST, "/ask/detail", r -> {
			Map<String, Object> q = question(r.p("id"));
			if (q == null) {
				return fail(-1, "问题不存在");
			}
			Map<String, Object> detail = asked(q);
			Map<String, Object> question = of("content", q.get("content"), "time", q.get("time"),
					"user_name", q.get("nickname"));
			detail.put("question", question);
			if (!blank(str(q.get("reply")))) {
				Map<String, Object> answer = of("content", q.get("reply"), "time", q.get("replyTime"),
						"user_name", q.get("rep_user_name"));
				detail.put("answer", answer);
			}
			return env(detail, false);
		});
		Route related = r -> {
			final Map<Object, Integer> score = new HashMap<Object, Integer>();
			for (Object q : askList(null)) {
				int shared = sharedPairs(r.p("title"), str(obj(q).get("title")));
				if (shared > 0 && !r.p("question_id").equals(str(obj(q).get("question_id")))) {
					score.put(q, shared);
				}
			}
			List<Object> found = new ArrayList<Object>(score.keySet());
			Collections.sort(found, (a, b) -> score.get(b) - score.get(a));
			return env(found, false);
		};
		route(API_HOST, "/ask/related", related);
		route(ASK, "/ask/related", related);
		// a new question, to the area or leader gid; title and content are required
		route(ASK_TLS, "/ask/submitask", r -> {
			if (blank(r.p("title")) || blank(r.p("content")) || blank(r.p("gid"))) {
				return fail(-1, "请填写完整的留言信息");
			}
			String id = String.valueOf(++sequence);
			Map<String, Object> q = of("question_id", id, "title", r.p("title"), "content", r.p("content"), "gid", r.p("gid"),
					"domain", r.p("domain"), "type", r.p("type"), "status", "1", "user_id", r.p("rmw_uid"),
					"nickname", "1".equals(r.p("unknowuser")) ? "匿名网友" : r.p("nickname"), "mobile", r.p("mobile"),
					"userrealname", r.p("userrealname"), "time", now("yyyy-MM-dd HH:mm"), "like_num", "0", "follow_num", "0",
					"view_type", "ask", "news_link", "http://" + API_HOST + "/ask/detail?id=" + id);
			byte[] picture = r.files.get("uploadfile");
			if (picture != null) {
				putFile(ASK_TLS + "/ask/upload/" + id + ".jpg", "image/jpeg", picture);
				q.put("image", "https://" + ASK_TLS + "/ask/upload/" + id + ".jpg");
			}
			list(map("ask").get("questions")).add(0, q);
			return env(of("question_code", id), false);
		});
		route(API_HOST, "/ask/supportquestion", r -> bump(question(r.p("question_id")), "like_num"));
		route(API_HOST, "/ask/supporttopic", r -> bump(obj(obj(map("ask").get("subjects")).get(r.p("id"))), "false_zan_num"));
		route(API_HOST, "/ask/urge", r -> {
			Map<String, Object> q = question(r.p("question_id"));
			if (q != null && "3".equals(str(q.get("status")))) {
				return fail(-1, "该问题已回复");
			}
			return bump(q, "urge_num");
		});
		// an evaluation of an answered question
		route(API_HOST, "/ask/evaluate", r -> {
			Map<String, Object> q = question(r.p("question_id"));
			if (q == null || !"3".equals(str(q.get("status")))) {
				return fail(-1, q == null ? "问题不存在" : "问题尚未回复");
			}
			Map<String, Object> evaluation = of("userid", r.p("userid"), "step", r.p("step"),
					"evaluate", r.p("evaluate"), "content", r.p("content"));
			List<Object> evaluations = list(q.get("evaluations"));
			evaluations.add(evaluation);
			q.put("evaluations", evaluations);
			return fail(0, "评价成功");
		});
		// the areas under gid with how many of their questions were answered, most first
		route(API_HOST, "/ask/rank", r -> {
			List<Object> ranks = new ArrayList<Object>();
			for (Object o : areaChildren(r.p("gid"))) {
				Map<String, Object> area = obj(o);
				if ("1".equals(str(area.get("has_child")))) {
					int replied = 0;
					for (Object q : askList(area(list(map("ask").get("areas")), str(area.get("id"))))) {
						replied += "3".equals(str(obj(q).get("status"))) ? 1 : 0;
					}
					Map<String, Object> rank = of("id", area.get("id"), "name", area.get("name"),
							"area_code", str(area.get("adcode")), "has_child", "1",
							"reply_num", String.valueOf(replied));
					ranks.add(rank);
				}
			}
			Collections.sort(ranks, (a, b) -> Long.compare(number(obj(b).get("reply_num"), 0),
					number(obj(a).get("reply_num"), 0)));
			return env(ranks, false);
		});
		// the questions to an area: most supported, and newest
		route(API_HOST, "/ask/questionrank", r -> {
			Map<String, Object> area = area(list(map("ask").get("areas")), r.p("gid"));
			List<Object> newest = askList(area == null ? null : area);
			List<Object> hot = new ArrayList<Object>(newest);
			Collections.sort(hot, (a, b) -> Long.compare(number(obj(b).get("like_num"), 0), number(obj(a).get("like_num"), 0)));
			Map<String, Object> rank = of("hot_question", hot.subList(0, Math.min(10, hot.size())),
					"new_question", newest.subList(0, Math.min(10, newest.size())));
			return env(rank, false);
		});
		route(ASK, "/ask/getasktypeanddomain", r -> {
			Map<String, Object> fields = of("domain", map("ask").get("domains"), "type", map("ask").get("types"));
			return env(fields, false);
		});
		route(ASK, "/ask/areasearch", r -> env(areaChildren(r.p("gid")), false));
		route(ASK, "/ask/getleaderbygid", r -> env(areaChildren(r.p("cityid")), false));
		// the area of the located adcode, with its province and city
		route(ASK, "/ask/getleaderbylocation", r -> {
			List<Map<String, Object>> path = new ArrayList<Map<String, Object>>();
			if (blank(r.p("adcode")) || !areaPath(list(map("ask").get("areas")), r.p("adcode"), path)) {
				return fail(-1, "未找到所在地区");
			}
			Map<String, Object> found = node(path.get(path.size() - 1));
			found.put("province", node(path.get(0)));
			if (path.size() > 1) {
				found.put("city", node(path.get(1)));
			}
			return env(found, false);
		});
		// domains and types (SortActivity): plain arrays of {name}
		route(CIVIC, "/appcms/api/ask/*", r -> {
			String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
			Object list = map("ask").get(kind);
			return list == null ? new Reply(404, "text/plain", new byte[0]) : list;
		});
		// the governments under a parent area (leader mailboxes): plain array of {name, firstChar}
		route(CIVIC, "/appcms/api/ask/governments/byParent", r -> {
			List<Object> governments = new ArrayList<Object>();
			for (Object o : areaChildren(r.p("parentId"))) {
				Map<String, Object> g = of("name", obj(o).get("name"), "firstChar", str(obj(o).get("firstChar")));
				governments.add(g);
			}
			return governments;
		});
		// follow / unfollow a question, and the followed list (by sessionId)
		route(USER, "/userinfo/api/v3/ask/concern/add", r -> follow(r, true));
		route(USER, "/userinfo/api/v3/ask/concern/delete", r -> follow(r, false));
		route(USER_TLS, "/userinfo/api/v3/ask/concern/list", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return fail(-1, "未登录");
			}
			List<Object> followed = new ArrayList<Object>();
			for (Object q : askList(null)) {
				if (list(user.get("follows")).contains(str(obj(q).get("question_id")))) {
					followed.add(myQuestion(obj(q), true));
				}
			}
			return env(followed, false);
		});
	}

	private Object follow(Request r, boolean add) {
		Map<String, Object> user = user(r), q = question(r.p("question_id"));
		if (user == null || q == null) {
			return fail(-1, user == null ? "未登录" : "问题不存在");
		}
		List<Object> follows = list(user.get("follows"));
		user.put("follows", follows);
		String id = r.p("question_id");
		if (add != follows.contains(id)) {
			if (add) {
				follows.add(0, id);
			} else {
				follows.remove(id);
			}
			q.put("follow_num", String.valueOf(Math.max(0, number(q.get("follow_num"), 0) + (add ? 1 : -1))));
		}
		return fail(0, add ? "关注成功" : "已取消关注");
	}

	/** The questions (newest first) in list form, all or those to the area's subtree. */
	private List<Object> askList(Map<String, Object> area) {
		Set<String> ids = null;
		if (area != null) {
			ids = new LinkedHashSet<String>();
			for (Map<String, Object> a : areas(Arrays.asList((Object) area))) {
				ids.add(str(a.get("id")));
			}
		}
		List<Object> questions = new ArrayList<Object>();
		for (Object q : list(map("ask").get("questions"))) {
			if (ids == null || ids.contains(str(obj(q).get("gid")))) {
				questions.add(asked(obj(q)));
			}
		}
		return questions;
	}

	/** A question with its computed numbers: comments, government name, title shown. */
	private Map<String, Object> asked(Map<String, Object> q) {
		Map<String, Object> shown = new LinkedHashMap<String, Object>(q);
		String id = str(q.get("question_id"));
		shown.put("comment_num", String.valueOf(visibleComments(id + "_ask_" + id).size()));
		Map<String, Object> area = area(list(map("ask").get("areas")), str(q.get("gid")));
		shown.put("governmentName", area == null ? "" : str(area.get("name")));
		if (blank(str(q.get("show_title")))) {
			shown.put("show_title", q.get("title"));
		}
		return shown;
	}

	/** The Question form the "my questions" lists read. */
	private Map<String, Object> myQuestion(Map<String, Object> q, boolean concerned) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(q);
		m.put("id", q.get("question_id"));
		m.put("governmentId", q.get("gid"));
		m.put("questionTime", q.get("time"));
		m.put("commentsNum", q.get("comment_num"));
		m.put("replyContent", str(q.get("reply")));
		m.put("userName", str(q.get("nickname")));
		m.put("isConcerned", concerned ? "1" : "0");
		return m;
	}

	private Map<String, Object> question(String id) {
		for (Object q : list(map("ask").get("questions"))) {
			if (id.equals(str(obj(q).get("question_id")))) {
				return obj(q);
			}
		}
		return null;
	}

	private List<Object> areaChildren(String gid) {
		if (blank(gid) || "0".equals(gid)) {
			return nodes(list(map("ask").get("areas")));
		}
		Map<String, Object> area = area(list(map("ask").get("areas")), gid);
		return area == null ? new ArrayList<Object>() : nodes(list(area.get("children")));
	}

	private List<Object> nodes(List<Object> level) {
		List<Object> nodes = new ArrayList<Object>();
		for (Object o : level) {
			nodes.add(node(obj(o)));
		}
		return nodes;
	}

	/** An area or leader without its children. */
	private Map<String, Object> node(Map<String, Object> area) {
		Map<String, Object> node = new LinkedHashMap<String, Object>(area);
		node.remove("children");
		node.put("has_child", list(area.get("children")).isEmpty() ? "0" : "1");
		return node;
	}

	private Map<String, Object> area(List<Object> level, String id) {
		for (Map<String, Object> a : areas(level)) {
			if (id.equals(str(a.get("id")))) {
				return a;
			}
		}
		return null;
	}

	private List<Map<String, Object>> areas(List<Object> level) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Object o : level) {
			all.add(obj(o));
			all.addAll(areas(list(obj(o).get("children"))));
		}
		return all;
	}

	private boolean areaPath(List<Object> level, String adcode, List<Map<String, Object>> path) {
		for (Object o : level) {
			path.add(obj(o));
			if (adcode.equals(str(obj(o).get("adcode"))) || areaPath(list(obj(o).get("children")), adcode, path)) {
				return true;
			}
			path.remove(path.size() - 1);
		}
		return false;
	}

	/** How many two-character pieces (or words) two titles share. */
	private static int sharedPairs(String a, String b) {
		Set<String> pairs = new LinkedHashSet<String>();
		String s = a.replaceAll("[\\s\\p{Punct}，。？！、]", "");
		for (int i = 0; i + 2 <= s.length(); i++) {
			pairs.add(s.substring(i, i + 2).toLowerCase(Locale.ROOT));
		}
		int shared = 0;
		for (String pair : pairs) {
			shared += b.toLowerCase(Locale.ROOT).contains(pair) ? 1 : 0;
		}
		return shared;
	}

	private Object bump(Map<String, Object> target, String key) {
		if (target == null) {
			return fail(-1, "不存在");
		}
		target.put(key, String.valueOf(number(target.get(key), 0) + 1));
		return fail(0, "");
	}

	// ---------------------------------------------------------------- user centre

	private void userCentre() {
		final String base = "/userinfo/api/v3/user/";
		route(USER, base + "login", r -> signIn(account(r.p("loginName")), r.p("password")));
		route(USER, base + "peoplelogin", r -> signIn(account(r.p("userName")), r.p("password")));
		route(USER, base + "thirdlogin", r -> {
			if (blank(r.p("thirdpartyId"))) {
				return uc("fail", "第三方账号无效");
			}
			Map<String, Object> user = null;
			for (Object u : list(data.get("users"))) {
				if (r.p("thirdpartyId").equals(str(obj(u).get("thirdpartyId")))) {
					user = obj(u);
				}
			}
			if (user == null) {
				user = newUser(r.p("nickName"), null);
				user.put("thirdpartyId", r.p("thirdpartyId"));
				user.put("regType", r.p("regType"));
				user.put("avatar", r.p("avatar"));
			}
			return session(user);
		});
		route(USER, base + "registerbyphone", r -> {
			if (account(r.p("userName")) != null) {
				return uc("fail", "该手机号已注册");
			}
			if (!codeMatches(r.p("userName"), r.p("phoneValidateCode"))) {
				return uc("fail", "验证码错误");
			}
			if (blank(r.p("password"))) {
				return uc("fail", "密码不能为空");
			}
			Map<String, Object> user = newUser(r.p("userName"), r.p("password"));
			user.put("authPhone", r.p("userName"));
			return session(user);
		});
		route(USER, base + "registerbyemail", r -> {
			if (!r.p("userName").contains("@")) {
				return uc("fail", "邮箱格式不正确");
			}
			if (account(r.p("userName")) != null) {
				return uc("fail", "该邮箱已注册");
			}
			if (blank(r.p("password"))) {
				return uc("fail", "密码不能为空");
			}
			newUser(r.p("userName"), r.p("password")).put("email", r.p("userName"));
			return uc("success", null);
		});
		route(USER, base + "registerfake", r -> {
			Map<String, Object> user = newUser(null, null);
			user.put("userName", "guest" + user.get("userId"));
			return session(user);
		});
		route(USER, base + "getverifycode", r -> {
			if (!r.p("phone").matches("1\\d{10}")) {
				return uc("fail", "手机号格式不正确");
			}
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			map("verifyCodes").put(r.p("phone"), code);
			System.out.println("backend: SMS to " + r.p("phone") + ": " + code);
			return uc("success", null);
		});
		route(USER, base + "checkverifycode", r -> codeMatches(r.p("phone"), r.p("phoneValidateCode"))
				? uc("success", null) : uc("fail", "验证码错误"));
		route(USER, base + "checkusername", r -> account(r.p("user")) == null
				? uc("success", null) : uc("fail", "该用户名已被注册"));
		route(USER, base + "bindemail", r -> {
			Map<String, Object> user = user(r);
			if (user == null || !r.p("authEmail").contains("@")) {
				return uc("fail", user == null ? "用户不存在" : "邮箱格式不正确");
			}
			user.put("authEmail", r.p("authEmail"));
			return profile(user);
		});
		route(USER, base + "bindphone", r -> {
			Map<String, Object> user = user(r);
			if (user == null || !codeMatches(r.p("authPhone"), r.p("phoneValidateCode"))) {
				return uc("fail", user == null ? "用户不存在" : "验证码错误");
			}
			user.put("authPhone", r.p("authPhone"));
			return profile(user);
		});
		route(USER, base + "changepwd", r -> {
			Map<String, Object> user = user(r);
			if (user == null || !r.p("oldPassword").equals(str(user.get("password")))) {
				return uc("fail", user == null ? "用户不存在" : "原密码错误");
			}
			user.put("password", r.p("newPassword"));
			return uc("success", null);
		});
		route(USER, base + "changepwdbyphone", r -> {
			Map<String, Object> user = account(r.p("phone"));
			if (user == null || !codeMatches(r.p("phone"), r.p("phoneValidateCode"))) {
				return uc("fail", user == null ? "该手机号未注册" : "验证码错误");
			}
			user.put("password", r.p("newPassword"));
			return uc("success", null);
		});
		route(USER, base + "resetpwdbyphone", r -> {
			Map<String, Object> user = account(r.p("phone"));
			if (user == null || !codeMatches(r.p("phone"), r.p("phoneValidateCode"))) {
				return uc("fail", user == null ? "该手机号未注册" : "验证码错误");
			}
			return uc("success", null);
		});
		Route byEmail = r -> {
			if (account(r.p("email")) == null) {
				return uc("fail", "该邮箱未注册");
			}
			list("sentEmails").add(r.path.substring(r.path.lastIndexOf('/') + 1) + " " + r.p("email"));
			return uc("success", null);
		};
		route(USER, base + "findpwdbyemail", byEmail);
		route(USER, base + "sendactivationemail", byEmail);
		route(USER, base + "changeheader", r -> {
			Map<String, Object> user = user(r);
			byte[] picture = r.files.get("picture");
			if (user == null || picture == null) {
				return uc("fail", user == null ? "用户不存在" : "没有图片");
			}
			String path = "/userinfo/avatar/" + user.get("userId") + "-" + (++sequence) + ".jpg";
			putFile(USER + path, "image/jpeg", picture);
			user.put("avatar", "http://" + USER + path);
			return profile(user);
		});
		route(USER, base + "changenickname", r -> {
			Map<String, Object> user = user(r);
			if (user == null || r.p("nickName").trim().isEmpty()) {
				return uc("fail", user == null ? "用户不存在" : "昵称不能为空");
			}
			user.put("nickName", r.p("nickName").trim());
			return profile(user);
		});
		route(USER, base + "getextendinfo", r -> {
			Map<String, Object> user = user(r);
			return user == null ? uc("fail", "用户不存在") : profile(user);
		});
		route(USER, base + "setextendinfo", r -> {
			Map<String, Object> user = user(r);
			if (user == null || blank(r.p("key")) || "password".equals(r.p("key"))) {
				return uc("fail", "修改失败");
			}
			user.put(r.p("key"), r.p("value"));
			return profile(user);
		});
		route(USER, base + "getloginuser", r -> {
			Map<String, Object> user = user(r);
			return user == null ? uc("fail", "登录已失效") : profile(user);
		});
		route(USER, base + "getlocallist", r -> {
			return of("result", "success", "responseObj", of("regions", data.get("regions")));
		});
		route(USER, base + "getalipayinfo", r -> {
			Map<String, Object> user = user(r);
			return user == null ? uc("fail", "未登录") : profile(user);
		});
		route(USER, base + "updatealipayinfo", r -> {
			Map<String, Object> user = user(r);
			if (user == null || blank(r.p("access_token"))) {
				return uc("fail", user == null ? "未登录" : "授权信息无效");
			}
			for (String key : Arrays.asList("access_token", "alipay_user_id", "expires_in", "re_expires_in",
					"refresh_token", "auth_timestamp")) {
				user.put(key, r.p(key));
			}
			return profile(user);
		});
		route(USER, base + "clearalipayinfo", r -> {
			Map<String, Object> user = user(r);
			if (user == null) {
				return uc("fail", "未登录");
			}
			for (String key : Arrays.asList("access_token", "alipay_user_id", "expires_in", "re_expires_in",
					"refresh_token", "auth_timestamp")) {
				user.remove(key);
			}
			return profile(user);
		});
	}

	private Object signIn(Map<String, Object> user, String password) {
		if (user == null) {
			return uc("fail", "用户不存在");
		}
		if (!password.equals(str(user.get("password")))) {
			return uc("fail", "密码错误");
		}
		return session(user);
	}

	/** A new session for the user; the account (with the session id) in responseObj. */
	private Object session(Map<String, Object> user) {
		String session = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		map("sessions").put(session, user.get("userId"));
		user.put("sessionId", session);
		return profile(user);
	}

	private Map<String, Object> profile(Map<String, Object> user) {
		Map<String, Object> answer = uc("success", null);
		Map<String, Object> shown = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : user.entrySet()) {
			if (!Arrays.asList("password", "loves", "follows", "collections", "subscriptions").contains(e.getKey())) {
				shown.put(e.getKey(), e.getValue());
			}
		}
		for (Object region : list(data.get("regions"))) {
			if (str(obj(region).get("regionId")).equals(str(user.get("homeRegionChildId")))) {
				shown.put("regionName", obj(region).get("regionName"));
			}
		}
		long gender = number(user.get("gender"), -1);
		shown.put("genderName", gender == 1 ? "男" : gender == 2 ? "女" : gender == 0 ? "保密" : "");
		answer.put("responseObj", shown);
		return answer;
	}

	private static Map<String, Object> uc(String result, String errorMsg) {
		return errorMsg == null ? of("result", result) : of("result", result, "responseObj", of("errorMsg", errorMsg));
	}

	private Map<String, Object> newUser(String userName, String password) {
		Map<String, Object> user = of("userId", String.valueOf(++sequence), "userName", userName,
				"nickName", userName, "password", password);
		list("users").add(user);
		return user;
	}

	/** The account a sign-in name names: user name, e-mail or phone. */
	private Map<String, Object> account(String name) {
		for (Object u : list(data.get("users"))) {
			Map<String, Object> user = obj(u);
			if (!blank(name) && (name.equals(str(user.get("userName"))) || name.equals(str(user.get("email")))
					|| name.equals(str(user.get("authPhone"))))) {
				return user;
			}
		}
		return null;
	}

	/** The user a request is made for: its userid/userId, else its sessionId. */
	private Map<String, Object> user(Request r) {
		String id = blank(r.p("userid")) ? r.p("userId") : r.p("userid");
		if (blank(id)) {
			id = str(map("sessions").get(r.p("sessionId")));
		}
		for (Object u : list(data.get("users"))) {
			if (!blank(id) && id.equals(str(obj(u).get("userId")))) {
				return obj(u);
			}
		}
		return null;
	}

	private boolean codeMatches(String phone, String code) {
		return !blank(code) && code.equals(map("verifyCodes").get(phone));
	}

	// ---------------------------------------------------------------- app views, search, feedback, statistics

	private void views() {
		route(API, "/views/getface", r -> env(data.get("face"), false));
		// the cover: errorCode 2 when there is none (offline)
		route(API, "/views/getcoverpage", r -> {
			Object cover = data.get("cover");
			return cover == null ? fail(2, "offline") : env(cover, false);
		});
		route(API, "/views/getoverall", r -> env(data.get("overall"), false));
		// type "1" when the data's version is newer than the app's
		route(API, "/views/version", r -> {
			Map<String, Object> version = obj(data.get("version"));
			if (version == null) {
				return fail(-1, "");
			}
			boolean newer = number(version.get("version_code"), 0) > number(r.p("appversion"), 0);
			return env(of("type", newer ? "1" : "0", "description", version.get("description"),
					"download_url", version.get("download_url")), false);
		});
		route(API, "/views/feedback", r -> {
			if (r.p("content").trim().isEmpty()) {
				return fail(-1, "反馈内容不能为空");
			}
			Map<String, Object> feedback = new LinkedHashMap<String, Object>(r.params);
			feedback.put("time", now("yyyy-MM-dd HH:mm:ss"));
			list("feedback").add(feedback);
			return fail(0, "提交成功");
		});
		route(API, "/views/apprecommend", r -> env(map("recommendApps").get("apprecommend"), false));
		route(API, "/views/hotapp", r -> env(map("recommendApps").get("hotapp"), false));
		route(CIVIC, "/views/hotapp", r -> env(obj(map("recommendApps").get("hotapp")).get("hotApp"), false));
		route(API, "/search/gethotword", r -> {
			Map<String, Object> hot = of("hotword", data.get("hotword"));
			return env(hot, false);
		});
		route(API, "/search/getrecommend", r -> env(data.get("searchRecommend"), false));
		// the articles whose titles or description hold the keyword (listen=1: audio only), paged by maxid
		route(API, "/search/search", r -> {
			String keyword = r.p("keyword").trim().toLowerCase(Locale.ROOT);
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> item : items.values()) {
				String text = (first(item, "title", "list_title", "short_title") + " " + str(item.get("description")))
						.toLowerCase(Locale.ROOT);
				if (!keyword.isEmpty() && text.contains(keyword)
						&& (!"1".equals(r.p("listen")) || !blank(str(item.get("audio_link"))))) {
					found.add(item);
				}
			}
			if (found.isEmpty()) {
				return fail(-1, "没有找到相关结果");
			}
			boolean[] more = new boolean[1];
			return env(page(found, "id", r.p("maxid"), "", (int) number(r.p("count"), 20), more), more[0]);
		});
		// statistics of the app: data = {"events": [...], ...}; answered {"result": "0"} when stored
		route(STATS, "/total/total.php", r -> {
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			try {
				list("statistics").add(GSON.fromJson(r.p("data"), Object.class));
				answer.put("result", "0");
			} catch (RuntimeException e) {
				answer.put("result", "1");
			}
			return answer;
		});
	}

	// ---------------------------------------------------------------- helpers

	private int pageSize() {
		return (int) number(data.get("pageSize"), 10);
	}

	/**
	 * The page after the entry holding maxid (older ones) and before the one holding sinceid (newer ones), or before the
	 * first entry no newer than an unlisted sinceid (ids grow with time); an entry holds an id as its key's value, or as
	 * the id of one of the maps listed under the key.
	 */
	private static List<Object> page(List<Object> all, String key, String maxid, String sinceid, int count,
			boolean[] more) {
		int from = 0, to = all.size();
		if (!blank(maxid)) {
			from = indexOf(all, key, maxid) + 1;
			if (from == 0) {
				from = to;
			}
		}
		if (!blank(sinceid)) {
			int since = indexOf(all, key, sinceid);
			if (since < 0) {
				since = 0;
				while (since < all.size() && newer(all.get(since), key, sinceid)) {
					since++;
				}
			}
			to = Math.min(to, since);
		}
		int end = (int) Math.min((long) from + count, to);
		more[0] = end < to;
		return new ArrayList<Object>(all.subList(Math.min(from, end), end));
	}

	private static int indexOf(List<Object> all, String key, String id) {
		for (int i = 0; i < all.size(); i++) {
			if (ids(all.get(i), key).contains(id)) {
				return i;
			}
		}
		return -1;
	}

	/** The ids an entry holds: its key's value, or the ids of the maps listed under the key. */
	private static List<String> ids(Object entry, String key) {
		Object value = obj(entry).get(key);
		List<String> ids = new ArrayList<String>();
		if (!(value instanceof List)) {
			ids.add(str(value));
		}
		for (Object o : list(value)) {
			if (o instanceof Map) {
				ids.add(str(obj(o).get("id")));
			}
		}
		return ids;
	}

	/** Whether an entry holds an id greater than this one: as numbers where both are numbers, else as text. */
	private static boolean newer(Object entry, String key, String id) {
		for (String own : ids(entry, key)) {
			if ((own.matches("\\d+") && id.matches("\\d+")
					? new java.math.BigInteger(own).compareTo(new java.math.BigInteger(id)) : own.compareTo(id)) > 0) {
				return true;
			}
		}
		return false;
	}

	/** Indexes every article (a map with an id listed under group_data or items) by id; notes the greatest post id. */
	private void index(Object node, String key) {
		if ("comment_id".equals(key) || "question_id".equals(key)) {
			sequence = Math.max(sequence, number(node, 0));
		}
		if (node instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
				index(e.getValue(), e.getKey());
			}
		} else if (node instanceof List) {
			for (Object o : (List<Object>) node) {
				if (("group_data".equals(key) || "items".equals(key)) && o instanceof Map && !blank(str(obj(o).get("id")))
						&& !items.containsKey(str(obj(o).get("id")))) {
					items.put(str(obj(o).get("id")), obj(o));
				}
				index(o, key);
			}
		}
	}

	private List<Object> articles(List<Object> ids) {
		List<Object> found = new ArrayList<Object>();
		for (Object id : ids) {
			if (items.containsKey(str(id))) {
				found.add(items.get(str(id)));
			}
		}
		return found;
	}

	private List<Object> comments(String articleId) {
		Map<String, Object> all = map("comments");
		if (!(all.get(articleId) instanceof List)) {
			all.put(articleId, new ArrayList<Object>());
		}
		return (List<Object>) all.get(articleId);
	}

	private List<Object> visibleComments(String articleId) {
		List<Object> shown = new ArrayList<Object>();
		for (Object c : list(map("comments").get(articleId))) {
			if (!"1".equals(str(obj(c).get("del")))) {
				shown.add(c);
			}
		}
		return shown;
	}

	private List<Map<String, Object>> allComments() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Object> e : map("comments").entrySet()) {
			for (Object c : list(e.getValue())) {
				obj(c).put("articleid", e.getKey());
				all.add(obj(c));
			}
		}
		return all;
	}

	private Map<String, Object> findComment(String id) {
		for (Map<String, Object> c : allComments()) {
			if (!blank(id) && id.equals(str(c.get("comment_id")))) {
				return c;
			}
		}
		return null;
	}

	private List<Map<String, Object>> replies(String commentId) {
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : allComments()) {
			if (commentId.equals(str(c.get("reply_id"))) && !"1".equals(str(c.get("del")))) {
				replies.add(c);
			}
		}
		return replies;
	}

	/** A count of an article: what the data says (likes_count for likes) plus what was posted since the start. */
	private long count(String articleId, String type) {
		Map<String, Object> item = items.get(articleId);
		long base = "like".equals(type) && item != null ? number(item.get("likes_count"), 0) : 0;
		Map<String, Object> counts = obj(map("counts").get(articleId));
		return base + (counts == null ? 0 : number(counts.get(type), 0));
	}

	private void addCount(String articleId, String type) {
		Map<String, Object> counts = obj(map("counts").get(articleId));
		if (counts == null) {
			counts = new LinkedHashMap<String, Object>();
			map("counts").put(articleId, counts);
		}
		counts.put(type, number(counts.get(type), 0) + 1);
	}

	private static Map<String, Object> dataCount(String id, String type, long num) {
		Map<String, Object> count = of("articleid", id, "type", type, "num", num);
		return count;
	}

	private static String valueOf(List<Object> answers, String title) {
		for (Object o : answers) {
			if (title.equals(str(obj(o).get("title")))) {
				Object value = obj(o).get("value");
				return value == null ? null : value instanceof String ? (String) value : GSON.toJson(value);
			}
		}
		return null;
	}

	private void putFile(String key, String type, byte[] content) {
		Map<String, Object> file = of("type", type, "base64", Base64.getEncoder().encodeToString(content));
		map("files").put(key, file);
	}

	/** A map of keys and values, in order. */
	private static Map<String, Object> of(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The envelope {"result": {...}, "data": ...}. */
	private static Map<String, Object> env(Object data, boolean more) {
		Map<String, Object> answer = fail(0, "");
		obj(answer.get("result")).put("hasMoreData", more);
		answer.put("data", data == null ? new ArrayList<Object>() : data);
		return answer;
	}

	/** The envelope with the result only. */
	private static Map<String, Object> fail(int code, String message) {
		Map<String, Object> result = of("errorCode", code, "errorMsg", message, "hasMoreData", false,
				"responseTimestamp", String.valueOf(System.currentTimeMillis() / 1000));
		Map<String, Object> answer = of("result", result);
		return answer;
	}

	/** A top-level map of the data, made when missing. */
	private Map<String, Object> map(String key) {
		if (!(data.get(key) instanceof Map)) {
			data.put(key, new LinkedHashMap<String, Object>());
		}
		return (Map<String, Object>) data.get(key);
	}

	/** A top-level list of the data, made when missing. */
	private List<Object> list(String key) {
		if (!(data.get(key) instanceof List)) {
			data.put(key, new ArrayList<Object>());
		}
		return (List<Object>) data.get(key);
	}

	private static Map<String, Object> obj(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	/** A field of a map as text, "" when there is no map or field. */
	private static String field(Object map, String key) {
		return map instanceof Map ? str(((Map<String, Object>) map).get(key)) : "";
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static String first(Map<String, Object> m, String... keys) {
		for (String key : keys) {
			if (!blank(str(m.get(key)))) {
				return str(m.get(key));
			}
		}
		return "";
	}

	private static long number(Object o, long otherwise) {
		try {
			return blank(str(o)) ? otherwise : (long) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	private static Object copy(Object o) {
		return o == null ? null : GSON.fromJson(GSON.toJson(o), Object.class);
	}

	/** A request: host, path, and its parameters from the query and the form or multipart body. */
	public static class Request {
		final String host, path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(String host, String path) {
			this.host = host;
			this.path = path;
		}

		/** A parameter, "" when absent. */
		String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		void parseQuery(String query) throws java.io.UnsupportedEncodingException {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) {
					files.put(name.group(1), bytes);
				} else {
					params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}

	/** An answer other than JSON: a status, a content type and the bytes. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}
}
