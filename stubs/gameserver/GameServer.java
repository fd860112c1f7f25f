// Stands in for the game's server: the servicesV2 requests GameManager.makeURL builds, the shop
// page, a dictionary page and the avatar/icon images. A local JDK HttpServer that the app reaches
// through the JVM's http.proxyHost/http.proxyPort; it sees the absolute URL and serves by its last
// path segment. Players, scores and rounds live in memory; boards come from the word lists beside
// this file. Rounds last 120 s of wall-clock time (90 s play, 30 s answers); see clock.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class GameServer {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	// The rounds' clock; a test may point it at its own (e.g. the main looper's) clock.
	public static java.util.function.LongSupplier clock = System::currentTimeMillis;

	private static final String KEY = "REPLACE_WITH_32_BYTE_SECRET_KEY!"; // SimpleCrypto's key
	private static final int[] SCORE = {0, 0, 0, 1, 3, 7, 13, 21, 31, 43, 57};
	private static final String[] SKUS = {"0;tr.com.fugo.kelime.pro.en", "1;tr.com.fugo.kelime.en.nick"};
	private final HttpServer server;
	private final List<String> wordsEn = lines("words_en.txt"), wordsKo = lines("words_ko.txt");
	private final Map<String, String> meanings = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Score> scores = new ArrayList<>();
	private byte[] png;

	static class Player {
		String nick, avatar = "NOAVATAR";
		int xp, pro, rating = 1500;
		int[] inv = new int[100], ach = new int[62], stat = new int[12];
		long seen;
		int level() { return 1 + xp / 1000; }
	}

	static class Score {
		Player p;
		int game, mode, classic, words, time, xp;
		String longest;
		long at = clock.getAsLong();
	}

	private GameServer() throws IOException {
		for (String l : lines("dictionary.txt"))
			meanings.put(l.substring(0, l.indexOf(' ')), l.substring(l.indexOf(' ') + 1));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	public static GameServer start() {
		try {
			GameServer s = new GameServer();
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private static List<String> lines(String name) {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				GameServer.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			return r.lines().filter(l -> !l.isEmpty()).collect(Collectors.toList());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		requests.add(uri.toString());
		String path = uri.getPath(), name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		String type = name.endsWith(".png") ? "image/png" : name.equals("index.php") || name.equals("meaning.php") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
		try {
			Map<String, String> q = new HashMap<>();
			if (uri.getRawQuery() != null)
				for (String kv : uri.getRawQuery().split("&")) {
					String[] p = kv.split("=", 2);
					q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
				}
			if (name.endsWith(".png"))
				body = png();
			else {
				String s = answer(name, path.contains("servicesV2_KO"), q);
				body = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0)
			ex.getResponseBody().write(body);
		ex.close();
	}

	private String answer(String name, boolean ko, Map<String, String> q) throws Exception {
		if (name.equals("meaning.php")) {
			String w = q.get("word").toUpperCase(Locale.ROOT), m = meanings.get(w);
			return "<html><body><h1>" + w + "</h1>" + (m == null ? "" : "<ol><li>" + m + "</li></ol>") + "</body></html>";
		}
		if (name.equals("index.php")) {
			StringBuilder b = new StringBuilder("<html><head><title>Shop</title></head><body>");
			List<String> skus = new ArrayList<>(Arrays.asList(SKUS));
			for (int i = 11; i <= 20; i++)
				skus.add(i + ";tr.com.fugo.kelime.en.avatar" + i);
			for (String s : skus)
				b.append("<p><a href=\"kelimebuy://item;").append(s).append("\">").append(s.substring(s.indexOf("kelime.") + 7)).append("</a></p>");
			return b.append("</body></html>").toString();
		}
		String udid = q.getOrDefault("udid", "");
		if (q.containsKey("udid") && !players.containsKey(udid)) {
			Player p = new Player();
			p.nick = "GUEST" + (1001 + players.size());
			players.put(udid, p);
		}
		Player me = players.get(udid);
		long now = clock.getAsLong();
		if (me != null)
			me.seen = now;
		switch (name) {
		case "stat.php":
			return "OK|" + players.size() + "|" + players.values().stream().filter(p -> now - p.seen < 300000).count();
		case "udidcheck.php":
			return me.level() + "|" + me.nick + "|" + me.level() * 1000 + "|" + me.pro + "|" + (me.level() - 1) * 1000 + "|" + me.xp
					+ "|0|" + me.rating + "|NOAVATAR|" + me.avatar + "|0";
		case "getProfile.php": {
			String[] l0 = new String[35], l2 = new String[12];
			Arrays.fill(l0, "0");
			Arrays.fill(l2, "0");
			l0[0] = me.nick;
			l0[8] = String.valueOf(me.level());
			l0[34] = String.valueOf(me.pro);
			for (int m = 1; m <= 3; m++) {
				int wins = 0, games = 0, top = 0;
				for (Score s : scores)
					if (s.p == me && s.mode == m) {
						int rank = 1 + (int) scores.stream().filter(o -> o.game == s.game && o.mode == s.mode && better(o, s) < 0).count();
						games++;
						wins += rank == 1 ? 1 : 0;
						top += rank <= 10 ? 1 : 0;
					}
				l0[9 + m] = games == 0 ? "-" : String.valueOf(points(me, m, 0));
				l2[3 * m] = String.valueOf(wins);
				l2[3 * m + 1] = String.valueOf(games);
				l2[3 * m + 2] = String.valueOf(top);
			}
			return String.join("|", l0) + "\n-\n" + String.join("|", l2) + "\n" + me.level() + "|" + me.nick + "|" + me.level() * 1000
					+ "|" + (me.level() - 1) * 1000 + "|" + me.xp + "|" + me.avatar + "\n" + me.rating;
		}
		case "stext.php": {
			int t = Integer.parseInt(q.getOrDefault("type", "0"));
			StringBuilder b = new StringBuilder().append(t + 1);
			for (int i = 1; i <= 10; i++)
				b.append('\n').append(board(-(t * 10L + i), ko));
			return b.toString();
		}
		case "info.php": {
			// In a round's last 15 s (its results) the next round is given, as the client asks then
			// for the next board and adds 120 s to the seconds left of this one.
			int id = (int) ((now + 15000) / 120000);
			String plain = id + "\n" + board(id, ko) + "\n" + (120 - now % 120000 / 1000);
			byte[] b = plain.getBytes(StandardCharsets.UTF_8);
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(Arrays.copyOf(b, (b.length + 15) / 16 * 16)));
		}
		case "submit.php": {
			Score s = new Score();
			s.p = me;
			s.game = Integer.parseInt(q.get("gameid"));
			s.mode = Integer.parseInt(q.get("gamemode"));
			s.classic = Integer.parseInt(q.get("classicscore"));
			s.words = Integer.parseInt(q.get("totalwords"));
			s.time = Integer.parseInt(q.get("longestwordtime"));
			s.xp = Integer.parseInt(q.get("xp"));
			s.longest = q.get("longestword");
			scores.removeIf(o -> o.p == me && o.game == s.game && o.mode == s.mode);
			scores.add(s);
			me.xp += s.xp;
			return "OK|" + me.level() + "|" + me.xp + "|" + me.level() * 1000;
		}
		case "resultv2.php": {
			int game = Integer.parseInt(q.get("gameid")), mode = Integer.parseInt(q.get("gamemode"));
			List<Score> round = scores.stream().filter(s -> s.game == game && s.mode == mode).sorted(this::better).collect(Collectors.toList());
			StringBuilder b = new StringBuilder();
			for (Score s : round)
				b.append(String.join("|", s.p.nick, "" + s.p.level(), "" + s.p.pro, "android", s.p.avatar, "" + s.classic, "" + s.words,
						s.longest, "" + s.time, "" + s.mode)).append('\n');
			return b.append(round.size()).append('\n').append(round.stream().filter(s -> s.time < 90000).count()).toString();
		}
		case "high.php": {
			int mode = Integer.parseInt(q.get("gamemode")), tf = Integer.parseInt(q.getOrDefault("timeframe", "0"));
			long since = tf == 0 ? 0 : now - new long[] {0, 1, 7, 30}[tf] * 86400000L;
			Map<Player, Integer> pts = new HashMap<>();
			for (Player p : players.values()) {
				int v = mode == 0 ? p.rating : points(p, mode, since);
				if (mode == 0 || v > 0)
					pts.put(p, v);
			}
			List<Player> list = new ArrayList<>(pts.keySet());
			list.sort((a, b) -> pts.get(b) - pts.get(a));
			StringBuilder b = new StringBuilder();
			for (Player p : list.subList(0, Math.min(50, list.size())))
				b.append(String.join("|", p.nick, "" + pts.get(p), "" + p.pro, "android", p.avatar, "" + p.level())).append('\n');
			int rank = list.indexOf(me);
			return b.append(rank < 0 ? list.size() + 1 : rank + 1).append('|').append(pts.getOrDefault(me, 0)).toString();
		}
		case "udidsave.php": {
			String nick = q.get("nick");
			for (Player p : players.values())
				if (p != me && p.nick.equalsIgnoreCase(nick))
					return "ERR1";
			me.nick = nick;
			return "OK";
		}
		case "setAvatar.php":
			me.avatar = q.get("avatar");
			return "OK";
		case "setRating.php":
			me.rating = (int) Math.round((me.rating + 500 + 2000 * (1 - Double.parseDouble(q.get("per")))) / 2);
			return String.valueOf(me.rating);
		case "makepro.php":
		case "makeunpro.php":
			me.pro = name.equals("makepro.php") ? 1 : 0;
			return "OK";
		case "syncInventory.php":
			if (q.containsKey("index")) {
				int i = Integer.parseInt(q.get("index"));
				me.inv[i] = Math.max(0, me.inv[i] + Integer.parseInt(q.get("n")));
			}
			return Arrays.stream(me.inv).mapToObj(String::valueOf).collect(Collectors.joining("|"));
		case "syncAchievements.php":
			return merge(me.ach, q.get("ach"));
		case "syncStats.php":
			return merge(me.stat, q.get("stat"));
		case "sozluk.php":
			return "http://dictionary.gamestudio.example/sozluk/meaning.php?word=%@\n<ol>[\\s\\S]*?</ol>\n<li>\n<li>[\\s\\S]*?</li>\n<[^>]+>|&nbsp;";
		}
		return null;
	}

	// Keeps the higher of each count; answers every count followed by "|".
	private static String merge(int[] kept, String sent) {
		String[] f = sent.split("\\|");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kept.length; i++) {
			if (i < f.length && f[i].matches("\\d+"))
				kept[i] = Math.max(kept[i], Integer.parseInt(f[i]));
			b.append(kept[i]).append('|');
		}
		return b.toString();
	}

	// Negative when a ranks above b: classic by score, every-word by word count, longest by time.
	private int better(Score a, Score b) {
		return a.mode == 3 ? a.time - b.time : a.mode == 2 ? b.words - a.words : b.classic - a.classic;
	}

	private int points(Player p, int mode, long since) {
		return scores.stream().filter(s -> s.p == p && s.mode == mode && s.at >= since).mapToInt(s -> s.xp).sum();
	}

	/**
	 * A board line as the client splits it: "len:count|..." ~ top classic score ~ word count ~ 16
	 * letters row by row, then every list word traceable on the grid, shorter words first. Example:
	 * "3:2|4:1~5~3~CATSOREDATENLSNO|CAT|RAT|CATS". The same seed always gives the same board.
	 */
	private String board(long seed, boolean ko) {
		Random r = new Random(seed * 2 + (ko ? 1 : 0));
		List<String> list = ko ? wordsKo : wordsEn;
		char[] g = new char[16];
		for (int placed = 0, tries = 0; placed < 4 && tries < 100; tries++)
			if (place(list.get(r.nextInt(list.size())), 0, -1, g, new boolean[16], r))
				placed++;
		String fill = ko ? "ㅇㅏㄴㄱㅣㅡㄹㅅㅓㅗㅁㄷㅜㅎㅂㅈ" : "EEETTAAOOIINNSSRRHLDCUMP";
		for (int i = 0; i < 16; i++)
			if (g[i] == 0)
				g[i] = fill.charAt(r.nextInt(fill.length()));
		TreeSet<String> found = new TreeSet<>(Comparator.comparingInt(String::length).thenComparing(w -> w));
		for (String w : list)
			for (int i = 0; i < 16; i++)
				if (trace(w, 0, i, g, new boolean[16])) {
					found.add(w);
					break;
				}
		Map<Integer, Integer> counts = new TreeMap<>();
		int top = 0;
		for (String w : found) {
			counts.merge(w.length(), 1, Integer::sum);
			top += SCORE[Math.min(w.length(), 10)];
		}
		return counts.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining("|"))
				+ "~" + top + "~" + found.size() + "~" + new String(g) + "|" + String.join("|", found);
	}

	private static boolean near(int a, int b) {
		return a != b && Math.abs(a / 4 - b / 4) <= 1 && Math.abs(a % 4 - b % 4) <= 1;
	}

	// Lays w from letter k on, next to cell last, on free cells or cells already holding the letter.
	private static boolean place(String w, int k, int last, char[] g, boolean[] used, Random r) {
		if (k == w.length())
			return true;
		for (int n = 0, start = r.nextInt(16); n < 16; n++) {
			int i = (start + n * 5) % 16;
			if (used[i] || (last >= 0 && !near(last, i)) || (g[i] != 0 && g[i] != w.charAt(k)))
				continue;
			char old = g[i];
			g[i] = w.charAt(k);
			used[i] = true;
			if (place(w, k + 1, i, g, used, r))
				return true;
			g[i] = old;
			used[i] = false;
		}
		return false;
	}

	private static boolean trace(String w, int k, int i, char[] g, boolean[] used) {
		if (g[i] != w.charAt(k))
			return false;
		if (k == w.length() - 1)
			return true;
		used[i] = true;
		for (int j = 0; j < 16; j++)
			if (!used[j] && near(i, j) && trace(w, k + 1, j, g, used))
				return true;
		used[i] = false;
		return false;
	}

	private byte[] png() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64 * 64; i++)
				img.setRGB(i % 64, i / 64, 0x7f9fbf);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
