// Stand-in for the app's own server: in-memory state seeded from seed.json, one method per endpoint.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server state and the work behind every endpoint. Replies use the envelope
 * {"status":0,"msg":"…","data":…}; a refusal has a non-zero status and a message.
 */
public class Store {

	/** Host of every image, song, APK and page URL this server hands out. */
	public static final String MEDIA = "http://media.example";

	/** Endpoints that act on the user given by user_id. */
	static final List<String> USER_ROUTES = Arrays.asList("user?history", "user?delhistory", "user?mcollect",
			"user?dmcollect", "user?acollect", "user?nickname", "user?note", "user?sex", "user?addenc", "user?enc",
			"user?mytest", "user?avatar", "ta?", "ta?enc", "music?addsc", "music?addpl");

	/** Items per page in paged lists. */
	public static final int PAGE_SIZE = 4;

	public static class User {
		public int user_id, points, b_num;
		public String username, password, nick_name, sex, note, email, reg_time, photo, bind_type, bind_mark;
		public List<Integer> songs = new ArrayList<Integer>(), articles = new ArrayList<Integer>(),
				history = new ArrayList<Integer>();
		public List<Log> logs = new ArrayList<Log>();
		/** History rows, {mid, music_id}; filled from history at load. */
		public transient List<int[]> historyRows = new ArrayList<int[]>();
	}

	public static class Log {
		public int log_id, test_id, user_id;
		public String add_time;
		public List<Answer> answers = new ArrayList<Answer>();
		public transient Map<String, Object> result;
	}

	public static class Answer {
		public int qu_id, op_id, points;
	}

	public static class Encourage {
		public int id, user_id, add_uid;
		public String content, add_time;
	}

	public static class Comment {
		public int user_id;
		public String content, add_time;
	}

	public static class Song {
		public int id, cat_id, bnum;
		public String title;
		public List<Integer> praised_by = new ArrayList<Integer>();
		public List<Comment> comments = new ArrayList<Comment>();
	}

	public static class Album {
		public int cat_id, parent_id;
		public String title, brief;
	}

	public static class Ad {
		public int ad_id, ad_type, target;
		public String ad_name;
	}

	public static class Article {
		public int aid, cat_id, vnum, fnum;
		public String title, brief, add_time;
		public List<String> steps = new ArrayList<String>();
	}

	public static class Test {
		public int test_id, cat_id, is_hand, type, tnum;
		public String title, note;
		public List<Integer> articles = new ArrayList<Integer>(), songs = new ArrayList<Integer>();
		public List<Question> questions = new ArrayList<Question>();
		public List<Rule> rules = new ArrayList<Rule>();
	}

	public static class Question {
		public int qu_id;
		public String title, group;
		public List<Option> options = new ArrayList<Option>();
	}

	public static class Option {
		public int op_id, points;
		public String title;
	}

	public static class Rule {
		public int min, max;
		public String group, title, desc;
		public List<Map<String, String>> tips = new ArrayList<Map<String, String>>();
	}

	/** A suggestion sent with user.php?ac=suggest. */
	public static class Suggestion {
		public int user_id;
		public String content, add_time;
	}

	/** A reply: status 0 with data, or a refusal. */
	public static class Reply {
		public final int status;
		public final String msg;
		public final Object data;
		/** Value for a Set-Cookie header, or null. */
		public String cookie;

		Reply(int status, String msg, Object data) {
			this.status = status;
			this.msg = msg;
			this.data = data;
		}
	}

	public List<User> users = new ArrayList<User>();
	public List<Encourage> encourages = new ArrayList<Encourage>();
	public List<Album> sections = new ArrayList<Album>(), albums = new ArrayList<Album>(),
			article_categories = new ArrayList<Album>(), test_categories = new ArrayList<Album>();
	public List<Song> songs = new ArrayList<Song>();
	public List<Ad> ads = new ArrayList<Ad>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Test> tests = new ArrayList<Test>();
	public List<Suggestion> suggestions = new ArrayList<Suggestion>();
	/** Uploaded avatars by path (/avatar/...). */
	public transient Map<String, byte[]> avatars = new HashMap<String, byte[]>();

