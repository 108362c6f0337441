// Stand-in backend: a small working replacement of the app's HTTP backend,
// on the JDK's HttpServer, bound to 127.0.0.1, answering from in-memory state seeded by seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final String PORT_PROP = "mfxm.stub.port";
	private static StubServer shared;

	private final HttpServer server;
	private final Random random = new Random();
	private JSONObject db;
	private Map<String, String> codes;
	private Map<String, byte[]> files;
	private int seq;
	// the file of the current multipart request
	private byte[] upFile;
	private String upExtension;
	// tests: the path whose next request answers a failure (set through __fail)
	private volatile String fail;

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		reset();
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * If mfxm.stub.port is already set, no server is started here and that port is used as it is.
	 * Otherwise one starts on a free port (0) and its port is stored in that property, so later
	 * calls in the same JVM reuse it. Either way mfxm.server is set to the base URL.
	 */
	public static synchronized String startShared() {
		String port = System.getProperty(PORT_PROP);
		if (port == null) {
			try {
				shared = new StubServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			port = String.valueOf(shared.port());
			System.setProperty(PORT_PROP, port);
		}
		String url = "http://127.0.0.1:" + port + "/";
		System.setProperty("mfxm.server", url);
		return url;
	}

	public static void resetShared() {
		try {
			// Goes over HTTP to __reset instead of calling reset(), so it also works when
			// mfxm.stub.port names a server this JVM did not start. The POST body is empty and the
			// answer is only drained.
			HttpURLConnection c = (HttpURLConnection) new URL(startShared() + "__reset").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().close();
			c.getInputStream().close();
			c.disconnect();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + s.port() + "/");
	}

	private synchronized void reset() {
		try {
			InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
			db = new JSONObject(new String(readAll(in), UTF8));
			in.close();
			seq = 1000;
			// _n numbers the seeded rows from 1001 in this table order. newest() sorts on it, and
			// add() keeps counting from the same seq, so a row added later always sorts as newer
			// than any seeded one.
			for (String t : new String[] {"orders", "evals", "records", "settles", "fans", "items", "users"}) {
				for (JSONObject o : all(t)) {
					o.put("_n", ++seq);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		codes = new HashMap<String, String>();
		files = new HashMap<String, byte[]>();
		fail = null;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			// Collapses repeated slashes and drops the leading one, so "//hair//app/login" becomes
			// "hair/app/login". Every later check, including the __fail match, compares against
			// this cleaned form.
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("test/")) {
				byte[] data = image(path.substring(5));
				send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
						data == null ? new byte[0] : data);
				return;
			}
			if (path.equals("__reset")) {
				reset();
				send(ex, 200, "text/plain", "ok".getBytes(UTF8));
				return;
			}
			if (path.equals("__fail")) {
				fail = parse(new String(body, UTF8)).optString("value");
				send(ex, 200, "application/json; charset=UTF-8", ok(null).toString().getBytes(UTF8));
				return;
			}
			// A __fail value fires once: the first request whose cleaned path equals it gets code
			// 500, and the value is cleared.
			if (path.equals(fail)) {
				fail = null;
				send(ex, 200, "application/json; charset=UTF-8", ans("500", "fail", null).toString().getBytes(UTF8));
				return;
			}
			if (path.startsWith("hair/meifa") || path.startsWith("hair/h5/")) {
				String html;
				synchronized (this) {
					html = htmlPage(path, query(ex.getRequestURI().getRawQuery()));
				}
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF8));
				return;
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			JSONObject ans;
			synchronized (this) {
				upFile = null;
				upExtension = null;
				JSONObject in = type != null && type.toLowerCase(Locale.US).startsWith("multipart/")
						? multipart(body, type) : parse(new String(body, UTF8));
				// The hair/ prefix is optional, so "hair/app/login" and "app/login" reach the same
				// endpoint. The upload fields are cleared and the route runs under the same lock,
				// because multipart() leaves the file in upFile for saveUpload() within this one
				// request.
				ans = route(path.startsWith("hair/") ? path.substring(5) : path, in);
			}
			send(ex, 200, "application/json; charset=UTF-8", ans.toString().getBytes(UTF8));
		} catch (Exception e) {
			e.printStackTrace();
			// A thrown exception is still answered with HTTP 200, carrying code "500" and the
			// exception's simple class name as message.
			send(ex, 200, "application/json; charset=UTF-8",
					("{\"code\":\"500\",\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(UTF8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/** The body: "json=" + JSON (raw or URL-encoded), bare JSON, or empty. Unreadable JSON counts as empty. */
	private static JSONObject parse(String body) {
		String b = body.trim();
		if (b.startsWith("json=")) {
			b = b.substring(5).trim();
		} else if (b.startsWith("json%3D") || b.startsWith("json%3d")) {
			b = b.substring(7).trim();
		}
		try {
			if (!b.startsWith("{")) {
				b = URLDecoder.decode(b, "UTF-8").trim();
				if (b.startsWith("json=")) {
					b = b.substring(5).trim();
				}
			}
			return b.startsWith("{") ? new JSONObject(b) : new JSONObject();
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** multipart/form-data: the first text field holding JSON is the request, the first file part the upload. */
	private JSONObject multipart(byte[] body, String type) {
		JSONObject in = new JSONObject();
		int bi = type.toLowerCase(Locale.US).indexOf("boundary=");
		if (bi < 0) {
			return in;
		}
		String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		String all = new String(body, LATIN1);
		boolean found = false;
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h).toLowerCase(Locale.US);
			String data = part.substring(h + 4);
			if (data.endsWith("\r\n")) {
				data = data.substring(0, data.length() - 2);
			}
			int fn = head.indexOf("filename=\"");
			if (fn >= 0) {
				if (upFile == null) {
					// The body was decoded as ISO-8859-1, which maps each byte to one char, so
					// getBytes(LATIN1) gives back the file's exact bytes. Only the first file part
					// is kept, and a name without a dot counts as ".jpg".
					upFile = data.getBytes(LATIN1);
					String orig = part.substring(fn + 10, part.indexOf('"', fn + 10));
					upExtension = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')).toLowerCase(Locale.US) : ".jpg";
				}
			} else if (!found) {
				JSONObject j = parse(new String(data.getBytes(LATIN1), UTF8));
				if (j.length() > 0) {
					in = j;
					found = true;
				}
			}
		}
		return in;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- images and pages

	private synchronized byte[] image(String path) {
		path = path.replaceFirst("^/+", "");
		if (files.containsKey(path)) {
			return files.get(path);
		}
		// A seed/ path that is not an upload gets a generated PNG coloured from the path's
		// hashCode, so seeded image names need no files. A seed/ path with another extension, such
		// as ".jpg", gives null, which becomes a 404.
		return path.startsWith("seed/") && (path.endsWith(".png") || !path.contains(".")) ? png(path.hashCode()) : null;
	}

	/** A 48x48 solid-colour PNG, colour taken from the seed. */
	static byte[] png(int seed) {
		int w = 48;
		Random r = new Random(seed);
		byte[] rgb = {(byte) (40 + r.nextInt(200)), (byte) (40 + r.nextInt(200)), (byte) (40 + r.nextInt(200))};
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				System.arraycopy(rgb, 0, raw, y * (1 + 3 * w) + 1 + 3 * x, 3);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(LATIN1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int4(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		int4(out, (int) crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private String htmlPage(String path, Map<String, String> q) {
		String title = "美发";
		String text = "";
		String img = "";
		JSONObject o;
		if (path.contains("meifaInformation") && (o = find("infos", "informationId", q.get("informationId"))) != null) {
			title = s(o, "title");
			text = s(o, "writer") + " " + s(o, "createTime") + "<p>" + s(o, "content") + "</p>";
			img = s(o, "imageFile");
		} else if (path.contains("meifaAdvert") && (o = find("adverts", "advertId", q.get("advertId"))) != null) {
			title = s(o, "name");
			text = "<p>" + s(o, "remark") + "</p>";
			img = s(o, "imageFile");
		} else if (path.contains("info.html") && (o = find("users", "userId", q.get("hairid"))) != null) {
			title = s(o, "fullName");
			text = "<p>" + s(o, "userLocation") + " " + s(o, "userRecommend") + "</p>";
			img = s(o, "headFile");
		} else if (path.contains("register.html")) {
			title = "注册";
			text = "<p>邀请码：" + q.get("recode") + "</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + (img.isEmpty() ? "" : "<img src=\"/test/" + img + "\">") + text + "</body></html>";
	}

	// ---------------------------------------------------------------- state helpers

	private List<JSONObject> all(String table) {
		JSONArray a = db.optJSONArray(table);
		if (a == null) {
			a = new JSONArray();
			put(db, table, a);
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	private JSONObject find(String table, String key, String val) {
		if (val == null || val.isEmpty()) {
			return null;
		}
		for (JSONObject o : all(table)) {
			if (val.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	private JSONObject add(String table, String prefix, Object... kv) {
		JSONObject o = obj(kv);
		put(o, "_n", ++seq);
		if (prefix != null) {
			put(o, "id", prefix + seq);
		}
		put(o, "createTime", now());
		all(table);
		db.optJSONArray(table).put(o);
		return o;
	}

	private void remove(String table, JSONObject o) {
		JSONArray a = new JSONArray();
		for (JSONObject x : all(table)) {
			if (x != o) {
				a.put(x);
			}
		}
		put(db, table, a);
	}

	private static List<JSONObject> newest(List<JSONObject> l) {
		Collections.sort(l, (a, b) -> b.optInt("_n") - a.optInt("_n"));
		return l;
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String s(JSONObject o, String k) {
		return o == null ? "" : o.optString(k, "");
	}

	/** A request value. */
	private static String v(JSONObject o, String k) {
		return s(o, k);
	}

	private static double d(String t) {
		try {
			return Double.parseDouble(t.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static String money(double x) {
		return String.format(Locale.US, "%.2f", x);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static List<JSONObject> page(List<JSONObject> l, JSONObject val) {
		int num = (int) d(s(val, "pageNum"));
		int size = (int) d(s(val, "pageSize"));
		num = num < 1 ? 1 : num;
		size = size < 1 ? 10 : size;
		int from = Math.min((num - 1) * size, l.size());
		return l.subList(from, Math.min(from + size, l.size()));
	}

	private static JSONArray arr(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.put(o);
		}
		return a;
	}

	private static JSONObject ans(String code, String message, Object value) {
		JSONObject r = obj("code", code, "message", message);
		if (value != null) {
			put(r, "value", value);
		}
		return r;
	}

	private static JSONObject ok(Object value) {
		return ans("200", "成功", value);
	}

	/** Metres between the user's place and the request coordinates; "" when either is missing. */
	private static String distance(JSONObject u, String lon, String lat) {
		double lo1 = d(lon), la1 = d(lat), lo2 = d(s(u, "longitude")), la2 = d(s(u, "latitude"));
		if (Double.isNaN(lo1 + la1 + lo2 + la2)) {
			return "";
		}
		double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
		return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)))));
	}

	private String star(JSONObject u) {
		double sum = 0;
		int n = 0;
		for (JSONObject e : all("evals")) {
			if (s(e, "passiveOwnerId").equals(s(u, "userId")) && !Double.isNaN(d(s(e, "grade")))) {
				sum += d(s(e, "grade"));
				n++;
			}
		}
		String seed = s(u, "userStar");
		return n > 0 ? String.format(Locale.US, "%.1f", sum / n) : Double.isNaN(d(seed)) ? "0" : seed;
	}

	private int sold(JSONObject u) {
		int n = 0;
		for (JSONObject o : all("orders")) {
			if (s(o, "sellerId").equals(s(u, "userId")) && Arrays.asList("20", "40", "50").contains(s(o, "orderState"))) {
				n++;
			}
		}
		return n;
	}

	private String minPrice(JSONObject u) {
		double min = Double.NaN;
		for (JSONObject i : all("items")) {
			if (s(i, "ownerId").equals(s(u, "userId")) && !(d(s(i, "price")) >= min)) {
				min = d(s(i, "price"));
			}
		}
		return Double.isNaN(min) ? "" : min == Math.rint(min) ? String.valueOf((long) min) : String.valueOf(min);
	}

	private static String sexStr(JSONObject u) {
		int x = u == null ? 0 : u.optInt("sex");
		return x == 1 ? "男" : x == 2 ? "女" : "";
	}

	/** The hairdresser row. */
	private JSONObject hairdresserRow(JSONObject u, String lon, String lat) {
		JSONObject o = obj("orderType", "", "orderColumns", "", "type", s(u, "userType"), "sexStr", sexStr(u),
				"minPrice", minPrice(u), "distance", u == null ? "" : distance(u, lon, lat),
				"userStar", u == null ? "0" : star(u), "orderCount", u == null ? "0" : String.valueOf(sold(u)));
		for (String k : new String[] {"userLogin", "fullName", "userId", "mobilephone", "headFile", "userRecommend",
				"userYears", "userShi", "userQu", "userLocation", "userType", "userStore", "storeAdmin", "longitude",
				"latitude"}) {
			put(o, k, s(u, k));
		}
		return o;
	}

	private String typeName(String typeId) {
		return s(find("types", "typeId", typeId), "typeName");
	}

	private JSONObject itemRow(JSONObject i, String lon, String lat, boolean full) {
		JSONObject owner = find("users", "userId", s(i, "ownerId"));
		JSONObject o = obj("ownerLevelId", "", "flag", "0", "distance", owner == null ? "" : distance(owner, lon, lat));
		for (String k : new String[] {"itemId", "itemName", "price", "imageFile", "details", "sellNums", "ownerId",
				"itemType"}) {
			put(o, k, s(i, k));
		}
		if (full) {
			put(o, "location", s(owner, "userLocation"));
			put(o, "starLevel", owner == null ? "0" : star(owner));
		}
		return o;
	}

	private JSONObject orderRow(JSONObject o) {
		JSONObject buyer = find("users", "userId", s(o, "buyerId"));
		JSONObject seller = find("users", "userId", s(o, "sellerId"));
		List<String> names = new ArrayList<String>(), types = new ArrayList<String>();
		String file = "";
		JSONArray items = o.optJSONArray("items");
		for (int k = 0; items != null && k < items.length(); k++) {
			JSONObject i = find("items", "itemId", items.optString(k));
			if (i != null) {
				names.add(s(i, "itemName"));
				types.add(typeName(s(i, "itemType")));
				file = file.isEmpty() ? s(i, "imageFile") : file;
			}
		}
		String state = s(o, "orderState");
		boolean paid = !s(o, "payTime").isEmpty();
		return obj("orderType", "", "orderColumns", "", "type", "", "buyerName", s(buyer, "fullName"),
				"sellerName", s(seller, "fullName"), "buyerPhone", s(buyer, "mobilephone"),
				"sellerPhone", s(seller, "mobilephone"), "sellerHeadFile", s(seller, "headFile"), "productFile", file,
				"payTime", s(o, "payTime"), "sellerStar", seller == null ? "0" : star(seller),
				"sellerCount", seller == null ? "0" : String.valueOf(sold(seller)), "sellerYear", s(seller, "userYears"),
				"sellerType", s(seller, "userType"), "productType", join(types), "productName", join(names),
				"sellerPrice", s(o, "targetPrice"), "id", s(o, "id"), "targetCode", s(o, "targetCode"), "flag", "0",
				"createTime", s(o, "createTime"), "createTimeStr", s(o, "createTime"),
				"updateTime", s(o, "updateTime"), "updateTimeStr", s(o, "updateTime"), "remarks", "",
				"targetPrice", s(o, "targetPrice"), "targetPriceUnit", "元", "targetSellUnit", "次",
				"targetNums", String.valueOf(items == null ? 0 : items.length()), "buyerId", s(o, "buyerId"),
				"buyerLevelId", "", "sellerId", s(o, "sellerId"), "sellerLevelId", s(seller, "fullName"),
				"targetInfo", targetInfo(items), "payCode", paid ? "balance" : "", "payName", paid ? "余额支付" : "",
				"serviceCode", "", "serviceName", join(names), "checkStatus", "", "payStatus", paid ? "1" : "0",
				"serviceStatus", state, "lastStatus", "", "orderState", state);
	}

	private static String targetInfo(JSONArray items) {
		JSONArray a = new JSONArray();
		for (int k = 0; items != null && k < items.length(); k++) {
			a.put(obj("id", items.optString(k)));
		}
		return a.toString();
	}

	private static String join(List<String> l) {
		StringBuilder b = new StringBuilder();
		for (String x : l) {
			b.append(b.length() == 0 ? "" : ",").append(x);
		}
		return b.toString();
	}

	/** An account record or settlement row. */
	private static JSONObject recordRow(JSONObject r) {
		return obj("orderType", "", "orderColumns", "", "type", "", "id", s(r, "id"), "flag", "0",
				"createTime", s(r, "createTime"), "createTimeStr", s(r, "createTime"), "updateTime", s(r, "createTime"),
				"updateTimeStr", s(r, "createTime"), "description", s(r, "description"), "ownerId", s(r, "ownerId"),
				"ownerLevelId", "", "fee", s(r, "fee"), "inputOutput", s(r, "inputOutput"), "otherFlags", "",
				"lastStatus", s(r, "lastStatus"), "serialNumber", "SN" + s(r, "createTime").replaceAll("\\D", "") + s(r, "id"),
				"serialType", s(r, "serialType"), "businessId", s(r, "businessId"));
	}

	private void record(String owner, String type, String io, double fee, String business, String text) {
		add("records", "r", "ownerId", owner, "serialType", type, "inputOutput", io, "fee", money(fee),
				"businessId", business, "description", text);
	}

	private String issueCode(String phone) {
		// Gives a six-digit code from 100000 to 999999 and keeps it per phone until app/register
		// removes it. A second request for the same phone replaces the earlier code.
		String c = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, c);
		return c;
	}

	private String saveUpload(String kind) {
		if (upFile == null || upFile.length == 0) {
			return null;
		}
		String p = "upload/" + kind + (++seq) + upExtension;
		files.put(p, upFile);
		return p;
	}

	// ---------------------------------------------------------------- endpoints

	private JSONObject route(String path, JSONObject in) {
		JSONObject val = in.optJSONObject("value");
		val = val == null ? new JSONObject() : val;
		String uid = s(in, "userId");
		switch (path) {
		case "app/advert": {
			List<JSONObject> l = all("adverts");
			Collections.sort(l, (a, b) -> a.optInt("showLevel") - b.optInt("showLevel"));
			JSONArray a = new JSONArray();
			for (JSONObject o : l) {
				a.put(obj("orderType", "", "orderColumns", "", "type", "", "advertId", s(o, "advertId"),
						"name", s(o, "name"), "url", "hair/meifaAdvert/detailForMobile?advertId=" + s(o, "advertId"),
						"remark", s(o, "remark"), "imageFile", s(o, "imageFile"), "createTime", s(o, "createTime"),
						"updateTime", s(o, "createTime"), "updateTimeStr", s(o, "createTime"), "beyondTime", "",
						"showLevel", s(o, "showLevel"), "flag", "0", "location", "1", "createTimeStr", s(o, "createTime")));
			}
			return ok(a);
		}
		case "app/login": {
			String name = v(val, "username"), pass = v(val, "password");
			for (JSONObject u : all("users")) {
				if (!name.isEmpty() && (name.equals(s(u, "userLogin")) || name.equals(s(u, "mobilephone")))
						&& pass.equals(s(u, "userPassword"))) {
					put(u, "lastLoginTime", now());
					return ans("200", "登录成功", obj("token", s(u, "userId"), "userType", s(u, "userType"),
							"recCode", s(u, "recCode")));
				}
			}
			return ans("100", "用户名或密码错误", obj("token", "", "userType", "", "recCode", ""));
		}
		case "app/uservalidation": {
			String phone = v(val, "mobilephone");
			if (phone.isEmpty()) {
				return ans("300", "请输入手机号", obj("token", ""));
			}
			if (find("users", "mobilephone", phone) != null) {
				return ans("300", "此手机号已存在", obj("token", ""));
			}
			return ans("200", "验证码已发送", obj("token", issueCode(phone)));
		}
		case "app/register": {
			String phone = v(val, "mobilephone");
			if (phone.isEmpty() || !v(val, "code").equals(codes.get(phone))) {
				return ans("300", "验证码错误", null);
			}
			if (find("users", "mobilephone", phone) != null) {
				return ans("300", "此手机号已存在", null);
			}
			if (v(val, "userPassword").isEmpty()) {
				return ans("300", "请输入密码", null);
			}
			JSONObject inviter = find("users", "recCode", v(val, "recCode"));
			JSONObject u = add("users", null, "userLogin", phone, "mobilephone", phone, "userPassword",
					v(val, "userPassword"), "userType", "1", "fullName", v(val, "fullName"), "sex", 0,
					"userShi", "天津市", "recBy", inviter == null ? "" : s(inviter, "userId"), "balance", "0.00",
					"productions", new JSONArray(), "certifications", new JSONArray());
			put(u, "userId", "c" + seq);
			put(u, "recCode", "MF" + seq);
			codes.remove(phone);
			return ans("200", "注册成功", null);
		}
		case "app/userChangePass": {
			String phone = v(val, "mobilephone");
			JSONObject u = find("users", "mobilephone", phone);
			if (!val.has("userPassword")) {
				return u == null ? ans("300", "此手机号未注册", obj("token", ""))
						: ans("200", "验证码已发送", obj("token", issueCode(phone)));
			}
			u = u == null ? find("users", "userId", uid) : u;
			if (u == null) {
				return ans("300", "用户不存在", obj("token", ""));
			}
			if (val.has("oldPassword") && !v(val, "oldPassword").equals(s(u, "userPassword"))) {
				return ans("300", "原密码错误", obj("token", ""));
			}
			if (v(val, "userPassword").isEmpty()) {
				return ans("300", "请输入新密码", obj("token", ""));
			}
			put(u, "userPassword", v(val, "userPassword"));
			return ans("200", "密码修改成功", obj("token", s(u, "userId")));
		}
		case "app/page": {
			JSONObject q = val.optJSONObject("user");
			q = q == null ? new JSONObject() : q;
			final String lon = v(q, "longitude"), lat = v(q, "latitude");
			String band = v(q, "minPrice"), name = v(q, "fullName");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : all("users")) {
				JSONObject r = hairdresserRow(u, lon, lat);
				if (!"1".equals(s(u, "userType")) && (v(q, "region").isEmpty() || v(q, "region").equals(s(u, "userQu")))
						&& (v(q, "city").isEmpty() || v(q, "city").equals(s(u, "userShi")))
						&& inBand(s(r, "minPrice"), band) && s(u, "fullName").contains(name)) {
					rows.add(r);
				}
			}
			final boolean byStar = "star".equals(v(q, "orderBy"));
			Collections.sort(rows, (a, b) -> byStar ? Double.compare(d(s(b, "userStar")), d(s(a, "userStar")))
					: Double.compare(dist(a), dist(b)));
			return ok(arr(page(rows, val)));
		}
		case "app/userMessage": {
			JSONObject u = find("users", "userId", v(val, "userId").isEmpty() ? uid : v(val, "userId"));
			JSONObject o = obj("type", s(u, "userType"), "sex", u == null ? 0 : u.optInt("sex"), "flag", 0,
					"updateTime", s(u, "createTime"), "lastLoginDev", "android", "email", "", "birthday", "",
					"remarks", s(u, "userRecommend"), "tags", "", "createTimeStr", s(u, "createTime"),
					"updateTimeStr", s(u, "createTime"), "sexStr", sexStr(u), "city", s(u, "userShi"),
					"region", s(u, "userQu"));
			for (String k : new String[] {"userId", "userLogin", "userPassword", "fullName", "mobilephone", "createTime",
					"lastLoginTime", "headFile", "longitude", "latitude"}) {
				put(o, k, s(u, k));
			}
			return u == null ? ans("300", "用户不存在", o) : ok(o);
		}
		case "app/storeMessage": {
			JSONObject me = find("users", "userId", v(val, "userId").isEmpty() ? uid : v(val, "userId"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject u : all("users")) {
				if (!s(me, "userStore").isEmpty() && s(me, "userStore").equals(s(u, "userStore"))) {
					l.add("0".equals(s(u, "storeAdmin")) ? 0 : l.size(), hairdresserRow(u, "", ""));
				}
			}
			return me == null ? ans("300", "用户不存在", new JSONArray()) : ok(arr(l));
		}
		case "app/hairdresserMessage": {
			JSONObject u = find("users", "userId", v(val, "userId"));
			JSONObject o = hairdresserRow(u, v(val, "longitude"), v(val, "latitude"));
			put(o, "productions", urls(u, "productions"));
			put(o, "certifications", urls(u, "certifications"));
			return u == null ? ans("300", "发型师不存在", o) : ok(o);
		}
		case "app/item/delete": {
			JSONObject i = find("items", "itemId", v(val, "itemId"));
			if (i == null || !uid.isEmpty() && !uid.equals(s(i, "ownerId"))) {
				return ans("300", "项目不存在", null);
			}
			remove("items", i);
			return ans("200", "删除成功", null);
		}
		case "app/item/userItems": {
			String owner = uid.isEmpty() ? v(val, "userId") : uid;
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject i : all("items")) {
				if (s(i, "ownerId").equals(owner)) {
					l.add(itemRow(i, "", "", false));
				}
			}
			return ok(arr(page(l, val)));
		}
		case "app/item/page": {
			String name = v(val, "itemName"), band = v(val, "price");
			int b = (int) d(band);
			// A price value of 1 to 5 picks a band label: for example, 2 gives "100-200", which
			// inBand reads as 100 <= price < 200. Any other value, or a missing one, sets no price
			// filter.
			band = b >= 1 && b <= 5 ? new String[] {"", "0-100", "100-200", "200-400", "400-600", "600-"}[b] : "";
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject i : all("items")) {
				JSONObject owner = find("users", "userId", s(i, "ownerId"));
				String tn = typeName(s(i, "itemType"));
				if ((v(val, "area").isEmpty() || v(val, "area").equals(s(owner, "userQu")))
						&& (v(val, "city").isEmpty() || v(val, "city").equals(s(owner, "userShi")))
						&& (v(val, "itemType").isEmpty() || v(val, "itemType").equals(s(i, "itemType")))
						&& inBand(s(i, "price"), band) && (s(i, "itemName").contains(name) || tn.contains(name))) {
					JSONObject r = itemRow(i, v(val, "longt"), v(val, "lat"), true);
					put(r, "itemTypeName", tn);
					l.add(r);
				}
			}
			Collections.sort(l, (x, y) -> Double.compare(dist(x), dist(y)));
			return ok(arr(page(l, val)));
		}
		case "app/item/info": {
			JSONObject i = find("items", "itemId", v(val, "itemId"));
			JSONObject owner = find("users", "userId", s(i, "ownerId"));
			JSONObject item = itemRow(i, v(val, "longt"), v(val, "lat"), true);
			put(item, "starLevel", (int) Math.round(d(s(item, "starLevel"))));
			JSONObject hair = hairdresserRow(owner, v(val, "longt"), v(val, "lat"));
			JSONArray pro = urls(owner, "productions"), cer = urls(owner, "certifications");
			put(hair, "production", pro.length() > 0 ? pro.optJSONObject(0).optString("url") : "");
			put(hair, "certification", cer.length() > 0 ? cer.optJSONObject(0).optString("url") : "");
			return ans(i == null ? "300" : "200", i == null ? "项目不存在" : "成功", obj("item", item, "hair", hair));
		}
		case "app/item/type/itemList": {
			JSONArray a = new JSONArray();
			for (JSONObject t : all("types")) {
				JSONArray l = new JSONArray();
				for (JSONObject i : all("items")) {
					if (s(i, "ownerId").equals(v(val, "hairId")) && s(i, "itemType").equals(s(t, "typeId"))) {
						l.put(itemRow(i, "", "", true));
					}
				}
				if (l.length() > 0) {
					a.put(obj("typeId", s(t, "typeId"), "typeName", s(t, "typeName"), "itemList", l));
				}
			}
			return ok(a);
		}
		case "app/item/type/list": {
			JSONArray a = new JSONArray();
			for (JSONObject t : all("types")) {
				a.put(obj("typeId", s(t, "typeId"), "typeName", s(t, "typeName")));
			}
			return ok(a);
		}
		case "app/item/edit": {
			String owner = uid.isEmpty() ? v(val, "userId") : uid;
			JSONObject i = find("items", "itemId", v(val, "itemId"));
			if (find("users", "userId", owner) == null || i != null && !owner.equals(s(i, "ownerId"))
					|| !v(val, "itemId").isEmpty() && i == null) {
				return ans("300", "项目不存在", null);
			}
			if (v(val, "itemName").isEmpty() || !(d(v(val, "price")) >= 0)) {
				return ans("300", "请填写项目名称和价格", null);
			}
			if (i == null) {
				i = add("items", null, "ownerId", owner, "sellNums", "0", "imageFile", "");
				put(i, "itemId", "i" + seq);
			}
			for (String k : new String[] {"itemName", "price", "details", "itemType"}) {
				if (val.has(k)) {
					put(i, k, v(val, k));
				}
			}
			String p = saveUpload("item");
			if (p != null) {
				put(i, "imageFile", p);
			}
			return ans("200", "保存成功", null);
		}
		case "app/order/orderSaOrUp":
			return v(val, "id").isEmpty() ? createOrder(val) : changeOrder(val);
		case "app/order/page": {
			JSONObject q = val.optJSONObject("order");
			q = q == null ? new JSONObject() : q;
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : newest(all("orders"))) {
				if ((v(q, "buyerId").isEmpty() || v(q, "buyerId").equals(s(o, "buyerId")))
						&& (v(q, "sellerId").isEmpty() || v(q, "sellerId").equals(s(o, "sellerId")))
						&& (v(q, "orderState").isEmpty() || v(q, "orderState").equals(s(o, "orderState")))
						&& !(v(q, "buyerId") + v(q, "sellerId")).isEmpty()) {
					l.add(o);
				}
			}
			JSONArray a = new JSONArray();
			for (JSONObject o : page(l, val)) {
				a.put(orderRow(o));
			}
			return ok(a);
		}
		case "pay/account": {
			JSONObject o = find("orders", "id", v(val, "orderId"));
			JSONObject buyer = find("users", "userId", s(o, "buyerId"));
			if (o == null || buyer == null || !"10".equals(s(o, "orderState"))) {
				return ans("300", "订单不可支付", null);
			}
			double total = d(s(o, "targetPrice")), bal = d(s(buyer, "balance"));
			// The 1e-9 slack lets a balance that equals the price up to double rounding still pay,
			// leaving 0.00.
			if (bal + 1e-9 < total) {
				return ans("300", "余额不足", null);
			}
			put(buyer, "balance", money(bal - total));
			put(o, "orderState", "20");
			put(o, "payTime", now());
			put(o, "updateTime", now());
			record(s(buyer, "userId"), "20", "1", total, s(o, "id"), "订单支付");
			add("settles", "s", "ownerId", s(o, "sellerId"), "fee", money(total), "businessId", s(o, "id"),
					"lastStatus", "1", "description", "订单结算");
			JSONArray items = o.optJSONArray("items");
			for (int k = 0; items != null && k < items.length(); k++) {
				JSONObject i = find("items", "itemId", items.optString(k));
				if (i != null) {
					put(i, "sellNums", String.valueOf((int) d(s(i, "sellNums")) + 1));
				}
			}
			return ans("200", "支付成功", null);
		}
		case "app/order/orderCount": {
			int[] n = new int[8];
			String[] st = {"60", "40", "70", "50", "80", "20", "10"};
			for (JSONObject o : all("orders")) {
				if (!v(val, "buyerId").isEmpty() && v(val, "buyerId").equals(s(o, "buyerId"))
						|| !v(val, "sellerId").isEmpty() && v(val, "sellerId").equals(s(o, "sellerId"))) {
					n[7]++;
					int k = Arrays.asList(st).indexOf(s(o, "orderState"));
					if (k >= 0) {
						n[k]++;
					}
				}
			}
			return ok(obj("qxdd", "" + n[0], "daipingjia", "" + n[1], "dtk", "" + n[2], "pingjiawanbi", "" + n[3],
					"tkwb", "" + n[4], "daishiyong", "" + n[5], "daizhifu", "" + n[6], "all", "" + n[7]));
		}
		case "app/information": {
			JSONArray a = new JSONArray();
			for (JSONObject o : page(newestByTime(all("infos")), val)) {
				a.put(obj("informationId", s(o, "informationId"), "title", s(o, "title"), "writer", s(o, "writer"),
						"source", s(o, "source"), "imageFile", s(o, "imageFile"), "content", s(o, "content"),
						"createTimeStr", s(o, "createTime"), "browseNums", s(o, "browseNums")));
			}
			return ok(a);
		}
		case "app/addFans":
		case "app/deleteFans": {
			String f = v(val, "followId"), w = v(val, "watchedId");
			JSONObject have = null;
			for (JSONObject o : all("fans")) {
				have = s(o, "followId").equals(f) && s(o, "watchedId").equals(w) ? o : have;
			}
			if (path.equals("app/deleteFans")) {
				if (have == null) {
					return ans("300", "尚未关注", null);
				}
				remove("fans", have);
				return ans("200", "已取消关注", null);
			}
			if (find("users", "userId", f) == null || find("users", "userId", w) == null) {
				return ans("300", "用户不存在", null);
			}
			if (have == null) {
				add("fans", null, "followId", f, "watchedId", w);
			}
			return ans("200", "关注成功", null);
		}
		case "app/evaluate/edit": {
			JSONObject o = find("orders", "id", v(val, "passiveId"));
			if (o == null || !"40".equals(s(o, "orderState"))) {
				return ans("300", "订单不可评价", null);
			}
			if (!v(val, "evaluatorId").equals(s(o, "buyerId")) || !(d(v(val, "grade")) >= 0)) {
				return ans("300", "评价信息有误", null);
			}
			add("evals", "e", "passiveId", s(o, "id"), "passiveOwnerId", s(o, "sellerId"), "evaluatorId",
					s(o, "buyerId"), "content", v(val, "content"), "grade", v(val, "grade"), "evaluatorImg", "");
			put(o, "orderState", "50");
			put(o, "updateTime", now());
			return ans("200", "评价成功", null);
		}
		case "app/getBalance": {
			JSONObject u = find("users", "userId", v(val, "ownerId"));
			double totalIn = 0, totalOut = 0;
			for (JSONObject r : all("records")) {
				if (s(r, "ownerId").equals(s(u, "userId"))) {
					if ("0".equals(s(r, "inputOutput"))) {
						totalIn += d(s(r, "fee"));
					} else {
						totalOut += d(s(r, "fee"));
					}
				}
			}
			JSONObject b = obj("orderType", "", "orderColumns", "", "type", "", "id", "b" + s(u, "userId"), "flag", "0",
					"createTime", s(u, "createTime"), "createTimeStr", s(u, "createTime"), "updateTime", now(),
					"updateTimeStr", now(), "description", "", "ownerId", s(u, "userId"), "ownerLevelId", "",
					"totalBalance", u == null ? "0.00" : money(d(s(u, "balance"))), "totalInput", money(totalIn),
					"totalOutput", money(totalOut), "otherFlags", "");
			return u == null ? ans("300", "用户不存在", b) : ok(b);
		}
		case "pay/callAlipayCharge": {
			JSONObject c = add("charges", "CZ", "ownerId", uid, "fee", v(val, "fee"), "paid", false);
			return ok(obj("out_order_code", s(c, "id"), "body", "账户充值", "fee", v(val, "fee"),
					"notify_url", "hair/pay/alipayNotify"));
		}
		case "pay/callWeixin":
		case "pay/callWeixinCharge": {
			JSONObject c = add("charges", "wx", "ownerId", uid, "orderId", v(val, "orderId"), "fee", v(val, "fee"),
					"paid", false);
			String nonce = Long.toHexString(random.nextLong());
			// appid and partnerid are fixed, and prepayid is this server's charge id, not one
			// issued by WeChat. The sign is the upper-case hex hashCode of id plus nonce, not
			// WeChat Pay's signature over the parameters with a merchant key.
			return ok(obj("appid", "wxstubappid", "partnerid", "1900000000", "prepayid", s(c, "id"), "noncestr", nonce,
					"timestamp", String.valueOf(new Date().getTime() / 1000), "package", "Sign=WXPay",
					"sign", Integer.toHexString((s(c, "id") + nonce).hashCode()).toUpperCase(Locale.US)));
		}
		case "app/getFans": {
			String f = v(val, "followId"), w = v(val, "watchedId");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : newest(all("fans"))) {
				boolean mine = !f.isEmpty() ? f.equals(s(o, "followId")) : !w.isEmpty() && w.equals(s(o, "watchedId"));
				JSONObject u = mine ? find("users", "userId", s(o, f.isEmpty() ? "followId" : "watchedId")) : null;
				if (u != null) {
					JSONObject r = obj("sexStr", sexStr(u), "createTimeStr", s(o, "createTime"), "userStar", star(u),
							"orderCount", String.valueOf(sold(u)), "userYears", s(u, "userYears").isEmpty() ? "0"
									: s(u, "userYears"));
					for (String k : new String[] {"userLogin", "fullName", "userId", "mobilephone", "headFile"}) {
						put(r, k, s(u, k));
					}
					l.add(r);
				}
			}
			return ok(arr(page(l, val)));
		}
		case "app/productionUpdate":
		case "app/touXiangUpdate": {
			JSONObject u = find("users", "userId", v(val, "userId").isEmpty() ? uid : v(val, "userId"));
			if (u == null) {
				return ans("300", "用户不存在", null);
			}
			String p = saveUpload(path.endsWith("touXiangUpdate") ? "head" : "pro");
			if (p == null) {
				return ans("300", "没有收到图片", null);
			}
			if (path.endsWith("touXiangUpdate")) {
				put(u, "headFile", p);
			} else {
				u.optJSONArray("productions").put(p);
			}
			return ans("200", "上传成功", obj("headFile", s(u, "headFile"), "url", p));
		}
		case "app/getAccountDetail": {
			List<String> types = Arrays.asList(v(val, "serialType").split(","));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject r : newest(all("records"))) {
				if (s(r, "ownerId").equals(v(val, "ownerId"))
						&& (v(val, "serialType").isEmpty() || types.contains(s(r, "serialType")))) {
					l.add(recordRow(r));
				}
			}
			return ok(arr(page(l, val)));
		}
		case "app/getcountOfFans": {
			String f = v(val, "followId"), w = v(val, "watchedId");
			int n = 0;
			for (JSONObject o : all("fans")) {
				n += !f.isEmpty() && f.equals(s(o, "followId")) || f.isEmpty() && !w.isEmpty()
						&& w.equals(s(o, "watchedId")) ? 1 : 0;
			}
			return ok(String.valueOf(n));
		}
		case "app/settle": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject r : newest(all("settles"))) {
				if (s(r, "ownerId").equals(v(val, "hairId"))
						&& (v(val, "statue").isEmpty() || v(val, "statue").equals(s(r, "lastStatus")))) {
					JSONObject row = recordRow(r);
					put(row, "serialType", "20");
					put(row, "inputOutput", "0");
					String t = s(r, "createTime");
					put(row, "extendMap", obj("year", t.length() >= 7 ? t.substring(0, 4) : "",
							"month", t.length() >= 7 ? t.substring(5, 7) : ""));
					l.add(row);
				}
			}
			return ok(arr(page(l, val)));
		}
		case "app/settleCount": {
			int[] n = new int[3];
			for (JSONObject r : all("settles")) {
				if (s(r, "ownerId").equals(v(val, "hairId"))) {
					n[0]++;
					n[s(r, "lastStatus").equals("1") ? 1 : 2]++;
				}
			}
			return ok(obj("all", "" + n[0], "need", "" + n[1], "had", "" + n[2]));
		}
		case "app/evaluate/evalueCount": {
			int n = 0;
			for (JSONObject e : all("evals")) {
				n += s(e, "passiveOwnerId").equals(v(val, "ownerId")) ? 1 : 0;
			}
			return ok(obj("count", String.valueOf(n)));
		}
		case "app/recCount": {
			String id = v(val, "userId").isEmpty() ? uid : v(val, "userId");
			int n = 0;
			for (JSONObject u : all("users")) {
				n += !id.isEmpty() && id.equals(s(u, "recBy")) ? 1 : 0;
			}
			return ok(obj("count", String.valueOf(n)));
		}
		case "app/evaluate/page": {
			JSONObject q = val.optJSONObject("order");
			q = q == null ? new JSONObject() : q;
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : newest(all("evals"))) {
				if ((v(q, "passiveOwnerId").isEmpty() || v(q, "passiveOwnerId").equals(s(e, "passiveOwnerId")))
						&& (v(q, "passiveId").isEmpty() || v(q, "passiveId").equals(s(e, "passiveId")))
						&& !(v(q, "passiveOwnerId") + v(q, "passiveId")).isEmpty()) {
					JSONObject who = find("users", "userId", s(e, "evaluatorId"));
					l.add(obj("orderType", "", "orderColumns", "", "type", "", "id", s(e, "id"), "flag", "0",
							"createTime", s(e, "createTime"), "selectcreatestartTime", "", "selectcreateendTime", "",
							"updateTime", s(e, "createTime"), "content", s(e, "content"), "passiveId", s(e, "passiveId"),
							"passiveLevelId", "", "passiveOwnerId", s(e, "passiveOwnerId"), "passiveOwnerLevelId", "",
							"evaluatorId", s(e, "evaluatorId"), "evaluatorLevelId", "", "evaluatorImg",
							s(e, "evaluatorImg"), "lastStatus", "", "grade", s(e, "grade"), "createTimeStr",
							s(e, "createTime"), "updateTimeStr", s(e, "createTime"), "evaluatorName", s(who, "fullName"),
							"evaluatorHeadFile", s(who, "headFile")));
				}
			}
			return ok(arr(page(l, val)));
		}
		default:
			return ans("404", "没有此接口: " + path, null);
		}
	}

	private JSONObject createOrder(JSONObject val) {
		JSONObject buyer = find("users", "userId", v(val, "buyerId"));
		JSONObject seller = find("users", "userId", v(val, "sellerId"));
		JSONArray info;
		try {
			info = new JSONArray(v(val, "targetInfo"));
		} catch (JSONException e) {
			info = new JSONArray();
		}
		JSONArray items = new JSONArray();
		List<String> names = new ArrayList<String>();
		double total = 0;
		for (int k = 0; k < info.length(); k++) {
			JSONObject i = find("items", "itemId", info.optJSONObject(k) == null ? "" : info.optJSONObject(k).optString("id"));
			if (i == null || seller == null || !s(i, "ownerId").equals(s(seller, "userId"))) {
				return ans("300", "服务项目不存在", obj("orderState", ""));
			}
			items.put(s(i, "itemId"));
			names.add(s(i, "itemName"));
			total += d(s(i, "price"));
		}
		if (buyer == null || seller == null || items.length() == 0) {
			return ans("300", buyer == null ? "用户不存在" : "您还没选择服务哦", obj("orderState", ""));
		}
		JSONObject o = add("orders", "o", "buyerId", s(buyer, "userId"), "sellerId", s(seller, "userId"), "items", items,
				"targetPrice", money(total), "orderState", "10", "payTime", "");
		put(o, "targetCode", "MF" + now().replaceAll("\\D", "") + seq);
		put(o, "updateTime", s(o, "createTime"));
		double yue = d(s(buyer, "balance"));
		return ans("200", "下单成功", obj("orderState", "10", "yue", money(yue), "total", money(total),
				"orderCode", s(o, "targetCode"), "fuwu", join(names), "yingfu", money(Math.max(total - yue, 0)),
				"sellerName", s(seller, "fullName"), "orderId", s(o, "id")));
	}

	private JSONObject changeOrder(JSONObject val) {
		JSONObject o = find("orders", "id", v(val, "id"));
		String to = v(val, "orderState");
		// allowed changes: to pay -> cancelled, paid -> to review / awaiting refund, refund done
		String allowed = "10>60 20>40 20>70 70>80";
		// allowed lists moves as "from>to" and is checked with contains, so state 20 with target
		// 70 matches "20>70". The empty-target check is needed because "10>" alone is also
		// contained in the string.
		if (o == null || !allowed.contains(s(o, "orderState") + ">" + to) || to.isEmpty()) {
			return ans("300", o == null ? "订单不存在" : "订单状态不能修改", obj("orderState", ""));
		}
		if (to.equals("80")) {
			// the refund done: the price goes back to the buyer's balance, with a refund record
			JSONObject buyer = find("users", "userId", s(o, "buyerId"));
			double fee = d(s(o, "targetPrice"));
			put(buyer, "balance", money(d(s(buyer, "balance")) + fee));
			record(s(buyer, "userId"), "30", "0", fee, s(o, "id"), "订单退款");
		}
		put(o, "orderState", to);
		put(o, "updateTime", now());
		return ans("200", "订单已更新", obj("orderState", to));
	}

	private JSONArray urls(JSONObject u, String key) {
		JSONArray a = new JSONArray();
		JSONArray l = u == null ? null : u.optJSONArray(key);
		for (int k = 0; l != null && k < l.length(); k++) {
			a.put(obj("url", l.optString(k)));
		}
		return a;
	}

	private static List<JSONObject> newestByTime(List<JSONObject> l) {
		Collections.sort(l, (a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
		return l;
	}

	private static double dist(JSONObject row) {
		double x = d(s(row, "distance"));
		return Double.isNaN(x) ? Double.MAX_VALUE : x;
	}

	/** The price band label "0-100", "100-200", ..., "600-"; "" matches everything. */
	private static boolean inBand(String price, String band) {
		if (band.isEmpty()) {
			return true;
		}
		double p = d(price);
		String[] lh = band.split("-", -1);
		// split with limit -1 keeps the empty tail, so "600-" gives ["600", ""] and an upper bound
		// of Double.MAX_VALUE. An unreadable price is NaN and matches no band.
		double lo = d(lh[0]), hi = lh.length > 1 && !lh[1].trim().isEmpty() ? d(lh[1]) : Double.MAX_VALUE;
		return p >= lo && p < hi;
	}
}