	/** Version number that index.php?ac=version reports. */
	public transient int version = 1;

	private transient int nextId = 1000;

	/** Reads the seed and prepares ids, history rows and the results of seeded test logs. */
	public static Store load(Reader seed) {
		Store s = new Gson().fromJson(seed, Store.class);
		for (User u : s.users) {
			for (Integer id : u.history) {
				u.historyRows.add(new int[] { s.nextId++, id });
			}
			for (Log log : u.logs) {
				log.log_id = s.nextId++;
				log.user_id = u.user_id;
				Test t = s.test(log.test_id);
				log.result = s.score(t, log.answers, u);
			}
		}
		for (int i = 0; i < s.encourages.size(); i++) {
			s.encourages.get(i).id = i + 1;
		}
		return s;
	}

	// ---- look-ups ----

	public synchronized User user(int id) {
		for (User u : users) {
			if (u.user_id == id) {
				return u;
			}
		}
		return null;
	}

	Song song(int id) {
		for (Song s : songs) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	Album find(List<Album> list, int id) {
		for (Album a : list) {
			if (a.cat_id == id) {
				return a;
			}
		}
		return null;
	}

	Article article(int aid) {
		for (Article a : articles) {
			if (a.aid == aid) {
				return a;
			}
		}
		return null;
	}

	Test test(int id) {
		for (Test t : tests) {
			if (t.test_id == id) {
				return t;
			}
		}
		return null;
	}

	List<Song> songsOf(int catId) {
		List<Song> list = new ArrayList<Song>();
		for (Song s : songs) {
			if (s.cat_id == catId) {
				list.add(s);
			}
		}
		return list;
	}

	int playsOf(Album a) {
		int n = 0;
		for (Song s : songsOf(a.cat_id)) {
			n += s.bnum;
		}
		return n;
	}

	int praisesOf(Album a) {
		int n = 0;
		for (Song s : songsOf(a.cat_id)) {
			n += s.praised_by.size();
		}
		return n;
	}

	List<Encourage> encouragesBy(int id, boolean received) {
		List<Encourage> list = new ArrayList<Encourage>();
		for (Encourage e : encourages) {
			if ((received ? e.user_id : e.add_uid) == id) {
				list.add(e);
			}
		}
		return list;
	}

	// ---- JSON shapes (field names of the app's beans) ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String pic(String kind, int id) {
		return MEDIA + "/img/" + kind + "/" + id + ".png";
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	String photo(User u) {
		return u.photo != null && u.photo.length() > 0 ? u.photo : pic("user", u.user_id);
	}

	Map<String, Object> userJson(User u) {
		// imtoken is built here from the user id, whereas a RongCloud token is issued by
		// RongCloud's server API; the RongIM stub's connect then reports this text, e.g.
		// imtoken-5, as the user id.
		return obj("user_id", u.user_id, "nick_name", u.nick_name, "username", u.username,
				"photo", photo(u), "pic", photo(u), "reg_time", u.reg_time, "sex", u.sex,
				"points", u.points, "email", u.email, "note", u.note, "c_num", u.songs.size(),
				"b_num", u.b_num, "g_num", encouragesBy(u.user_id, true).size(),
				"imtoken", "imtoken-" + u.user_id);
	}

	/** Music (history and collection rows). */
	Map<String, Object> music(int mid, Song s) {
		return obj("mid", mid, "music_id", s.id, "mname", s.title, "url", MEDIA + "/song/" + s.id + ".wav",
				"znum", s.praised_by.size(), "bnum", s.bnum, "pnum", s.comments.size());
	}

	/** AlbumMusic. */
	Map<String, Object> albumMusic(Song s, int sort) {
		Map<String, Object> m = music(0, s);
		m.put("sort", sort);
		m.put("id", s.id);
		m.put("title", s.title);
		return m;
	}

	/** RecomMusic for an album. */
	Map<String, Object> recom(Album a) {
		List<Object> tags = new ArrayList<Object>();
		List<Song> list = songsOf(a.cat_id);
		for (int i = 0; i < list.size(); i++) {
			tags.add(obj("id", list.get(i).id, "title", list.get(i).title, "sort", i + 1));
		}
		return obj("cat_id", a.cat_id, "title", a.title, "num", list.size(), "pic", pic("album", a.cat_id),
				"music", tags, "list", new ArrayList<Object>());
	}

	Map<String, Object> articleJson(Article a) {
		return obj("article_id", a.aid, "aid", a.aid, "title", a.title, "pic", pic("article", a.aid),
				"vnum", a.vnum, "fnum", a.fnum);
	}

	/** {page, count, list}: page is 1-based (0 counts as 1), count is the number of pages. */
	static Map<String, Object> page(List<?> all, int page) {
		int p = Math.max(1, page);
		int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
		return obj("page", p, "count", pages,
				"list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
	}

	// ---- replies ----

	static Reply ok(String msg, Object data) {
		return new Reply(0, msg, data);
	}

	static Reply fail(String msg) {
		return new Reply(1, msg, null);
	}

	static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String text(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	/**
	 * Runs one endpoint.
	 * @param script the file name without ".php" (user, ta, music, category, article, test, index)
	 * @param ac the ac parameter, "" when absent
	 * @param p query and body parameters merged
	 * @param files uploaded files by part name
	 * @return the reply, or null when there is no such endpoint
	 */
	public synchronized Reply handle(String script, String ac, Map<String, String> p, Map<String, byte[]> files) {
		String route = script + "?" + ac;
		if (route.equals("user?login")) {
			return login(p);
		} else if (route.equals("user?verify")) {
			return verify(p);
		} else if (route.equals("category?smyy")) {
			return ok("", sections());
		} else if (route.equals("category?dscm") || route.equals("category?sqnb") || route.equals("category?")) {
			return albumPage(ac, p);
		} else if (route.equals("category?view")) {
			return album(num(p, "cat_id"));
		} else if (route.equals("article?list")) {
			return articleList(num(p, "cat_id"));
		} else if (route.equals("index?")) {
			return home();
		} else if (route.equals("index?version")) {
			return version();
		} else if (route.equals("music?user")) {
			return praisers(num(p, "id"));
		} else if (route.equals("user?suggest")) {
			return suggest(p);
		} else if (route.startsWith("test?")) {
			return test(ac, p);
		}
		if (!USER_ROUTES.contains(route)) {
			return null;
		}
		User u = user(num(p, "user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		return userAction(route, u, p, files);
	}

	private Reply login(Map<String, String> p) {
		String name = text(p, "username");
		String password = p.get("password") == null ? "" : p.get("password");
		if (name.length() == 0) {
			return fail("请输入手机号");
		}
		if (password.length() == 0) {
			return fail("请输入密码");
		}
		for (User u : users) {
			if (name.equals(u.username)) {
				return password.equals(u.password) ? session(u) : fail("密码错误");
			}
		}
		return fail("用户不存在");
	}

	private Reply verify(Map<String, String> p) {
		String type = text(p, "type");
		String mark = text(p, "mark");
		if (!type.equals("QQ") && !type.equals("weibo") && !type.equals("wechat")) {
			return fail("不支持的登录方式");
		}
		if (mark.length() == 0) {
			return fail("授权信息不完整");
		}
		for (User u : users) {
			if (type.equals(u.bind_type) && mark.equals(u.bind_mark)) {
				return session(u);
			}
		}
		User u = new User();
		u.user_id = nextId++;
		u.bind_type = type;
		u.bind_mark = mark;
		u.nick_name = text(p, "nickname").length() > 0 ? text(p, "nickname") : "用户" + u.user_id;
		u.photo = text(p, "pic");
		u.sex = "";
		u.note = "";
		u.reg_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		users.add(u);
		return session(u);
	}

	private Reply session(User u) {
		Reply r = ok("登录成功", userJson(u));
		r.cookie = "sid=" + u.user_id + "-" + (nextId++) + "; Path=/";
		return r;
	}

	private List<Object> sections() {
		List<Object> list = new ArrayList<Object>();
		for (Album sec : sections) {
			List<Object> children = new ArrayList<Object>();
			for (Album a : albums) {
				if (a.parent_id == sec.cat_id) {
					children.add(recom(a));
				}
			}
			list.add(obj("cat_id", sec.cat_id, "title", sec.title, "num", children.size(),
					"pic", pic("section", sec.cat_id), "music", new ArrayList<Object>(), "list", children));
		}
		return list;
	}

	/** dscm: by plays; sqnb: newest first; plain: the albums of section `id` (all when no id). */
	private Reply albumPage(String ac, Map<String, String> p) {
		List<Album> list = new ArrayList<Album>(albums);
		if (ac.equals("dscm")) {
			Collections.sort(list, new Comparator<Album>() {
				@Override
				public int compare(Album a, Album b) {
					return playsOf(b) - playsOf(a);
				}
			});
		} else if (ac.equals("sqnb")) {
			Collections.reverse(list);
		} else if (num(p, "id") != 0) {
			if (find(sections, num(p, "id")) == null) {
				return fail("分类不存在");
			}
			list.clear();
			for (Album a : albums) {
				if (a.parent_id == num(p, "id")) {
					list.add(a);
				}
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Album a : list) {
			out.add(recom(a));
		}
		return ok("", page(out, num(p, "page")));
	}

	private Reply album(int id) {
		Album a = find(albums, id);
		if (a == null) {
			return fail("专辑不存在");
		}
		List<Object> list = new ArrayList<Object>();
		List<Song> songs = songsOf(id);
		for (int i = 0; i < songs.size(); i++) {
			list.add(albumMusic(songs.get(i), i + 1));
		}
		return ok("", obj("cat_id", a.cat_id, "title", a.title, "pic", pic("album", a.cat_id),
				"brief", a.brief, "num", list.size(), "list", list));
	}

	private Reply articleList(int catId) {
		if (find(article_categories, catId) == null) {
			return fail("分类不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Article a : articles) {
			if (a.cat_id == catId) {
				list.add(articleJson(a));
			}
		}
		return ok("", obj("page", 1, "count", 1, "list", list));
	}

	/** Home feed: banners, newest albums (cj), most played (bd), most praised (fx). */
	private Reply home() {
		List<Object> banners = new ArrayList<Object>();
		for (Ad ad : ads) {
			String url = ad.ad_type == 1 ? MEDIA + "/page/" + ad.ad_id + ".html" : String.valueOf(ad.target);
			banners.add(obj("ad_id", ad.ad_id, "ad_name", ad.ad_name, "pic", pic("ad", ad.ad_id),
					"url", url, "ad_type", ad.ad_type));
		}
		List<Album> newest = new ArrayList<Album>(albums);
		Collections.reverse(newest);
		List<Album> played = new ArrayList<Album>(albums);
		Collections.sort(played, new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				return playsOf(b) - playsOf(a);
			}
		});
		List<Album> praised = new ArrayList<Album>(albums);
		Collections.sort(praised, new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				return praisesOf(b) - praisesOf(a);
			}
		});
		return ok("", obj("ads", banners, "cj", recoms(newest, 6), "fx", recoms(praised, 3),
				"bd", recoms(played, 3)));
	}

	private List<Object> recoms(List<Album> list, int max) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < list.size() && i < max; i++) {
			out.add(recom(list.get(i)));
		}
		return out;
	}

	/** index.php?ac=version: the version given at start and its APK. */
	private Reply version() {
		return ok("", obj("verisions", version, "up", "<p>新版本 " + version + "</p><p>修复了一些问题。</p>",
				"url", MEDIA + "/apk/app-" + version + ".apk"));
	}

	private Reply praisers(int id) {
		Song s = song(id);
		if (s == null) {
			return fail("音乐不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Integer uid : s.praised_by) {
			User u = user(uid);
			if (u != null) {
				list.add(obj("user_id", u.user_id, "nick_name", u.nick_name, "pic", photo(u), "sign", u.note));
			}
		}
		return ok("", list);
	}

	private Reply suggest(Map<String, String> p) {
		int uid = num(p, "user_id");
		if (uid != 0 && user(uid) == null) {
			return fail("用户不存在");
		}
		if (text(p, "content").length() == 0) {
			return fail("反馈内容不能为空");
		}
		Suggestion s = new Suggestion();
		s.user_id = uid;
		s.content = text(p, "content");
		s.add_time = now();
		suggestions.add(s);
		return ok("感谢您的反馈", null);
	}

	private Reply userAction(String route, User u, Map<String, String> p, Map<String, byte[]> files) {
		if (route.equals("user?history") || route.equals("user?mcollect")) {
			List<Object> list = new ArrayList<Object>();
			List<int[]> rows = new ArrayList<int[]>(u.historyRows);
			if (route.equals("user?mcollect")) {
				rows.clear();
				for (Integer id : u.songs) {
					rows.add(new int[] { id, id });
				}
			}
			for (int[] row : rows) {
				if (song(row[1]) != null) {
					list.add(music(row[0], song(row[1])));
				}
			}
			return ok("", list);
		} else if (route.equals("user?delhistory")) {
			for (int[] row : u.historyRows) {
				if (row[0] == num(p, "mid")) {
					u.historyRows.remove(row);
					u.history.remove(Integer.valueOf(row[1]));
					return ok("删除成功", null);
				}
			}
			return fail("记录不存在");
		} else if (route.equals("user?dmcollect")) {
			return u.songs.remove(Integer.valueOf(num(p, "music_id"))) ? ok("已取消收藏", null) : fail("未收藏该音乐");
		} else if (route.equals("music?addsc")) {
			if (song(num(p, "music_id")) == null) {
				return fail("音乐不存在");
			}
			if (u.songs.contains(num(p, "music_id"))) {
				return fail("已经收藏过了");
			}
			u.songs.add(num(p, "music_id"));
			return ok("收藏成功", null);
		} else if (route.equals("music?addpl")) {
			Song s = song(num(p, "music_id"));
			if (s == null) {
				return fail("音乐不存在");
			}
			if (text(p, "content").length() == 0) {
				return fail("评论内容不能为空");
			}
			Comment c = new Comment();
			c.user_id = u.user_id;
			c.content = text(p, "content");
			c.add_time = now();
			s.comments.add(0, c);
			return ok("评论成功", null);
		} else if (route.equals("user?acollect")) {
			List<Object> list = new ArrayList<Object>();
			for (Integer aid : u.articles) {
				if (article(aid) != null) {
					list.add(articleJson(article(aid)));
				}
			}
			return ok("", list);
		} else if (route.equals("user?nickname")) {
			String name = text(p, "nickname");
			if (name.length() == 0) {
				return fail("昵称不能为空");
			}
			if (name.codePointCount(0, name.length()) > 10) {
				return fail("昵称不能超过10个字");
			}
			u.nick_name = name;
			return ok("修改成功", null);
		} else if (route.equals("user?note")) {
			String note = text(p, "note");
			if (note.codePointCount(0, note.length()) > 35) {
				return fail("签名不能超过35个字");
			}
			u.note = note;
			return ok("修改成功", null);
		} else if (route.equals("user?sex")) {
			if (text(p, "sex").length() == 0) {
				return fail("请选择性别");
			}
			u.sex = text(p, "sex");
			return ok("修改成功", null);
		} else if (route.equals("user?addenc")) {
			// An empty content is an encouragement without a message (the app's "no message" button).
			if (user(num(p, "add_uid")) == null) {
				return fail("用户不存在");
			}
			Encourage e = new Encourage();
			e.id = encourages.size() + 1;
			e.user_id = u.user_id;
			e.add_uid = num(p, "add_uid");
			e.content = text(p, "content");
			e.add_time = now();
			encourages.add(e);
			return ok("鼓励成功", null);
		} else if (route.equals("user?enc") || route.equals("ta?enc")) {
			// user.php ("my encouragements"): sent, shown with the receiver; ta.php ("people who
			// encouraged me"): received, shown with the sender.
			boolean received = route.equals("ta?enc");
			List<Object> list = new ArrayList<Object>();
			for (Encourage e : encouragesBy(u.user_id, received)) {
				User other = user(received ? e.add_uid : e.user_id);
				if (other != null) {
					list.add(obj("id", e.id, "content", e.content, "avatar", photo(other),
							"nickname", other.nick_name, "user_id", other.user_id));
				}
			}
			return ok("", list);
		} else if (route.equals("ta?")) {
			return friend(u);
		} else if (route.equals("user?mytest")) {
			List<Object> list = new ArrayList<Object>();
			for (int i = u.logs.size() - 1; i >= 0; i--) {
				Log log = u.logs.get(i);
				Test t = test(log.test_id);
				Album cat = find(test_categories, t.cat_id);
				list.add(obj("log_id", log.log_id, "cat_id", t.cat_id, "title", t.title, "pic", pic("test", t.test_id),
						"add_time", log.add_time, "test_id", t.test_id, "cat_name", cat == null ? "" : cat.title,
						"user_id", u.user_id));
			}
			return ok("", page(list, num(p, "page")));
		}
		// user?avatar
		byte[] image = files.get("avatar");
		if (image == null || image.length == 0) {
			return fail("请选择图片");
		}
		String path = "/avatar/" + u.user_id + "-" + (nextId++) + ".png";
		avatars.put(path, image);
		u.photo = MEDIA + path;
		return ok("头像上传成功", null);
	}

	private Reply friend(User u) {
		List<Object> collect = new ArrayList<Object>();
		for (Integer id : u.songs) {
			if (song(id) != null) {
				collect.add(albumMusic(song(id), collect.size() + 1));
			}
		}
		List<Object> guli = new ArrayList<Object>();
		for (Encourage e : encouragesBy(u.user_id, true)) {
			User from = user(e.add_uid);
			if (from != null) {
				guli.add(obj("user_id", from.user_id, "nickname", from.nick_name, "add_user", from.user_id,
						"content", e.content, "pic", photo(from)));
			}
		}
		return ok("", obj("pic", photo(u), "user_id", u.user_id, "nickname", u.nick_name, "sign", u.note,
				"reg_time", u.reg_time, "cnum", u.songs.size(), "gnum", guli.size(), "collect", collect,
				"guli", guli));
	}

	// ---- sleep tests ----

	private Reply test(String ac, Map<String, String> p) {
		int uid = num(p, "user_id");
		User u = user(uid);
		if (uid != 0 && u == null) {
			return fail("用户不存在");
		}
		if (ac.equals("log")) {
			if (u != null) {
				for (Log log : u.logs) {
					if (log.log_id == num(p, "log_id")) {
						return ok("", log.result);
					}
				}
			}
			return fail("记录不存在");
		}
		if (!ac.equals("hand") && !ac.equals("nohand")) {
			return null;
		}
		Test t = test(num(p, "test_id"));
		if (t == null) {
			return fail("测试不存在");
		}
		List<Answer> answers = new ArrayList<Answer>();
		if (ac.equals("hand")) {
			if (t.is_hand != 1) {
				return fail("该测试无需答题");
			}
			try {
				answers = new Gson().fromJson(text(p, "points"), new TypeToken<List<Answer>>() {
				}.getType());
			} catch (JsonParseException e) {
				answers = null;
			}
			if (answers == null || answers.isEmpty()) {
				return fail("答题数据有误");
			}
		} else if (t.is_hand == 1) {
			return fail("该测试需要答题");
		} else if (u == null) {
			return fail("请先登录");
		}
		Map<String, Object> result = score(t, answers, u);
		if (u != null) {
			Log log = new Log();
			log.log_id = nextId++;
			log.test_id = t.test_id;
			log.user_id = u.user_id;
			log.add_time = now();
			log.answers = answers;
			log.result = result;
			u.logs.add(log);
		}
		return ok("", result);
	}

	/**
	 * Scores a test. Hand tests add each answer's option points (the posted points when the option is
	 * unknown); type 1 tests total per question group and the largest group wins; others pick the rule
	 * whose [min, max] holds the total. A no-hand test scores the user's play count.
	 */
	Map<String, Object> score(Test t, List<Answer> answers, User u) {
		int total = 0;
		Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
		for (Question q : t.questions) {
			if (q.group != null && !groups.containsKey(q.group)) {
				groups.put(q.group, 0);
			}
		}
		for (Answer a : answers) {
			int points = a.points;
			String group = null;
			for (Question q : t.questions) {
				if (q.qu_id == a.qu_id) {
					group = q.group;
					for (Option o : q.options) {
						if (o.op_id == a.op_id) {
							points = o.points;
						}
					}
				}
			}
			total += points;
			if (group != null) {
				groups.put(group, groups.get(group) + points);
			}
		}
		if (t.is_hand != 1 && u != null) {
			total = u.b_num;
		}
		String best = null;
		for (Map.Entry<String, Integer> g : groups.entrySet()) {
			if (best == null || g.getValue() > groups.get(best)) {
				best = g.getKey();
			}
		}
		List<Object> points = new ArrayList<Object>();
		if (t.type == 1) {
			for (Map.Entry<String, Integer> g : groups.entrySet()) {
				points.add(obj("title", g.getKey(), "points", g.getValue(), "is", g.getKey().equals(best) ? 1 : 0));
			}
		}
		List<Object> result = new ArrayList<Object>();
		List<Object> renote = new ArrayList<Object>();
		for (int i = 0; i < t.rules.size(); i++) {
			Rule r = t.rules.get(i);
			boolean hit = t.type == 1 ? r.group != null && r.group.equals(best) : total >= r.min && total <= r.max;
			if (hit && result.isEmpty()) {
				result.add(obj("pic", pic("result", t.test_id * 100 + i), "title", r.title, "desc", r.desc));
				for (Map<String, String> tip : r.tips) {
					renote.add(obj("pic", pic("tip", t.test_id * 100 + i), "title", tip.get("title"),
							"desc", tip.get("desc")));
				}
			}
		}
		List<Object> arts = new ArrayList<Object>();
		for (Integer aid : t.articles) {
			if (article(aid) != null) {
				arts.add(articleJson(article(aid)));
			}
		}
		List<Object> music = new ArrayList<Object>();
		for (Integer id : t.songs) {
			if (song(id) != null) {
				music.add(albumMusic(song(id), music.size() + 1));
			}
		}
		int taken = 0;
		for (User each : users) {
			for (Log log : each.logs) {
				taken += log.test_id == t.test_id ? 1 : 0;
			}
		}
		return obj("total", total, "title", t.title, "tnum", t.tnum + taken, "pic", pic("test", t.test_id),
				"note", t.note, "points", points, "type", t.type, "renote", renote, "result", result,
				"article", arts, "music", music, "test_id", t.test_id);
	}
}
