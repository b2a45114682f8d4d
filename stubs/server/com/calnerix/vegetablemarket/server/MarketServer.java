/*
 * Stands in for the market's server (the addresses of HttpData: testUrl, picUrl and the rest),
 * which can't be had: a small working replacement on the JDK's HttpServer, listening on
 * 127.0.0.1. Its state (MarketState) is seeded from stubs/server/market-data.json and kept in
 * memory. It answers the paths the app calls, in the JSON shapes the app's parsers read, computing
 * every reply from its state and the request. An SMS gateway is not rebuilt: the verification code
 * it makes is returned in the reply ("verifyCode"), where the app reads it.
 */
package com.calnerix.vegetablemarket.server;

import com.calnerix.vegetablemarket.server.MarketState.Address;
import com.calnerix.vegetablemarket.server.MarketState.Banner;
import com.calnerix.vegetablemarket.server.MarketState.CartLine;
import com.calnerix.vegetablemarket.server.MarketState.Catalog;
import com.calnerix.vegetablemarket.server.MarketState.City;
import com.calnerix.vegetablemarket.server.MarketState.Complaint;
import com.calnerix.vegetablemarket.server.MarketState.Coupon;
import com.calnerix.vegetablemarket.server.MarketState.County;
import com.calnerix.vegetablemarket.server.MarketState.Discount;
import com.calnerix.vegetablemarket.server.MarketState.Evaluation;
import com.calnerix.vegetablemarket.server.MarketState.Greeting;
import com.calnerix.vegetablemarket.server.MarketState.Market;
import com.calnerix.vegetablemarket.server.MarketState.Message;
import com.calnerix.vegetablemarket.server.MarketState.Order;
import com.calnerix.vegetablemarket.server.MarketState.OrderLine;
import com.calnerix.vegetablemarket.server.MarketState.Page;
import com.calnerix.vegetablemarket.server.MarketState.Product;
import com.calnerix.vegetablemarket.server.MarketState.ProductSort;
import com.calnerix.vegetablemarket.server.MarketState.Release;
import com.calnerix.vegetablemarket.server.MarketState.Stall;
import com.calnerix.vegetablemarket.server.MarketState.StallPayment;
import com.calnerix.vegetablemarket.server.MarketState.Ticket;
import com.calnerix.vegetablemarket.server.MarketState.User;
import com.calnerix.vegetablemarket.server.MarketState.Village;
import com.calnerix.vegetablemarket.server.MarketState.WalletEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The market's server for the app under test. start() brings one up on a free port of 127.0.0.1;
 * point the app at it with the system property market.server = url(). The accessors at the end
 * let tests read what the server now holds (a user's cart, orders, addresses, wallet...).
 */
public class MarketServer {

	/** Where HttpData's testUrl puts the server's paths */
	private static final String BASE = "/V2.2";
	/** The port the last server of this JVM listened on: later servers take it again if free */
	private static int lastPort;

	private final HttpServer http;
	private MarketState state;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
	private final Random random = new Random();
	/** The pictures uploaded, by path */
	private final Map<String, byte[]> uploads = new HashMap<>();

	private MarketServer(MarketState state) throws IOException {
		this.state = state;
		HttpServer server = null;
		if (lastPort != 0) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
			} catch (BindException e) {
				server = null;
			}
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		}
		http = server;
		lastPort = http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "market-server");
			t.setDaemon(true);
			return t;
		}));
		routes();
	}

	/** Starts a server with the state of the data file, stubs/server/market-data.json. */
	public static MarketServer start() {
		try {
			MarketServer s = new MarketServer(MarketState.load(dataFile()));
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path dataFile() {
		// The tests run in the project's root; look upwards in case they run below it.
		Path dir = Paths.get("").toAbsolutePath();
		while (dir != null) {
			Path file = dir.resolve("stubs/server/market-data.json");
			if (file.toFile().isFile()) {
				return file;
			}
			dir = dir.getParent();
		}
		return Paths.get("stubs/server/market-data.json");
	}

	/** http://127.0.0.1:PORT, the value for the system property market.server */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/* ================================================================ HTTP */

	/** A request's parameters: the query string's and the form body's. */
	static class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<>();
		/** The files of a multipart body, by field name */
		final Map<String, byte[]> files = new LinkedHashMap<>();

		Req(String path) {
			this.path = path;
		}

		/** The parameter, trimmed; "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/** A refusal: the reply (error_code and error_msg) the request gets instead. */
	static class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final Map<String, Object> reply;

		Refused(String code, String msg) {
			super(msg);
			reply = reply(code, msg);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.contains("/upload/") && "GET".equals(ex.getRequestMethod())) {
				sendPicture(ex, path);
				return;
			}
			Req req = new Req(path.startsWith(BASE + "/") ? path.substring(BASE.length()) : path);
			if (req.path.matches(".*\\.html?") && "GET".equals(ex.getRequestMethod())) {
				sendPage(ex, req.path);
				return;
			}
			readParams(ex, req);
			Function<Req, Map<String, Object>> route = routes.get(req.path);
			Map<String, Object> reply;
			int status = 200;
			if (route == null) {
				status = 404;
				reply = reply("NOT_FOUND", "没有这个接口: " + req.path);
			} else {
				synchronized (this) {
					try {
						reply = route.apply(req);
					} catch (Refused r) {
						reply = r.reply;
					}
				}
			}
			byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] body = gson.toJson(reply("ERROR", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(500, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	private static void readParams(HttpExchange ex, Req req) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, req);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** The fields of a multipart body: a text field's value, a file field's file name and bytes. */
	private static void parseMultipart(byte[] body, String type, Req req) {
		Map<String, String> into = req.params;
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				into.put(name.group(1), file.group(1));
				req.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Pictures: every path under /upload/ is a picture, the one uploaded there, or the file of
	 * stubs/server at that path (a picture that carries a word), or else one drawn in a colour of
	 * its own.
	 */
	private void sendPicture(HttpExchange ex, String path) throws IOException {
		byte[] uploaded;
		synchronized (this) {
			uploaded = uploads.get(path.substring(path.indexOf("/upload/")));
		}
		Path file = dataFile().resolveSibling(path.substring(path.indexOf("/upload/") + 1));
		if (uploaded == null && file.toFile().isFile()) {
			uploaded = java.nio.file.Files.readAllBytes(file);
		}
		if (uploaded != null) {
			ex.getResponseHeaders().set("Content-Type", "image/jpeg");
			ex.sendResponseHeaders(200, uploaded.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(uploaded);
			}
			ex.close();
			return;
		}
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 120, 120);
		g.setColor(color.darker());
		g.fillOval(30, 30, 60, 60);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream out = ex.getResponseBody()) {
			png.writeTo(out);
		}
		ex.close();
	}

	/* ================================================================ replies */

	static Map<String, Object> reply(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error_code", code);
		m.put("error_msg", msg);
		return m;
	}

	static Map<String, Object> ok(String msg) {
		return reply("SUCCESS", msg);
	}

	/** A map of the given keys and values. */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	static String money(BigDecimal m) {
		return MarketState.money(m);
	}

	/** The full address of a picture path of the data. */
	String pic(String path) {
		return path == null || path.isEmpty() ? "" : url() + path;
	}

	String pics(List<String> paths) {
		List<String> urls = new ArrayList<>();
		for (String p : paths) {
			urls.add(pic(p));
		}
		return String.join(",", urls);
	}

	/** The logged-in user the request names in user_id (or the given parameter). */
	User user(Req r, String param) {
		String id = r.p(param);
		if (id.isEmpty()) {
			throw new Refused("NOT_LOGIN", "请先登录");
		}
		User u = state.user(id);
		if (u == null) {
			throw new Refused("USER_NOT_EXIST", "用户不存在");
		}
		return u;
	}

	User user(Req r) {
		return user(r, "user_id");
	}

	static Double number(String s) {
		try {
			return s == null || s.isEmpty() ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int integer(String s, int def) {
		try {
			return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The markets serving the request's position (lat, lng) or city (city_name). */
	List<Market> markets(Req r) {
		return state.marketsFor(number(r.p("lat")), number(r.p("lng")), r.p("city_name"));
	}

	/** One page of a list: page_no counts from the given first page. */
	static <T> List<T> page(List<T> all, Req r, int firstPage, int defaultCount) {
		int no = integer(r.p("page_no"), firstPage) - firstPage;
		int count = integer(r.p("page_count"), defaultCount);
		int from = Math.max(0, no) * count;
		if (from >= all.size() || count <= 0) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	/** A product in the shape of the app's product beans (HomePageShoppingCartModel and the like). */
	Map<String, Object> productJson(Product p) {
		Map<String, Object> m = new LinkedHashMap<>();
		String price = money(MarketState.priceOf(p));
		m.put("id", p.id);
		m.put("name", p.name);
		m.put("spec_name", p.spec_name);
		m.put("spec_value", p.spec_value);
		m.put("sale_price", money(p.price));
		m.put("spec_sale_price", price);
		m.put("jprice", p.soon && p.jprice != null ? money(p.jprice) : "");
		m.put("cost_price", money(p.cost_price));
		m.put("spec_cost_price", money(p.cost_price));
		m.put("bottom_price", money(p.cost_price));
		m.put("spec_bottom_price", money(p.cost_price));
		m.put("stores", p.stores);
		m.put("spec_stores", p.stores);
		m.put("scount", p.scount);
		m.put("cover_pictures", pics(p.pictures));
		m.put("pictures", pics(p.pictures));
		m.put("place", p.place);
		m.put("subTitle", p.subTitle);
		m.put("product_label", p.product_label);
		m.put("particular_intro", p.subTitle);
		m.put("catalog_id", p.catalog_id);
		m.put("supplier_id", p.stall_id);
		m.put("seller_id", p.stall_id);
		m.put("code", p.id);
		m.put("upc_code", p.id);
		m.put("weight", p.spec_value);
		m.put("combination_flag", "0");
		m.put("group_buy_flag", "0");
		m.put("largess_flag", "0");
		return m;
	}

	/* ================================================================ routes */

	private void routes() {
		// start, login, user
		routes.put("/user/userIsExist", this::userIsExist);
		routes.put("/user/verifyCodeM", this::verifyCode);
		routes.put("/user/login", this::login);
		routes.put("/user/detail", this::userDetail);
		// home page
		routes.put("/advertisement/getBanner", this::banner);
		routes.put("/systembase/indexMaiCaiBa", r -> indexMaiCaiBa());
		routes.put("/product/findProductEssence", r -> productList(r, true, false));
		routes.put("/product/findProductSoon", r -> productList(r, false, true));
		routes.put("/product/detailEx", this::productsByIds);
		routes.put("/catshopping/getShopCar", this::othersCarts);
		// buying
		routes.put("/cat/catalogsNew", this::catalogsNew);
		routes.put("/product/findBasPathProduct", this::findBasPathProduct);
		routes.put("/product/getVegetableDetail", this::vegetableDetail);
		routes.put("/product/detail", this::productDetail);
		routes.put("/evalution/getProductEvaluateList", this::productEvaluations);
		routes.put("/product/like", this::searchLike);
		routes.put("/foodSearch/foodSearch", this::foodSearch);
		// cart
		routes.put("/catshopping/getShopPingCountNew", this::cartCount);
		routes.put("/catshopping/AddShopPingObject", this::addToCart);
		routes.put("/catshopping/syn_cat_good", this::synCart);
		routes.put("/catshopping/plusminus_cat_good", this::setCartCount);
		routes.put("/catshopping/del_cat_good", this::deleteFromCart);
		routes.put("/catshopping/changeCheck", this::changeCheck);
		routes.put("/catshopping/new_get_cat_good", this::cart);
		// closing an order
		routes.put("/purse_user/times", this::times);
		routes.put("/ticket/getTicketByUserId", this::ticketsForCart);
		routes.put("/ticket/getTicketByPassword", this::ticketByPassword);
		// addresses
		routes.put("/user/getAddressList1", this::addressList);
		routes.put("/user/addAddress1", this::addAddress);
		routes.put("/user/updateAddress1", this::updateAddress);
		routes.put("/user/setDefAddress", this::setDefaultAddress);
		routes.put("/user/deleteAddress", this::deleteAddress);
		// places
		routes.put("/bas_city/getAllBasCity", this::cityList);
		routes.put("/systembase/findxiaoqu", this::poiSearch);
		routes.put("/systembase/findxiaoqukeyword", this::poiSearch);
		routes.put("/user/applyExpressman", this::applyExpressman);
		// choosing a market: a city's counties and their markets
		routes.put("/systembase/countys", this::counties);
		routes.put("/market/getMarketsBuyCountyId", this::marketsOfCounty);
		// orders
		routes.put("/user_order/new_buildOrders", this::buildOrder);
		routes.put("/user_order/payOk", this::payOrder);
		routes.put("/buyserorder/iscanfukuan", this::canPay);
		routes.put("/buyserorder/getAllOrders", r -> orderList(r));
		routes.put("/buyserorder/getWaitPayOrders", r -> orderList(r, "00"));
		routes.put("/buyserorder/getWaitReceiptOrders", r -> orderList(r, "01"));
		routes.put("/buyserorder/getWaitEvaluateOrders", r -> orderList(r, "02"));
		routes.put("/buyserorder/removeOrder", this::cancelOrder);
		routes.put("/buyserorder/deleteOrder", this::deleteOrder);
		routes.put("/userexp_order/selectChildsByParentId", this::childOrders);
		routes.put("/user_order/sureOrder", this::sureOrder);
		routes.put("/userexp_order/updateOrder", this::updateOrder);
		// evaluations
		routes.put("/evalution/evaStarRemark", this::starRemark);
		routes.put("/evalution/evaAdd", this::addEvaluation);
		// my orders: an order's progress, complaints
		routes.put("/user_order/huoquliucheng", this::orderFlow);
		routes.put("/seller/addComplaintMapper", this::addComplaint);
		// wallet, coupons, account
		routes.put("/purse_user/balances", this::balances);
		routes.put("/ticket/getCanUseTicket", this::usableCoupons);
		routes.put("/ticket/getCanNotUseTicket", r -> couponList(r, "cannot"));
		routes.put("/ticket/listOfUser", r -> couponList(r, "can"));
		routes.put("/ticket/beOverdueTicket", r -> couponList(r, "expired"));
		routes.put("/user/setPassword", this::setPassword);
		routes.put("/user/changePassword", this::changePassword);
		routes.put("/user/updateEx", this::updateNickname);
		routes.put("/user/update", this::updateUser);
		routes.put("/user/uploadFace", this::uploadPicture);
		// message centre
		routes.put("/orgmessage/getNewMessageByType", this::newestMessage);
		routes.put("/orgmessage/getMessagesByPage", this::messagesByPage);
		routes.put("/orgmessage/deleteOneMessageById", this::deleteMessage);
		// stall pages, their offers and follows
		routes.put("/seller/SellerInfo", this::sellerInfo);
		routes.put("/seller/detail", this::sellerDetail);
		routes.put("/seller/sellerSameProduct", this::sellerSameProduct);
		routes.put("/seller/SellerCatalogs", this::sellerCatalogs);
		routes.put("/cat/ProductSorts", this::productSorts);
		routes.put("/product/SellerProductSearchs", this::sellerProducts);
		routes.put("/product/SellerProductSearchKeyWords", this::sellerKeyWords);
		routes.put("/catshopping/CartProducts", this::stallCart);
		routes.put("/catshopping/Discounts", this::discounts);
		routes.put("/seller/userAttSeller", this::follow);
		routes.put("/seller/userFavoriteList", this::followList);
		routes.put("/seller/userUNFavorite", this::unfollow);
		// checkout and payment: the balance of order closing, paying a stall directly, the pay
		// result's tip, resetting the pay password
		routes.put("/catshopping/to_balance", this::toBalance);
		routes.put("/user_order/addOrdersXx", this::addStallPayment);
		routes.put("/user_order/payOkXx", this::payStall);
		routes.put("/seller/finddetail", this::payCodeStall);
		routes.put("/buyserorder/getTiShi", this::payTip);
		routes.put("/user/zhuser", this::resetPayPassword);
		// wallet withdrawals and the app's version (settings)
		routes.put("/cash/withdrawCash", this::withdrawCash);
		routes.put("/purse_user/getAndroid", this::androidVersion);
		// courier: applying, the courier's home, taking and delivering orders, addresses, wallet
		routes.put("/user/realNameVer", this::realNameVer);
		routes.put("/user/cardUrl", this::cardUrl);
		routes.put("/user/expUserRanking", this::courierRanking);
		routes.put("/user/expAddressList", this::expAddressList);
		routes.put("/user/expAddAdderss", this::addExpAddress);
		routes.put("/user/updateExpAddress", this::updateExpAddress);
		routes.put("/user/delExpAdderss", this::deleteExpAddress);
		routes.put("/user/setExpDefAddress", this::setExpDefAddress);
		routes.put("/village/list", this::villageList);
		routes.put("/market/list", this::marketList);
		routes.put("/userexp_order/getIsOkCount", this::courierOrderCount);
		routes.put("/userexp_order/getNearOrderCount", this::nearOrderCount);
		routes.put("/userexp_order/getISOKOrder", this::takesLeft);
		routes.put("/userexp_order/getOneOrder", this::openOrder);
		routes.put("/userexp_order/getOrderAllList", this::courierOrders);
		routes.put("/userexp_order/getOrderdaisong", this::courierOrders);
		routes.put("/userexp_order/getOrderParentAllList", this::courierOrders);
		routes.put("/ord_order_list/getOrdOrderList", this::stallLines);
	}

	/* ---------------------------------------------------------------- login */

	private static boolean isMobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	private Map<String, Object> userIsExist(Req r) {
		String mobile = r.p("mobile");
		if (!isMobile(mobile)) {
			throw new Refused("MOBILE_ERROR", "手机号码格式不正确");
		}
		Map<String, Object> m = ok("查询成功");
		m.put("exist_flag", state.userByMobile(mobile) == null ? "0" : "1");
		return m;
	}

	private Map<String, Object> verifyCode(Req r) {
		String mobile = r.p("mobile");
		if (!isMobile(mobile)) {
			throw new Refused("MOBILE_ERROR", "手机号码格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		state.codes.put(mobile, code);
		Map<String, Object> m = ok("验证码已发送");
		m.put("verifyCode", code);
		return m;
	}

	/** Logs in with the code last sent to the mobile; an unknown mobile is registered. */
	private Map<String, Object> login(Req r) {
		String mobile = r.p("mobile");
		String code = r.p("codeM");
		if (!isMobile(mobile)) {
			throw new Refused("MOBILE_ERROR", "手机号码格式不正确");
		}
		if (code.isEmpty() || !code.equals(state.codes.get(mobile))) {
			throw new Refused("CODE_ERROR", "验证码错误，请重新获取验证码");
		}
		state.codes.remove(mobile);
		User u = state.userByMobile(mobile);
		if (u == null) {
			u = new User();
			u.id = state.newId();
			u.mobile = mobile;
			u.nick_name = mobile;
			u.sex = "1";
			u.realname = "";
			u.user_id_num = "";
			u.user_photo = "";
			u.e_purse_password = "";
			u.expressman_flag = "0";
			u.create_date = MarketState.now();
			state.users.add(u);
		}
		if (!r.p("mobile_sn").isEmpty()) {
			u.mobile_sn = r.p("mobile_sn");
		}
		Map<String, Object> m = ok("登录成功");
		m.put("model", Collections.singletonList(userJson(u)));
		return m;
	}

	Map<String, Object> addressJson(Address a) {
		Village v = state.village(a.village_id);
		County county = state.county(v.county_id);
		City city = state.city(v.city_id);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", a.id);
		m.put("user_id", a.user_id);
		m.put("consignee", a.consignee);
		m.put("mobile", a.mobile);
		m.put("house_number", a.house_number);
		m.put("poi_id", v.id);
		m.put("default_flag", a.default_flag);
		m.put("lat", String.valueOf(v.lat));
		m.put("lng", String.valueOf(v.lng));
		m.put("province_id", city.province_id);
		m.put("province_name", city.province_name);
		m.put("city_id", city.id);
		m.put("city_name", city.name);
		m.put("county_id", county.id);
		m.put("county_name", county.name);
		m.put("village_id", v.id);
		m.put("village_name", v.name);
		m.put("address", v.address + a.house_number);
		m.put("salPoiEntity", poiJson(v));
		return m;
	}

	/** A place (小区) in the shape of the app's PoiBean; location is "lat,lng". */
	Map<String, Object> poiJson(Village v) {
		return map("id", v.id, "name", v.name, "address", v.address,
				"location", v.lat + "," + v.lng, "pname", v.pname,
				"cityname", state.city(v.city_id).name, "adname", state.county(v.county_id).name);
	}

	Map<String, Object> userJson(User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", u.id);
		m.put("mobile", u.mobile);
		m.put("nick_name", u.nick_name);
		m.put("sex", u.sex);
		m.put("realname", u.realname);
		m.put("user_id_num", u.user_id_num);
		m.put("user_photo", u.user_photo);
		m.put("id_zphoto", u.id_zphoto);
		m.put("id_fphoto", u.id_fphoto);
		m.put("e_purse_password", u.e_purse_password);
		m.put("expressman_flag", u.expressman_flag);
		m.put("is_msg_remind", u.is_msg_remind);
		m.put("is_activity_remind", u.is_activity_remind);
		m.put("balance", money(u.balance));
		m.put("create_date", u.create_date);
		int goods = 0;
		for (Evaluation e : state.evaluations) {
			if (u.id.equals(e.courier_id) && number(e.score) != null && number(e.score) >= 4) {
				goods++;
			}
		}
		m.put("good_cnt", String.valueOf(goods));
		Address a = state.defaultAddress(u);
		if (a != null) {
			m.put("defAddress", addressJson(a));
		}
		Address exp = MarketState.defaultOf(u.exp_addresses);
		if (exp != null) {
			m.put("expDefAddress", expAddressJson(exp));
		}
		return m;
	}

	/** The greeting of the hour: the home page shows it above the user's name. */
	private Greeting greeting() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		Greeting best = state.greetings.get(0);
		for (Greeting g : state.greetings) {
			if (g.from <= hour) {
				best = g;
			}
		}
		return best;
	}

	/** The user's profile with the greeting; a logged-out caller (no user_id) gets the greeting only. */
	private Map<String, Object> userDetail(Req r) {
		Greeting g = greeting();
		Map<String, Object> m;
		if (r.p("user_id").isEmpty()) {
			m = new LinkedHashMap<>();
		} else {
			m = userJson(user(r));
		}
		m.put("why", g.why);
		m.put("whyRemark", g.whyRemark);
		Map<String, Object> reply = ok("查询成功");
		reply.put("model", Collections.singletonList(m));
		return reply;
	}

	/* ---------------------------------------------------------------- home page */

	/** The banner of the city (city_name), else the first. */
	private Map<String, Object> banner(Req r) {
		City city = state.cityByName(r.p("city_name"));
		Banner chosen = state.banners.isEmpty() ? null : state.banners.get(0);
		for (Banner b : state.banners) {
			if (city != null && city.id.equals(b.city_id)) {
				chosen = b;
			}
		}
		if (chosen == null) {
			throw new Refused("NO_DATA", "暂无广告");
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modellist", map("id", chosen.id, "c_pic", pic(chosen.c_pic), "jump_url", url() + BASE + chosen.jump_url));
		return m;
	}

	private Map<String, Object> indexMaiCaiBa() {
		MarketState.IndexEntry e = state.indexMaiCaiBa;
		Map<String, Object> m = ok("查询成功");
		m.put("indexIsok", e.indexIsok);
		m.put("indexPath", url() + BASE + e.indexPath);
		m.put("indexPhoto", pic(e.indexPhoto));
		m.put("indexText", e.indexText);
		return m;
	}

	/** Featured or coming-soon products of the markets near the position, in "modelList". */
	private Map<String, Object> productList(Req r, boolean essence, boolean soon) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Product p : state.productsIn(markets(r))) {
			if ((essence && p.essence) || (soon && p.soon)) {
				list.add(productJson(p));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/** The products with the given ids (recently viewed), in "catProductBases". */
	private Map<String, Object> productsByIds(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : r.p("product_ids").split(",")) {
			Product p = state.product(id.trim());
			if (p != null) {
				list.add(productJson(p));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("catProductBases", list);
		return m;
	}

	/**
	 * Ta的购物车: the carts of the other users whose default address is near the position (or in
	 * any market's reach when no position is given), newest users first; page_no counts from 0.
	 */
	private Map<String, Object> othersCarts(Req r) {
		Double lat = number(r.p("lat"));
		Double lng = number(r.p("lng"));
		List<Map<String, Object>> all = new ArrayList<>();
		for (User u : state.users) {
			if (u.cart.isEmpty()) {
				continue;
			}
			Address a = state.defaultAddress(u);
			Village v = a == null ? null : state.village(a.village_id);
			if (lat != null && lng != null && (v == null || MarketState.km(lat, lng, v.lat, v.lng) > 10)) {
				continue;
			}
			List<String> ids = new ArrayList<>();
			List<String> names = new ArrayList<>();
			List<String> covers = new ArrayList<>();
			for (CartLine l : u.cart) {
				Product p = state.product(l.product_id);
				ids.add(p.id);
				names.add(p.name);
				covers.add(pic(p.pictures.get(0)));
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", u.id);
			m.put("name", u.nick_name);
			m.put("head_img", u.user_photo);
			m.put("sex", u.sex);
			m.put("create_time", u.cart_time + ".0");
			m.put("product_id", String.join(",", ids));
			m.put("product_name", String.join(",", names));
			m.put("cover_pictures", String.join(",", covers));
			m.put("pictures", String.join(",", covers));
			m.put("product_num", String.valueOf(ids.size()));
			m.put("product_lat", v == null ? "" : String.valueOf(v.lat));
			m.put("product_lng", v == null ? "" : String.valueOf(v.lng));
			m.put("product_space", v == null ? "" : v.name);
			m.put("sq_id", v == null ? "" : v.id);
			all.add(m);
		}
		Collections.reverse(all);
		Map<String, Object> m = ok("查询成功");
		m.put("model", page(all, r, 0, 20));
		return m;
	}

	/* ---------------------------------------------------------------- buying */

	/** The top categories that have products in the city's markets, in "catalogList". */
	private Map<String, Object> catalogsNew(Req r) {
		List<Product> products = state.productsIn(state.marketsFor(null, null, r.p("city_name")));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Catalog top : state.catalogs) {
			if (!"0".equals(top.parent_id)) {
				continue;
			}
			int count = 0;
			for (Product p : products) {
				if (top.id.equals(state.catalog(p.catalog_id).parent_id)) {
					count++;
				}
			}
			if (count > 0) {
				list.add(map("id", top.id, "name", top.name, "logo", pic(top.logo), "count", String.valueOf(count)));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("catalogList", list);
		return m;
	}

	/**
	 * The sub-categories of a top category with their products near the position, in "modelList";
	 * p_count is the count in the user's cart.
	 */
	private Map<String, Object> findBasPathProduct(Req r) {
		List<Product> products = state.productsIn(markets(r));
		User u = r.p("user_id").isEmpty() ? null : state.user(r.p("user_id"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Catalog sub : state.catalogs) {
			if (!sub.parent_id.equals(r.p("catalog_id"))) {
				continue;
			}
			List<Map<String, Object>> children = new ArrayList<>();
			for (Product p : products) {
				if (!p.catalog_id.equals(sub.id)) {
					continue;
				}
				CartLine line = u == null ? null : state.cartLine(u, p.id);
				children.add(map("id", p.id, "name", p.name, "spec_name", p.spec_name,
						"cover_pictures", pic(p.pictures.get(0)), "jprice", money(MarketState.priceOf(p)),
						"scount", String.valueOf(p.scount), "p_count", line == null ? "" : String.valueOf(line.count)));
			}
			if (!children.isEmpty()) {
				list.add(map("id", sub.id, "name", sub.name, "count", String.valueOf(children.size()), "catlist", children));
			}
		}
		if (list.isEmpty() && state.catalog(r.p("catalog_id")) == null) {
			throw new Refused("CATALOG_NOT_EXIST", "分类不存在");
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/** A product with its stall, and the products bought together with it ("buyOthers"). */
	private Map<String, Object> vegetableDetail(Req r) {
		Product p = state.product(r.p("product_id"));
		if (p == null) {
			throw new Refused("PRODUCT_NOT_EXIST", "商品不存在");
		}
		Map<String, Object> product = productJson(p);
		Stall s = state.stall(p.stall_id);
		product.put("seller_name", s.name);
		product.put("seller_photo", s.seller_photo);
		product.put("market_name", state.market(s.market_id).name);
		// Bought together: the other products of the orders and carts that hold this one
		Map<String, Integer> together = new LinkedHashMap<>();
		for (Order o : state.orders) {
			boolean has = false;
			for (OrderLine l : o.lines) {
				has |= l.product_id.equals(p.id);
			}
			if (has) {
				for (OrderLine l : o.lines) {
					together.merge(l.product_id, 1, Integer::sum);
				}
			}
		}
		for (User u : state.users) {
			if (state.cartLine(u, p.id) != null) {
				for (CartLine l : u.cart) {
					together.merge(l.product_id, 1, Integer::sum);
				}
			}
		}
		together.remove(p.id);
		List<Map<String, Object>> others = new ArrayList<>();
		for (String id : together.keySet()) {
			others.add(productJson(state.product(id)));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("product", product);
		m.put("buyOthers", others);
		return m;
	}

	/** A product for the older detail (VegetableDetailesActivity), with its sales, in "model". */
	private Map<String, Object> productDetail(Req r) {
		Product p = product(r, "product_id");
		Map<String, Object> model = productJson(p);
		model.put("sale_cnt", String.valueOf(p.scount));
		model.put("sale_m_cnt", String.valueOf(p.scount));
		Map<String, Object> m = ok("查询成功");
		m.put("model", model);
		return m;
	}

	private Map<String, Object> evaluationJson(Evaluation e) {
		User u = state.user(e.user_id);
		Product p = state.product(e.product_id);
		return map("cpId", p.id, "cpName", p.name, "cpScore", e.score, "userId", u.id,
				"userName", u.nick_name, "userPhoto", u.user_photo, "evaTime", e.time, "dataJson", e.comment);
	}

	private Map<String, Object> productEvaluations(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Evaluation e : state.evaluations) {
			if (r.p("product_id").equals(e.product_id)) {
				list.add(0, evaluationJson(e));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", String.valueOf(list.size()));
		m.put("model", list);
		return m;
	}

	/* ---------------------------------------------------------------- cart */

	/** The cart's count of goods and their money; a logged-out caller has none. */
	private Map<String, Object> cartCount(Req r) {
		int count = 0;
		BigDecimal money = BigDecimal.ZERO;
		if (!r.p("user_id").isEmpty()) {
			for (CartLine l : user(r).cart) {
				Product p = state.product(l.product_id);
				count += l.count;
				money = money.add(MarketState.priceOf(p).multiply(BigDecimal.valueOf(l.count)));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", count);
		m.put("product_money", money(money));
		return m;
	}

	private Product product(Req r, String param) {
		Product p = state.product(r.p(param));
		if (p == null) {
			throw new Refused("PRODUCT_NOT_EXIST", "商品不存在");
		}
		return p;
	}

	/** Sets the count of a product in the user's cart, checking the stall's stock. */
	private CartLine putInCart(User u, Product p, int count) {
		if (count > p.stores) {
			throw new Refused("STORES_NOT_ENOUGH", "库存不足，仅剩" + p.stores + "份");
		}
		CartLine line = state.cartLine(u, p.id);
		u.cart_time = MarketState.now();
		if (count <= 0) {
			if (line != null) {
				u.cart.remove(line);
			}
			return null;
		}
		if (line == null) {
			line = new CartLine();
			line.product_id = p.id;
			u.cart.add(line);
		}
		line.count = count;
		return line;
	}

	private int countInCart(User u, Product p) {
		CartLine line = state.cartLine(u, p.id);
		return line == null ? 0 : line.count;
	}

	private Map<String, Object> addToCart(Req r) {
		User u = user(r);
		Product p = product(r, "product_id");
		putInCart(u, p, countInCart(u, p) + 1);
		Map<String, Object> m = ok("加入购物车成功");
		m.put("product_id", p.id);
		m.put("product_count", String.valueOf(countInCart(u, p)));
		m.put("count", cartCount(r).get("count"));
		return m;
	}

	/** Puts one more of each product of product_objects (ids, comma-separated) into the cart. */
	private Map<String, Object> synCart(Req r) {
		User u = user(r);
		List<Product> products = new ArrayList<>();
		for (String id : r.p("product_objects").split(",")) {
			Product p = state.product(id.trim());
			if (p == null) {
				throw new Refused("PRODUCT_NOT_EXIST", "商品不存在");
			}
			products.add(p);
		}
		for (Product p : products) {
			putInCart(u, p, countInCart(u, p) + 1);
		}
		return ok("已加入购物车");
	}

	/** Sets the count (the new count, not a step) of a product in the cart. */
	private Map<String, Object> setCartCount(Req r) {
		User u = user(r);
		Product p = product(r, "product_id");
		int count = integer(r.p("count"), -1);
		if (count < 0) {
			throw new Refused("COUNT_ERROR", "数量不正确");
		}
		CartLine line = putInCart(u, p, count);
		Map<String, Object> m = ok("修改成功");
		m.put("product_id", p.id);
		m.put("product_count", String.valueOf(line == null ? 0 : line.count));
		m.put("count", String.valueOf(line == null ? 0 : line.count));
		m.put("money", money(MarketState.priceOf(p).multiply(BigDecimal.valueOf(line == null ? 0 : line.count))));
		return m;
	}

	private Map<String, Object> deleteFromCart(Req r) {
		User u = user(r);
		int removed = 0;
		for (String id : r.p("product_ids").split(",")) {
			CartLine line = state.cartLine(u, id.trim());
			if (line != null) {
				u.cart.remove(line);
				u.cart_time = MarketState.now();
				removed++;
			}
		}
		if (removed == 0) {
			throw new Refused("NOT_IN_CART", "购物车里没有这件商品");
		}
		return ok("删除成功");
	}

	private Map<String, Object> changeCheck(Req r) {
		User u = user(r);
		String check = r.p("is_check");
		if (!"0".equals(check) && !"1".equals(check)) {
			throw new Refused("CHECK_ERROR", "参数错误");
		}
		for (String id : r.p("product_ids").split(",")) {
			CartLine line = state.cartLine(u, id.trim());
			if (line != null) {
				line.is_check = check;
			}
		}
		return ok("修改成功");
	}

	/** Whether a product of the cart can be bought where the goods go: its market reaches there, and it is in stock. */
	private boolean canBuy(Product p, List<Market> reach) {
		return reach.contains(state.marketOf(p)) && p.stores > 0;
	}

	/** The checked goods of the cart that can be bought. */
	private List<CartLine> checkedLines(User u, List<Market> reach) {
		List<CartLine> list = new ArrayList<>();
		for (CartLine l : u.cart) {
			if ("1".equals(l.is_check) && canBuy(state.product(l.product_id), reach)) {
				list.add(l);
			}
		}
		return list;
	}

	private static BigDecimal goodsMoney(MarketState s, List<CartLine> lines) {
		BigDecimal money = BigDecimal.ZERO;
		for (CartLine l : lines) {
			money = money.add(MarketState.priceOf(s.product(l.product_id)).multiply(BigDecimal.valueOf(l.count)));
		}
		return money;
	}

	/** Delivery fee: each market's fee, unless its goods reach its free-delivery money. */
	private BigDecimal fee(List<CartLine> lines) {
		Map<Market, BigDecimal> perMarket = new LinkedHashMap<>();
		for (CartLine l : lines) {
			Product p = state.product(l.product_id);
			perMarket.merge(state.marketOf(p), MarketState.priceOf(p).multiply(BigDecimal.valueOf(l.count)), BigDecimal::add);
		}
		BigDecimal fee = BigDecimal.ZERO;
		for (Map.Entry<Market, BigDecimal> e : perMarket.entrySet()) {
			if (e.getValue().compareTo(e.getKey().free_fee_money) < 0) {
				fee = fee.add(e.getKey().fee);
			}
		}
		return fee;
	}

	/** Whether the user's coupon can be used for goods of this money today. */
	private boolean usable(Ticket t, BigDecimal money) {
		Coupon c = state.coupon(t.coupon_id);
		String today = MarketState.today();
		return !t.used && today.compareTo(c.date_begin) >= 0 && today.compareTo(c.date_end) <= 0
				&& money.compareTo(c.full_amount) >= 0;
	}

	private List<Ticket> ticketsOf(User u) {
		List<Ticket> list = new ArrayList<>();
		for (Ticket t : state.tickets) {
			if (t.user_id.equals(u.id)) {
				list.add(t);
			}
		}
		return list;
	}

	/**
	 * The coupon a discount_collection names ([{"type":"TICKET","id":"5"}]); "1" names none, and
	 * an empty one asks for the best usable coupon.
	 */
	Ticket chosenTicket(User u, String collection, BigDecimal money) {
		if ("1".equals(collection)) {
			return null;
		}
		if (collection.isEmpty()) {
			Ticket best = null;
			for (Ticket t : ticketsOf(u)) {
				if (usable(t, money) && (best == null
						|| state.coupon(t.coupon_id).amount.compareTo(state.coupon(best.coupon_id).amount) > 0)) {
					best = t;
				}
			}
			return best;
		}
		JsonElement json;
		try {
			json = JsonParser.parseString(collection);
		} catch (RuntimeException e) {
			throw new Refused("TICKET_ERROR", "优惠券参数错误");
		}
		if (!json.isJsonArray()) {
			throw new Refused("TICKET_ERROR", "优惠券参数错误");
		}
		for (JsonElement e : (JsonArray) json) {
			String id = e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : "";
			if (id.isEmpty()) {
				continue;
			}
			Ticket t = state.ticket(id);
			if (t == null || !t.user_id.equals(u.id)) {
				throw new Refused("TICKET_NOT_EXIST", "优惠券不存在");
			}
			if (!usable(t, money)) {
				throw new Refused("TICKET_CAN_NOT_USE", "该优惠券不可用");
			}
			return t;
		}
		return null;
	}

	Map<String, Object> ticketJson(Ticket t) {
		Coupon c = state.coupon(t.coupon_id);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", t.id);
		m.put("ticket_id", c.id);
		m.put("sal_ticket_group_id", c.id);
		m.put("user_id", t.user_id);
		m.put("name", c.name);
		m.put("code", c.password);
		m.put("password", c.password);
		m.put("type", c.type);
		m.put("amount", money(c.amount));
		m.put("full_amount", String.valueOf(c.full_amount.intValue())); // the app reads it as a whole number
		m.put("full_flag", c.full_flag);
		m.put("date_begin", c.date_begin);
		m.put("date_end", c.date_end);
		m.put("get_time", t.get_time);
		m.put("create_time", t.get_time);
		m.put("use_time", t.use_time);
		m.put("order_id", t.order_id);
		m.put("is_use", t.used ? "1" : "0");
		m.put("use_glag", t.used ? "1" : "0");
		m.put("delete_flag", "0");
		return m;
	}

	/** A cart line in the shape of the app's ShoppingCartModel. */
	private Map<String, Object> cartLineJson(CartLine l, List<Market> reach) {
		Product p = state.product(l.product_id);
		Map<String, Object> m = productJson(p);
		m.put("cover_pictures", pic(p.pictures.get(0)));
		m.put("q", money(MarketState.priceOf(p)));
		m.put("sp_count", String.valueOf(l.count));
		m.put("pdcount", String.valueOf(l.count));
		m.put("is_check", l.is_check);
		m.put("is_can_buy", canBuy(p, reach) ? "1" : "0");
		m.put("market_name", state.marketOf(p).name);
		m.put("seller_name", state.stall(p.stall_id).name);
		return m;
	}

	/**
	 * The user's cart for the place the goods go to (lat, lng, city_name): its goods, which can be
	 * bought there, the checked count and the money. With discount_collection (the order closing
	 * page) the coupon it names, or the best one, is taken off.
	 */
	private Map<String, Object> cart(Req r) {
		User u = user(r);
		List<Market> reach = markets(r);
		List<Map<String, Object>> all = new ArrayList<>();
		List<Map<String, Object>> checked = new ArrayList<>();
		int count = 0;
		int checkCount = 0;
		boolean allChecked = true;
		boolean anyBuyable = false;
		for (CartLine l : u.cart) {
			Map<String, Object> json = cartLineJson(l, reach);
			all.add(json);
			count += l.count;
			if (canBuy(state.product(l.product_id), reach)) {
				anyBuyable = true;
				if ("1".equals(l.is_check)) {
					checked.add(json);
					checkCount += l.count;
				} else {
					allChecked = false;
				}
			}
		}
		List<CartLine> lines = checkedLines(u, reach);
		BigDecimal goods = goodsMoney(state, lines);
		BigDecimal fee = lines.isEmpty() ? BigDecimal.ZERO : fee(lines);
		BigDecimal discount = BigDecimal.ZERO;
		Map<String, Object> m = ok("查询成功");
		if (r.params.containsKey("discount_collection")) {
			Ticket t = chosenTicket(u, r.p("discount_collection"), goods);
			if (t != null) {
				discount = state.coupon(t.coupon_id).amount;
				m.put("use_ticket", ticketJson(t));
			} else {
				m.put("use_ticket", "");
			}
		}
		BigDecimal due = goods.add(fee).subtract(discount).max(BigDecimal.ZERO);
		m.put("count", String.valueOf(count));
		m.put("check_count", String.valueOf(checkCount));
		m.put("is_all", anyBuyable && allChecked ? "1" : "0");
		m.put("is_fanwei", reach.isEmpty() ? "0" : "1");
		m.put("product_money", money(goods));
		m.put("fee", money(fee));
		m.put("discount", money(discount));
		m.put("all_money", money(due));
		m.put("all_catShopPings", all);
		m.put("check_model", checked);
		m.put("operation_time", MarketState.now());
		return m;
	}

	/* ---------------------------------------------------------------- closing an order */

	/** The delivery times of the market of the user's checked goods (else the first market). */
	private Map<String, Object> times(Req r) {
		Market market = state.markets.get(0);
		if (!r.p("user_id").isEmpty()) {
			for (CartLine l : user(r).cart) {
				if ("1".equals(l.is_check)) {
					market = state.marketOf(state.product(l.product_id));
					break;
				}
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("times", market.times);
		return m;
	}

	/** The user's coupons for goods of the given money: those usable and those not, and the rules' page. */
	private Map<String, Object> ticketsForCart(Req r) {
		User u = user(r);
		BigDecimal money = new BigDecimal(number(r.p("money")) == null ? "0" : r.p("money"));
		List<Map<String, Object>> canUse = new ArrayList<>();
		List<Map<String, Object>> notUse = new ArrayList<>();
		for (Ticket t : ticketsOf(u)) {
			if (t.used) {
				continue;
			}
			(usable(t, money) ? canUse : notUse).add(ticketJson(t));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("can_use_list_model", canUse);
		m.put("not_use_list_model", notUse);
		m.put("ticket_url", url() + BASE + state.ticketRule);
		return m;
	}

	/** Redeems a coupon code: the user gets a coupon of the kind with that code, once. */
	private Map<String, Object> ticketByPassword(Req r) {
		User u = user(r);
		String code = r.p("password");
		Coupon coupon = null;
		for (Coupon c : state.coupons) {
			if (!c.password.isEmpty() && c.password.equalsIgnoreCase(code)) {
				coupon = c;
			}
		}
		if (coupon == null) {
			throw new Refused("TICKET_NOT_EXIST", "兑换码不存在");
		}
		for (Ticket t : ticketsOf(u)) {
			if (t.coupon_id.equals(coupon.id)) {
				throw new Refused("TICKET_HAS_GET", "您已兑换过该优惠券");
			}
		}
		Ticket t = state.giveTicket(u, coupon.id);
		Map<String, Object> m = ok("兑换成功");
		m.put("model", ticketJson(t));
		return m;
	}

	/* ---------------------------------------------------------------- addresses */

	private Map<String, Object> addressList(Req r) {
		User u = user(r);
		List<Map<String, Object>> all = new ArrayList<>();
		for (Address a : u.addresses) {
			// the default address first, where the address screens look for it
			all.add("1".equals(a.default_flag) ? 0 : all.size(), addressJson(a));
		}
		return pageOf(all, r, 20);
	}

	/** One page (page_no from 1) of the list in "modelList", with the count of all in "count". */
	static Map<String, Object> pageOf(List<Map<String, Object>> all, Req r, int defaultCount) {
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", page(all, r, 1, defaultCount));
		m.put("count", String.valueOf(all.size()));
		return m;
	}

	private Village village(Req r, String param) {
		Village v = state.village(r.p(param));
		if (v == null) {
			throw new Refused("POI_NOT_EXIST", "请选择小区");
		}
		return v;
	}

	private void checkContact(Req r) {
		if (r.p("consignee").isEmpty()) {
			throw new Refused("CONSIGNEE_EMPTY", "联系人不能为空");
		}
		if (!isMobile(r.p("mobile"))) {
			throw new Refused("MOBILE_ERROR", "手机号码格式不正确");
		}
	}

	/** A user's new address at the place the parameter place names, with the house number of house. */
	private Address newAddress(Req r, User u, String place, String house) {
		Village v = village(r, place);
		checkContact(r);
		Address a = new Address();
		a.id = state.newId();
		a.user_id = u.id;
		a.village_id = v.id;
		a.house_number = r.p(house);
		a.consignee = r.p("consignee");
		a.mobile = r.p("mobile");
		return a;
	}

	/** A new address at a place (poi_id); the user's first address is the default. */
	private Map<String, Object> addAddress(Req r) {
		User u = user(r);
		Address a = newAddress(r, u, "poi_id", "house_number");
		a.default_flag = u.addresses.isEmpty() ? "1" : "0";
		u.addresses.add(a);
		Map<String, Object> m = ok("保存成功");
		m.put("address_id", a.id);
		m.put("model", addressJson(a));
		return m;
	}

	private Address address(Req r, String param) {
		return found(state.address(r.p(param)));
	}

	private static Address found(Address a) {
		if (a == null) {
			throw new Refused("ADDRESS_NOT_EXIST", "地址不存在");
		}
		return a;
	}

	/** Changes an address's contact, and its place when the parameter place names one. */
	private void updateContact(Req r, Address a, String place) {
		checkContact(r);
		if (!r.p(place).isEmpty()) {
			a.village_id = village(r, place).id;
		}
		a.consignee = r.p("consignee");
		a.mobile = r.p("mobile");
	}

	private Map<String, Object> updateAddress(Req r) {
		Address a = address(r, "id");
		updateContact(r, a, "poi_id");
		a.house_number = r.p("house_number");
		Map<String, Object> m = ok("修改成功");
		m.put("model", addressJson(a));
		return m;
	}

	/**
	 * Makes the user's address the default of its list (the others not), or takes the default
	 * from it.
	 */
	private static Map<String, Object> makeDefault(User u, List<Address> list, Address a, String flag) {
		if (!a.user_id.equals(u.id)) {
			throw new Refused("ADDRESS_NOT_EXIST", "地址不存在");
		}
		if ("1".equals(flag)) {
			for (Address other : list) {
				other.default_flag = "0";
			}
		}
		a.default_flag = "1".equals(flag) ? "1" : "0";
		return ok("设置成功");
	}

	private Map<String, Object> setDefaultAddress(Req r) {
		User u = user(r);
		return makeDefault(u, u.addresses, address(r, "id"), r.p("default_flag"));
	}

	/** Removes the address from its list; when it was the default, the first left is. */
	private static Map<String, Object> remove(List<Address> list, Address a) {
		list.remove(a);
		if ("1".equals(a.default_flag) && !list.isEmpty()) {
			list.get(0).default_flag = "1";
		}
		return ok("删除成功");
	}

	private Map<String, Object> deleteAddress(Req r) {
		Address a = address(r, "address_id");
		return remove(state.user(a.user_id).addresses, a);
	}

	/* ---------------------------------------------------------------- orders */

	/** Minutes an unpaid order waits for its payment */
	private static final int PAY_MINUTES = 30;

	private static boolean timedOut(Order o) {
		return "00".equals(o.status) && System.currentTimeMillis() - o.created > PAY_MINUTES * 60_000L;
	}

	/**
	 * Builds an order of the cart's checked goods (those of product_ids, when given) that can be
	 * bought at the address (address_id), for the arrival time (dispatch_rule) and coupon
	 * (discount_collection) chosen; the goods leave the cart.
	 */
	private Map<String, Object> buildOrder(Req r) {
		User u = user(r);
		String mode = r.p("dispatch_mode").isEmpty() ? "1" : r.p("dispatch_mode");
		Address a = null;
		List<Market> reach;
		if ("3".equals(mode)) {
			reach = markets(r);
		} else {
			a = address(r, "address_id");
			if (!a.user_id.equals(u.id)) {
				throw new Refused("ADDRESS_NOT_EXIST", "地址不存在");
			}
			Village v = state.village(a.village_id);
			reach = state.marketsFor(v.lat, v.lng, null);
		}
		List<CartLine> lines = checkedLines(u, reach);
		if (!r.p("product_ids").isEmpty()) {
			List<String> ids = java.util.Arrays.asList(r.p("product_ids").split(","));
			lines.removeIf(l -> !ids.contains(l.product_id));
		}
		if (lines.isEmpty()) {
			throw new Refused("CART_EMPTY", "没有可以购买的商品，请选择商品或更换收货地址");
		}
		for (CartLine l : lines) {
			Product p = state.product(l.product_id);
			if (l.count > p.stores) {
				throw new Refused("STORES_NOT_ENOUGH", p.name + "库存不足，仅剩" + p.stores + "份");
			}
		}
		BigDecimal goods = goodsMoney(state, lines);
		Ticket t = chosenTicket(u, r.p("discount_collection"), goods);
		Order o = new Order();
		o.id = state.newId();
		o.code = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + o.id;
		o.user_id = u.id;
		o.market_id = state.marketOf(state.product(lines.get(0).product_id)).id;
		o.dispatch_mode = mode;
		o.arrive_time = r.p("dispatch_rule");
		o.comment = r.p("comment");
		if (a != null) {
			Village v = state.village(a.village_id);
			o.address_id = a.id;
			o.consignee = a.consignee;
			o.mobile = a.mobile;
			o.address = state.city(v.city_id).name + state.county(v.county_id).name + v.name + a.house_number;
		} else {
			o.address_id = "";
			o.consignee = u.nick_name;
			o.mobile = u.mobile;
			o.address = "";
		}
		o.created = System.currentTimeMillis();
		o.create_date = MarketState.now();
		o.pickup_code = String.format("%06d", random.nextInt(1_000_000));
		for (CartLine l : lines) {
			Product p = state.product(l.product_id);
			OrderLine ol = new OrderLine();
			ol.product_id = p.id;
			ol.stall_id = p.stall_id;
			ol.name = p.name;
			ol.spec_name = p.spec_name;
			ol.cover = p.pictures.get(0);
			ol.price = MarketState.priceOf(p);
			ol.count = l.count;
			o.lines.add(ol);
			u.cart.remove(l);
		}
		u.cart_time = MarketState.now();
		o.product_money = goods;
		o.fee = "3".equals(mode) ? BigDecimal.ZERO : fee(lines);
		o.discount = t == null ? BigDecimal.ZERO : state.coupon(t.coupon_id).amount;
		o.all_money = goods.add(o.fee).subtract(o.discount).max(BigDecimal.ZERO);
		if (t != null) {
			t.order_id = o.id;
			o.ticket_id = t.id;
		}
		state.orders.add(o);
		Map<String, Object> m = ok("下单成功");
		m.put("order_id", o.id);
		m.put("parent_id", o.id);
		m.put("code", o.code);
		m.put("all_money", money(o.all_money));
		m.put("model", orderJson(o));
		return m;
	}

	private Order order(Req r, String param) {
		Order o = state.order(r.p(param));
		if (o == null || o.deleted) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		return o;
	}

	private Order ownOrder(Req r, String param) {
		User u = user(r);
		Order o = order(r, param);
		if (!o.user_id.equals(u.id)) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		return o;
	}

	/** Pays an unpaid order from the wallet, with the pay password. */
	private Map<String, Object> payOrder(Req r) {
		User u = user(r);
		Order o = order(r, "order_id");
		if (!o.user_id.equals(u.id)) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		if (!"00".equals(o.status)) {
			throw new Refused("ORDER_STATUS_ERROR", "订单已支付或已取消");
		}
		if (timedOut(o)) {
			throw new Refused("ORDER_TIME_OUT", "该订单已超时，请重新下单");
		}
		if (u.e_purse_password == null || u.e_purse_password.isEmpty()) {
			throw new Refused("NO_PASSWORD", "请先设置支付密码");
		}
		if (!u.e_purse_password.equals(r.p("password"))) {
			throw new Refused("PASSWORD_ERROR", "支付密码错误");
		}
		if (o.ticket_id.isEmpty() && !r.p("ticket_id").isEmpty()) {
			Ticket t = state.ticket(r.p("ticket_id"));
			if (t != null && t.user_id.equals(u.id) && t.order_id.isEmpty() && usable(t, o.product_money)) {
				t.order_id = o.id;
				o.ticket_id = t.id;
				o.discount = state.coupon(t.coupon_id).amount;
				o.all_money = o.product_money.add(o.fee).subtract(o.discount).max(BigDecimal.ZERO);
			}
		}
		for (OrderLine l : o.lines) {
			Product p = state.product(l.product_id);
			if (l.count > p.stores) {
				throw new Refused("STORES_NOT_ENOUGH", p.name + "库存不足，仅剩" + p.stores + "份");
			}
		}
		if (u.balance.compareTo(o.all_money) < 0) {
			throw new Refused("BALANCE_NOT_ENOUGH", "余额不足，请先充值");
		}
		u.balance = u.balance.subtract(o.all_money);
		walletEntry(u, o.all_money.negate(), "支付", "订单" + o.code + "支付", o.id);
		for (OrderLine l : o.lines) {
			Product p = state.product(l.product_id);
			p.stores -= l.count;
			p.scount += l.count;
		}
		if (!o.ticket_id.isEmpty()) {
			Ticket t = state.ticket(o.ticket_id);
			t.used = true;
			t.use_time = MarketState.now();
		}
		o.status = "01";
		o.pay_mode = "4";
		o.pay_date = MarketState.now();
		Map<String, Object> m = ok("支付成功");
		m.put("balance", money(u.balance));
		return m;
	}

	private WalletEntry walletEntry(User u, BigDecimal money, String type, String remark, String orderId) {
		WalletEntry w = new WalletEntry();
		w.id = state.newId();
		w.user_id = u.id;
		w.money = money;
		w.type = type;
		w.remark = remark;
		w.order_id = orderId;
		w.time = MarketState.now();
		state.wallet.add(w);
		return w;
	}

	private Map<String, Object> canPay(Req r) {
		Order o = order(r, "order_id");
		Map<String, Object> m = ok("查询成功");
		boolean can = "00".equals(o.status) && !timedOut(o);
		m.put("is_can_buy", can ? "1" : "0");
		if (!can) {
			m.put("error_msg", "该订单已超时，请重新下单");
		}
		return m;
	}

	/** The text the order lists show for an order's state, and the type of its buttons. */
	private String[] stateOf(Order o) {
		boolean self = "3".equals(o.dispatch_mode);
		switch (o.status) {
		case "00":
			return timedOut(o) ? new String[] { "已超时", "" } : new String[] { "待付款", "1" };
		case "01":
			if (self) {
				return new String[] { "待取货", "2" };
			}
			switch (o.dispatch_status) {
			case "00":
				return new String[] { "未接单", "" };
			case "01":
				return new String[] { "待取菜", "" };
			case "02":
				return new String[] { "配送中", "" };
			default:
				return new String[] { "已送达", "3" };
			}
		case "02":
			return new String[] { "待评价", "4" };
		case "09":
			return new String[] { "交易完成", "" };
		default:
			return new String[] { "已取消", "" };
		}
	}

	/** An order in the shape of the order lists' NewOrderBean. */
	Map<String, Object> orderJson(Order o) {
		Market market = state.market(o.market_id);
		User buyer = state.user(o.user_id);
		User courier = o.courier_id.isEmpty() ? null : state.user(o.courier_id);
		String[] st = stateOf(o);
		List<String> stalls = new ArrayList<>();
		List<String> covers = new ArrayList<>();
		int count = 0;
		for (OrderLine l : o.lines) {
			if (!stalls.contains(l.stall_id)) {
				stalls.add(l.stall_id);
			}
			covers.add(pic(l.cover));
			count += l.count;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", o.id);
		m.put("parent_id", o.id);
		m.put("code", o.code);
		m.put("user_id", o.user_id);
		m.put("order_user_id", o.user_id);
		m.put("create_user_id", o.user_id);
		m.put("order_user_name", o.consignee);
		m.put("order_user_phone", o.mobile);
		m.put("market_id", o.market_id);
		m.put("market_name", market.name);
		m.put("product_money", money(o.product_money));
		m.put("dispatch_fee", money(o.fee));
		m.put("discount_money", o.discount.doubleValue());
		m.put("all_money", o.all_money.doubleValue());
		m.put("status", o.status);
		m.put("dispatch_status", o.dispatch_status);
		m.put("pay_status", "00".equals(o.status) || "99".equals(o.status) && o.pay_date.isEmpty() ? "0" : "1");
		m.put("pay_mode", o.pay_mode);
		m.put("dispatch_mode", o.dispatch_mode);
		m.put("peiSongStatus", "3".equals(o.dispatch_mode) ? "自提" : "配送");
		m.put("dispatch_rule", o.arrive_time);
		m.put("remark", o.comment);
		m.put("rightShow", st[0]);
		m.put("orderType", st[1]);
		m.put("seller_count", stalls.size());
		m.put("product_type_count", o.lines.size());
		m.put("product_count", count);
		m.put("cover_pictures", String.join(",", covers));
		m.put("pictures", String.join(",", covers));
		m.put("dispatch_id", o.courier_id);
		m.put("dispatch_name", courier == null ? "" : o.courier_name);
		m.put("dispatch_no", courier == null ? "" : courier.mobile);
		m.put("offline_password", o.pickup_code);
		m.put("create_date", o.create_date);
		m.put("order_date", o.create_date);
		m.put("receive_date", o.receive_date);
		long left = "00".equals(o.status) ? Math.max(0, PAY_MINUTES * 60_000L - (System.currentTimeMillis() - o.created)) / 1000 : 0;
		m.put("daojishi", String.valueOf(left));
		m.put("deleteflag", o.deleted ? "1" : "0");
		m.put("refund_flag", "0");
		return m;
	}

	/** The part of an order that one stall prepares (the sub-orders of selectChildsByParentId). */
	Map<String, Object> childOrderJson(Order o, String stallId, boolean first) {
		Stall s = state.stall(stallId);
		Map<String, Object> m = orderJson(o);
		BigDecimal goods = BigDecimal.ZERO;
		List<Map<String, Object>> lines = new ArrayList<>();
		List<String> covers = new ArrayList<>();
		int count = 0;
		int grams = 0;
		for (OrderLine l : o.lines) {
			if (!l.stall_id.equals(stallId)) {
				continue;
			}
			BigDecimal lineMoney = l.price.multiply(BigDecimal.valueOf(l.count));
			goods = goods.add(lineMoney);
			count += l.count;
			grams += grams(state.product(l.product_id)) * l.count;
			covers.add(pic(l.cover));
			Product p = state.product(l.product_id);
			lines.add(map("id", o.id + "-" + l.product_id, "order_id", o.id + "-" + stallId, "order_parent_id", o.id,
					"product_id", l.product_id, "product_name", l.name, "amount", String.valueOf(l.count),
					"sale_price", money(l.price), "seller_id", stallId, "seller_price", money(lineMoney),
					"supplier_id", stallId, "supplier_price", money(lineMoney), "pictures", pic(l.cover),
					"guigeming", l.spec_name, "guigezhi", String.valueOf(grams(p)), "opt_option", "",
					"cover_pictures", pic(l.cover)));
		}
		m.put("id", o.id + "-" + stallId);
		m.put("weight", String.valueOf(grams));
		m.put("parent_id", o.id);
		m.put("seller_id", stallId);
		m.put("seller_name", s.seller_name);
		m.put("tanweiName", s.name);
		m.put("seller_no", s.stall_no);
		m.put("work_no", s.stall_no);
		m.put("product_money", money(goods));
		m.put("dispatch_fee", first ? money(o.fee) : "0.00");
		m.put("discount_money", first ? money(o.discount) : "0.00");
		m.put("all_money", money(first ? goods.add(o.fee).subtract(o.discount).max(BigDecimal.ZERO) : goods));
		m.put("product_count", String.valueOf(count));
		m.put("product_type_count", String.valueOf(lines.size()));
		m.put("cover_pictures", String.join(",", covers));
		m.put("pictures", String.join(",", covers));
		m.put("order_type", o.dispatch_mode);
		if (o.picked_stalls.contains(stallId) && ("3".equals(o.dispatch_mode) || "01".equals(o.dispatch_status))) {
			// its goods are collected: by the buyer himself (done), or by the courier (on its way)
			m.put("dispatch_status", "3".equals(o.dispatch_mode) ? "03" : "02");
		}
		m.put("ordOrderList", lines);
		m.put("orderAddressEntity", orderAddressJson(o));
		return m;
	}

	/** Where an order goes: its address, with the full text of it in "pcc". */
	Map<String, Object> orderAddressJson(Order o) {
		Map<String, Object> m;
		if (!o.address_id.isEmpty() && state.address(o.address_id) != null) {
			m = addressJson(state.address(o.address_id));
		} else {
			m = map("consignee", o.consignee, "mobile", o.mobile, "address", o.address);
		}
		m.put("pcc", o.address);
		return m;
	}

	/** The stalls an order's goods come from, in the order of its lines. */
	private static List<String> stallsOf(Order o) {
		List<String> stalls = new ArrayList<>();
		for (OrderLine l : o.lines) {
			if (!stalls.contains(l.stall_id)) {
				stalls.add(l.stall_id);
			}
		}
		return stalls;
	}

	/** The parts of an order, one per stall. */
	List<Map<String, Object>> childOrderList(Order o) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String stallId : stallsOf(o)) {
			list.add(childOrderJson(o, stallId, list.isEmpty()));
		}
		return list;
	}

	/** The parts of an order, one per stall, in "modelList". */
	private Map<String, Object> childOrders(Req r) {
		Order o = order(r, "parent_id");
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", childOrderList(o));
		return m;
	}

	/**
	 * One page (page_no from 0) of the user's orders in the given statuses, newest first. An empty
	 * page answers NO_DATA with an empty "modelist", as the lists expect.
	 */
	private Map<String, Object> orderList(Req r, String... statuses) {
		User u = user(r);
		List<Map<String, Object>> all = new ArrayList<>();
		for (Order o : state.orders) {
			if (o.user_id.equals(u.id) && !o.deleted
					&& (statuses.length == 0 || java.util.Arrays.asList(statuses).contains(o.status))) {
				all.add(0, orderJson(o));
			}
		}
		List<Map<String, Object>> page = page(all, r, 0, 10);
		Map<String, Object> m = page.isEmpty() ? reply("NO_DATA", "暂无订单") : ok("查询成功");
		m.put("page_no", integer(r.p("page_no"), 0));
		m.put("count", all.size());
		m.put("modelist", page);
		return m;
	}

	/** Cancels an unpaid order; its coupon is free again. */
	private Map<String, Object> cancelOrder(Req r) {
		Order o = ownOrder(r, "order_id");
		if (!"00".equals(o.status)) {
			throw new Refused("ORDER_STATUS_ERROR", "订单已支付，不能取消");
		}
		o.status = "99";
		o.cancel_date = MarketState.now();
		if (!o.ticket_id.isEmpty()) {
			state.ticket(o.ticket_id).order_id = "";
		}
		return ok("订单已取消");
	}

	/** Deletes a finished or cancelled order from the user's lists. */
	private Map<String, Object> deleteOrder(Req r) {
		Order o = ownOrder(r, "order_id");
		if (!"09".equals(o.status) && !"99".equals(o.status) && !timedOut(o)) {
			throw new Refused("ORDER_STATUS_ERROR", "订单未完成，不能删除");
		}
		o.deleted = true;
		return ok("删除成功");
	}

	/** The order an id names: an order, or a stall's part of one ("order-stall"). */
	private Order orderOrPart(String id) {
		Order o = state.order(id.contains("-") ? id.substring(0, id.indexOf('-')) : id);
		if (o == null || o.deleted) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		return o;
	}

	/** The buyer confirms receiving the goods (dispatch_status "03", status "02"). */
	private Map<String, Object> sureOrder(Req r) {
		Order o = orderOrPart(r.p("id"));
		if (!"01".equals(o.status)) {
			throw new Refused("ORDER_STATUS_ERROR", "订单状态已改变");
		}
		if (!"3".equals(o.dispatch_mode) && !"03".equals(o.dispatch_status) && !"02".equals(o.dispatch_status)) {
			throw new Refused("ORDER_STATUS_ERROR", "带菜员还未取菜，不能确认收货");
		}
		String id = r.p("id");
		if ("3".equals(o.dispatch_mode) && id.contains("-")) {
			// fetching it oneself: the goods are taken stall by stall, the order is received with the last
			String stall = id.substring(id.indexOf('-') + 1);
			if (!stallsOf(o).contains(stall)) {
				throw new Refused("ORDER_NOT_EXIST", "订单不存在");
			}
			if (o.picked_stalls.contains(stall)) {
				throw new Refused("ORDER_STATUS_ERROR", "该摊位的菜已取");
			}
			o.picked_stalls.add(stall);
			if (o.picked_stalls.size() < stallsOf(o).size()) {
				return ok("取货成功");
			}
		}
		o.dispatch_status = r.p("dispatch_status").isEmpty() ? "03" : r.p("dispatch_status");
		o.status = "02";
		o.receive_date = MarketState.now();
		return ok("确认收货成功");
	}

	/**
	 * Moves an order on: a courier takes it ("01", up to TAKES_A_DAY a day), picks it up ("02": a
	 * stall's part "order-stall", or all of it; the order is on its way when every stall's goods
	 * are collected) and delivers it ("03"); the buyer's evaluation finishes it (status "09"). The
	 * courier is paid the fee on delivery.
	 */
	private Map<String, Object> updateOrder(Req r) {
		Order o = orderOrPart(r.p("id"));
		String dispatch = r.p("dispatch_status");
		String status = r.p("status");
		if ("09".equals(status)) {
			if (!"02".equals(o.status)) {
				throw new Refused("ORDER_STATUS_ERROR", "订单还不能评价");
			}
			o.status = "09";
			o.finished_date = MarketState.now();
			return ok("评价成功");
		}
		if (!"01".equals(o.status)) {
			throw new Refused("ORDER_STATUS_ERROR", "订单状态已改变");
		}
		User courier = user(r, "dispatch_id");
		if (!"9".equals(courier.expressman_flag)) {
			throw new Refused("NOT_EXPRESSMAN", "您还不是带菜员");
		}
		switch (dispatch) {
		case "01":
			if (!"00".equals(o.dispatch_status)) {
				throw new Refused("ORDER_HAS_TAKEN", "订单已被其他带菜员接走");
			}
			if (takesLeft(courier) <= 0) {
				throw new Refused("TAKE_LIMIT", "今天的接单数已达上限");
			}
			o.courier_id = courier.id;
			o.courier_name = r.p("dispatch_name").isEmpty() ? courier.realname : r.p("dispatch_name");
			o.taken_date = MarketState.now();
			break;
		case "02":
		case "03":
			if (!courier.id.equals(o.courier_id)) {
				throw new Refused("NOT_YOUR_ORDER", "这不是您的订单");
			}
			if (dispatch.compareTo(o.dispatch_status) <= 0) {
				throw new Refused("ORDER_STATUS_ERROR", "订单状态已改变");
			}
			if ("02".equals(dispatch)) {
				String id = r.p("id");
				String stall = id.contains("-") ? id.substring(id.indexOf('-') + 1) : null;
				for (String s : stallsOf(o)) {
					if ((stall == null || stall.equals(s)) && !o.picked_stalls.contains(s)) {
						o.picked_stalls.add(s);
					}
				}
				if (o.picked_stalls.size() < stallsOf(o).size()) {
					return ok("取货成功");
				}
				o.fetched_date = MarketState.now();
			} else {
				courier.balance = courier.balance.add(o.fee);
				walletEntry(courier, o.fee, "收入", "订单" + o.code + "配送费", o.id);
				o.delivered_date = MarketState.now();
			}
			break;
		default:
			throw new Refused("STATUS_ERROR", "参数错误");
		}
		o.dispatch_status = dispatch;
		return ok("操作成功");
	}

	/* ---------------------------------------------------------------- evaluations */

	private Map<String, Object> starRemark(Req r) {
		String remark = state.starRemarks.get(String.valueOf(integer(r.p("star"), 0)));
		if (remark == null) {
			throw new Refused("STAR_ERROR", "星级不正确");
		}
		Map<String, Object> m = ok("查询成功");
		m.put("model", map("star", r.p("star"), "star_remark", remark));
		return m;
	}

	/**
	 * Keeps a buyer's evaluations: of the courier (disptuid, dcyScore) and of each product (cpId,
	 * cpScore comma-separated, the comments in dataJson joined by "|").
	 */
	private Map<String, Object> addEvaluation(Req r) {
		User u = user(r);
		String[] ids = r.p("cpId").split(",");
		String[] scores = r.p("cpScore").split(",");
		String[] comments = r.p("dataJson").split("\\|", -1);
		if (r.p("cpId").isEmpty() || scores.length != ids.length) {
			throw new Refused("EVALUATE_ERROR", "请评价完菜品后再提交");
		}
		for (int i = 0; i < ids.length; i++) {
			if (state.product(ids[i].trim()) == null) {
				throw new Refused("PRODUCT_NOT_EXIST", "商品不存在");
			}
		}
		for (int i = 0; i < ids.length; i++) {
			Evaluation e = new Evaluation();
			e.product_id = ids[i].trim();
			e.user_id = u.id;
			e.score = scores[i].trim();
			e.comment = i < comments.length ? comments[i] : "";
			e.time = MarketState.now();
			state.evaluations.add(e);
		}
		if (!r.p("disptuid").isEmpty() && state.user(r.p("disptuid")) != null) {
			Evaluation e = new Evaluation();
			e.courier_id = r.p("disptuid");
			e.user_id = u.id;
			e.score = r.p("dcyScore");
			e.comment = "";
			e.time = MarketState.now();
			state.evaluations.add(e);
		}
		return ok("评价成功");
	}

	/* ---------------------------------------------------------------- my orders: progress, complaints */

	/**
	 * An order's progress (order_id, an order or a stall's part of one), newest step first, in
	 * "modelList": each step that has happened, with who did it and when.
	 */
	private Map<String, Object> orderFlow(Req r) {
		Order o = orderOrPart(r.p("order_id"));
		boolean self = "3".equals(o.dispatch_mode);
		User buyer = state.user(o.user_id);
		String[][] steps = {
				{ o.create_date, buyer.id, buyer.nick_name, "订单已提交，等待付款", "00" },
				{ o.pay_date, buyer.id, buyer.nick_name,
						self ? "订单已付款，请凭取货码" + o.pickup_code + "到菜场取货" : "订单已付款，等待带菜员接单", "01" },
				{ o.taken_date, o.courier_id, o.courier_name, "带菜员" + o.courier_name + "接单", "01" },
				{ o.fetched_date, o.courier_id, o.courier_name, "带菜员已取菜，正在配送", "01" },
				{ o.delivered_date, o.courier_id, o.courier_name, "带菜员已送达", "01" },
				{ o.receive_date, buyer.id, buyer.nick_name, self ? "已在菜场取货" : "已确认收货", "02" },
				{ o.finished_date, buyer.id, buyer.nick_name, "已评价，交易完成", "09" },
				{ o.cancel_date, buyer.id, buyer.nick_name, "订单已取消", "99" } };
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < steps.length; i++) {
			String[] s = steps[i];
			if (s[0] != null && !s[0].isEmpty()) {
				list.add(0, map("id", o.id + "-" + (i + 1), "operator_id", s[1], "operator_name", s[2],
						"operator_intro", s[3], "operator_date", s[0], "order_id", o.id, "flow_status", s[4]));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/**
	 * Keeps a buyer's complaint about an order (orderId): against its stall (type "1", seller_id)
	 * or its courier ("2"), with a title, the text and up to three pictures (file1..file3, Base64
	 * JPEG), kept under /upload/complaint/.
	 */
	private Map<String, Object> addComplaint(Req r) {
		Order o = ownOrder(r, "orderId");
		if (r.p("title").isEmpty() || r.p("content").isEmpty()) {
			throw new Refused("COMPLAINT_EMPTY", "请输入投诉标题和内容");
		}
		boolean courier = "2".equals(r.p("type"));
		if (courier ? o.courier_id.isEmpty() : !stallsOf(o).contains(r.p("seller_id"))) {
			throw new Refused("COMPLAINT_ERROR", courier ? "该订单没有带菜员" : "该订单没有这个摊位");
		}
		Complaint c = new Complaint();
		c.id = state.newId();
		c.user_id = o.user_id;
		c.order_id = o.id;
		c.type = courier ? "2" : "1";
		c.seller_id = courier ? "" : r.p("seller_id");
		c.dispatch_id = courier ? o.courier_id : "";
		c.market_id = o.market_id;
		c.title = r.p("title");
		c.content = r.p("content");
		c.time = MarketState.now();
		for (int i = 1; i <= 3; i++) {
			if (r.p("file" + i).isEmpty()) {
				continue;
			}
			byte[] picture;
			try {
				picture = java.util.Base64.getMimeDecoder().decode(r.p("file" + i));
			} catch (IllegalArgumentException e) {
				throw new Refused("FILE_ERROR", "图片格式不正确");
			}
			String path = "/upload/complaint/" + c.id + "-" + i + ".jpg";
			uploads.put(path, picture);
			c.pictures.add(path);
		}
		state.complaints.add(c);
		Map<String, Object> m = ok("投诉已提交");
		m.put("id", c.id);
		return m;
	}

	/* ---------------------------------------------------------------- wallet, coupons, account */

	/**
	 * The wallet's balance and one page (page_no from 0) of its movements, newest first, with the
	 * income of today, this week (from Monday) and this month.
	 */
	private Map<String, Object> balances(Req r) {
		User u = user(r, "uid");
		List<Map<String, Object>> all = new ArrayList<>();
		BigDecimal after = u.balance;
		List<WalletEntry> entries = new ArrayList<>();
		for (WalletEntry w : state.wallet) {
			if (w.user_id.equals(u.id)) {
				entries.add(0, w);
			}
		}
		for (WalletEntry w : entries) {
			boolean in = w.money.signum() > 0;
			all.add(map("t_flow_id", w.id, "t_type", w.type, "comment", w.remark, "t_datetime", w.time,
					"income", in ? money(w.money) : "0.00", "pay", in ? "0.00" : money(w.money.negate()),
					"balance", money(after), "order_id", w.order_id));
			after = after.subtract(w.money);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("balance", money(u.balance));
		m.put("balance_url", url() + BASE + state.walletHelp);
		m.put("count", all.size());
		m.put("modelList", page(all, r, 0, 10));
		Calendar monday = Calendar.getInstance();
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		String today = MarketState.today();
		String week = new java.text.SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
		BigDecimal day = BigDecimal.ZERO;
		BigDecimal inWeek = BigDecimal.ZERO;
		BigDecimal month = BigDecimal.ZERO;
		for (WalletEntry w : entries) {
			if (w.money.signum() > 0) {
				day = w.time.startsWith(today) ? day.add(w.money) : day;
				inWeek = w.time.compareTo(week) >= 0 ? inWeek.add(w.money) : inWeek;
				month = w.time.startsWith(today.substring(0, 7)) ? month.add(w.money) : month;
			}
		}
		m.put("t_today_money", money(day));
		m.put("t_week_money", money(inWeek));
		m.put("t_month_money", money(month));
		return m;
	}

	/**
	 * One page (page_no from 0) of the user's coupons of a kind, in "modellist": "can" those that
	 * can be used, "cannot" those used or out of date, "expired" those out of date alone.
	 */
	private Map<String, Object> couponList(Req r, String which) {
		User u = user(r);
		List<Map<String, Object>> all = new ArrayList<>();
		for (Ticket t : ticketsOf(u)) {
			Coupon c = state.coupon(t.coupon_id);
			boolean expired = MarketState.today().compareTo(c.date_end) > 0;
			boolean valid = !t.used && !expired;
			boolean wanted;
			switch (which) {
			case "can":
				wanted = valid;
				break;
			case "cannot":
				wanted = !valid;
				break;
			default:
				wanted = !t.used && expired;
				break;
			}
			if (wanted) {
				all.add(ticketJson(t));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", all.size());
		m.put("modellist", page(all, r, 0, 20));
		return m;
	}

	/** The usable coupons (a page as couponList "can" gives it) and the rules' page. */
	private Map<String, Object> usableCoupons(Req r) {
		Map<String, Object> m = couponList(r, "can");
		m.put("ticket_url", url() + BASE + state.ticketRule);
		return m;
	}

	/** Sets the wallet's six-digit pay password of a user that has none yet. */
	private Map<String, Object> setPassword(Req r) {
		User u = user(r, "uid");
		String pwd = r.p("e_purse_password");
		if (!pwd.matches("\\d{6}")) {
			throw new Refused("PASSWORD_ERROR", "支付密码须为6位数字");
		}
		if (u.e_purse_password != null && !u.e_purse_password.isEmpty()) {
			throw new Refused("PASSWORD_HAS_SET", "支付密码已设置，请修改密码");
		}
		u.e_purse_password = pwd;
		return ok("设置成功");
	}

	private Map<String, Object> changePassword(Req r) {
		User u = user(r, "uid");
		if (!r.p("oldpassword").equals(u.e_purse_password)) {
			throw new Refused("PASSWORD_ERROR", "原支付密码错误");
		}
		if (!r.p("newpassword").equals(r.p("newpasswordagain"))) {
			throw new Refused("PASSWORD_NOT_SAME", "两次输入的密码不一致");
		}
		if (!r.p("newpassword").matches("\\d{6}")) {
			throw new Refused("PASSWORD_ERROR", "支付密码须为6位数字");
		}
		u.e_purse_password = r.p("newpassword");
		return ok("修改成功");
	}

	/** Changes the nickname and sex; its caller reads a lowercase "success". */
	private Map<String, Object> updateNickname(Req r) {
		User u = user(r);
		if (!r.p("nick_name").isEmpty()) {
			u.nick_name = r.p("nick_name");
		}
		if ("1".equals(r.p("sex")) || "2".equals(r.p("sex"))) {
			u.sex = r.p("sex");
		}
		return reply("success", "修改成功");
	}

	/** Changes the profile fields given (user_photo and the rest); empty ones are left as they are. */
	private Map<String, Object> updateUser(Req r) {
		User u = user(r, "id");
		if (!r.p("mobile_sn").isEmpty()) {
			u.mobile_sn = r.p("mobile_sn");
		}
		if (!r.p("is_msg_remind").isEmpty()) {
			u.is_msg_remind = r.p("is_msg_remind");
		}
		if (!r.p("is_activity_remind").isEmpty()) {
			u.is_activity_remind = r.p("is_activity_remind");
		}
		if (!r.p("user_photo").isEmpty()) {
			u.user_photo = r.p("user_photo");
		}
		if (!r.p("id_zphoto").isEmpty()) {
			u.id_zphoto = r.p("id_zphoto");
		}
		if (!r.p("id_fphoto").isEmpty()) {
			u.id_fphoto = r.p("id_fphoto");
		}
		if (!r.p("realname").isEmpty()) {
			u.realname = r.p("realname");
		}
		if (!r.p("user_id_num").isEmpty()) {
			u.user_id_num = r.p("user_id_num");
		}
		Map<String, Object> m = ok("修改成功");
		m.put("model", Collections.singletonList(userJson(u)));
		return m;
	}

	/* ---------------------------------------------------------------- withdrawals, app version */

	/**
	 * A withdrawal to a bank card from the wallet of any user (uid: a buyer or a courier), with
	 * the pay password (zhifupwd): the balance goes down by bill_amount and the wallet records it.
	 */
	private Map<String, Object> withdrawCash(Req r) {
		User u = user(r, "uid");
		Double amount = number(r.p("bill_amount"));
		if (amount == null || amount <= 0) {
			throw new Refused("AMOUNT_ERROR", "请输入提现金额");
		}
		BigDecimal money = new BigDecimal(r.p("bill_amount"));
		if (r.p("account_no").isEmpty() || r.p("username").isEmpty()) {
			throw new Refused("ACCOUNT_ERROR", "请填写开户人姓名和银行卡号");
		}
		if (u.e_purse_password == null || u.e_purse_password.isEmpty()) {
			throw new Refused("NO_PASSWORD", "请先设置支付密码");
		}
		if (!u.e_purse_password.equals(r.p("zhifupwd"))) {
			throw new Refused("PASSWORD_ERROR", "支付密码错误");
		}
		if (u.balance.compareTo(money) < 0) {
			throw new Refused("BALANCE_NOT_ENOUGH", "提现金额大于钱包余额");
		}
		u.balance = u.balance.subtract(money);
		String card = r.p("account_no").replaceAll("[- ]", "");
		walletEntry(u, money.negate(), "提现", "提现到" + r.p("bank_name") + "(尾号"
				+ card.substring(Math.max(0, card.length() - 4)) + ")", "");
		Map<String, Object> m = ok("提现申请成功");
		m.put("balance", money(u.balance));
		return m;
	}

	/** The app's releases, oldest first, in "modelList": the app takes the last as the newest. */
	private Map<String, Object> androidVersion(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Release v : state.releases) {
			list.add(map("name", v.name, "url", pic(v.url), "isupdate", v.isupdate));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/* ---------------------------------------------------------------- places */

	private Map<String, Object> cityList(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (City c : state.cities) {
			list.add(map("id", c.id, "name", c.name, "province_id", c.province_id, "province_name", c.province_name));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("model", list);
		return m;
	}

	/**
	 * Places (小区) in the shape of a map service's POI search (infocode "10000", "pois"): those
	 * whose name or address holds key_word, in the city city_name, within fw metres of lat/lng,
	 * nearest first; page_no counts from 0.
	 */
	private Map<String, Object> poiSearch(Req r) {
		String key = r.p("key_word");
		City city = state.cityByName(r.p("city_name"));
		Double lat = number(r.p("lat"));
		Double lng = number(r.p("lng"));
		Double range = number(r.p("fw"));
		List<Village> found = new ArrayList<>();
		for (Village v : state.villages) {
			if (!key.isEmpty() && !v.name.contains(key) && !v.address.contains(key)) {
				continue;
			}
			if (city != null && !city.id.equals(v.city_id)) {
				continue;
			}
			if (lat != null && lng != null && range != null && MarketState.km(lat, lng, v.lat, v.lng) * 1000 > range) {
				continue;
			}
			found.add(v);
		}
		if (lat != null && lng != null) {
			found.sort((a, b) -> Double.compare(MarketState.km(lat, lng, a.lat, a.lng), MarketState.km(lat, lng, b.lat, b.lng)));
		}
		List<Map<String, Object>> pois = new ArrayList<>();
		for (Village v : page(found, r, 0, 20)) {
			Map<String, Object> poi = poiJson(v);
			poi.put("distance", lat == null || lng == null ? "" : String.valueOf(Math.round(MarketState.km(lat, lng, v.lat, v.lng) * 1000)));
			poi.put("tel", "");
			poi.put("type", "商务住宅;住宅区;住宅小区");
			poi.put("typecode", "120302");
			pois.add(poi);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("infocode", "10000");
		m.put("info", "OK");
		m.put("status", "1");
		m.put("count", String.valueOf(found.size()));
		m.put("pois", pois);
		return m;
	}

	/** A user applies to become a courier (expressman_flag "1" until approved, "9" approved). */
	private Map<String, Object> applyExpressman(Req r) {
		User u = user(r);
		if ("9".equals(u.expressman_flag)) {
			throw new Refused("HAS_EXPRESSMAN", "您已经是带菜员");
		}
		u.expressman_flag = "1";
		Map<String, Object> m = ok("申请已提交，请等待审核");
		m.put("model", userJson(u));
		return m;
	}

	/* ---------------------------------------------------------------- choosing a market */

	/**
	 * The counties of a city, named by its id or by the id the market screens give it (base_id),
	 * in "modelList".
	 */
	private Map<String, Object> counties(Req r) {
		String id = r.p("city_id");
		City city = null;
		for (City c : state.cities) {
			if (c.id.equals(id) || id.equals(c.base_id)) {
				city = c;
			}
		}
		if (city == null) {
			throw new Refused("CITY_NOT_EXIST", "城市不存在");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (County c : state.counties) {
			if (c.city_id.equals(city.id)) {
				list.add(map("id", c.id, "city_id", c.city_id, "name", c.name, "status", "1"));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/**
	 * The markets of a county (county_id), or of every city when it is empty, in "modellist";
	 * use_flag "1" marks a market open for orders (one with stalls).
	 */
	private Map<String, Object> marketsOfCounty(Req r) {
		String county = r.p("county_id");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Market market : state.markets) {
			if (!county.isEmpty() && !county.equals(market.county_id)) {
				continue;
			}
			boolean open = false;
			for (Stall s : state.stalls) {
				open |= s.market_id.equals(market.id);
			}
			list.add(map("id", market.id, "market_name", market.name, "address", market.address,
					"county_id", market.county_id, "city_id", market.city_id, "use_flag", open ? "1" : "0"));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modellist", list);
		return m;
	}

	/* ---------------------------------------------------------------- search */

	/** Names of the products (of the market market_id, else all) that hold keyword, in "modellist". */
	private Map<String, Object> searchLike(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		List<String> names = new ArrayList<>();
		String key = r.p("keyword");
		for (Product p : state.products) {
			Market m = state.marketOf(p);
			if (!key.isEmpty() && p.name.contains(key) && !names.contains(p.name)
					&& (r.p("market_id").isEmpty() || m.id.equals(r.p("market_id")))) {
				names.add(p.name);
				list.add(map("id", p.id, "name", p.name));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modellist", list);
		return m;
	}

	/**
	 * The products near the position (lat, lng, else city_name) whose name holds food_name, in
	 * "model", with the count in the user's cart (p_count), the price in jprice and the price
	 * before a coming-soon price in q; an empty food_name asks for the best sellers.
	 */
	private Map<String, Object> foodSearch(Req r) {
		String key = r.p("food_name");
		User u = r.p("user_id").isEmpty() ? null : state.user(r.p("user_id"));
		List<Product> found = new ArrayList<>();
		for (Product p : state.productsIn(markets(r))) {
			if (key.isEmpty() || p.name.contains(key) || state.catalog(p.catalog_id).name.contains(key)) {
				found.add(p);
			}
		}
		if (key.isEmpty()) {
			found.sort((a, b) -> b.scount - a.scount);
			found = found.subList(0, Math.min(found.size(), 10));
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Product p : found) {
			Map<String, Object> json = productJson(p);
			json.put("jprice", money(MarketState.priceOf(p)));
			json.put("q", money(p.price));
			CartLine line = u == null ? null : state.cartLine(u, p.id);
			json.put("p_count", line == null ? "" : String.valueOf(line.count));
			list.add(json);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("model", list);
		return m;
	}

	/** Keeps an uploaded picture (multipartFile) and answers its path (user_photo). */
	private Map<String, Object> uploadPicture(Req r) {
		User u = user(r);
		byte[] file = r.files.get("multipartFile");
		if (file == null || file.length == 0) {
			throw new Refused("FILE_EMPTY", "请选择图片");
		}
		String path = "/upload/user/" + u.id + "-" + state.newId() + ".jpg";
		uploads.put(path, file);
		Map<String, Object> m = ok("上传成功");
		m.put("user_photo", path);
		return m;
	}

	/* ---------------------------------------------------------------- message centre, pages */

	/** The newest of the user's messages of a type (user_id, type), as MessageshouBean reads it. */
	private Map<String, Object> newestMessage(Req r) {
		List<Message> list = state.messages(user(r), r.p("type"));
		Map<String, Object> m = list.isEmpty() ? reply("NO_DATA", "暂无消息") : ok("查询成功");
		m.put("type", r.p("type"));
		if (!list.isEmpty()) {
			Message msg = list.get(0);
			m.put("model", map("id", msg.id, "message_type", msg.message_type, "push_type", msg.type,
					"theme", msg.theme, "summary", msg.summary, "create_date", msg.create_date,
					"push_date", msg.create_date, "status", "1", "delete_flag", "0"));
		}
		return m;
	}

	/**
	 * A page (page_no from 0, page_count) of the user's messages of a type, newest first, grouped
	 * under the minute they were sent: modellist maps each minute to its messages.
	 */
	private Map<String, Object> messagesByPage(Req r) {
		Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
		for (Message msg : page(state.messages(user(r), r.p("type")), r, 0, 20)) {
			groups.computeIfAbsent(msg.create_date.substring(0, 16), k -> new ArrayList<>()).add(messageJson(msg));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("type", r.p("type"));
		m.put("page_no", integer(r.p("page_no"), 0));
		m.put("modellist", groups);
		return m;
	}

	/**
	 * A message as the lists read it: order and system messages as MessageOrderBean, promotions
	 * and hot info as MessActivityAndHotBean with the picture message holding the page to open.
	 */
	private Map<String, Object> messageJson(Message msg) {
		String jump = msg.jump_url.isEmpty() ? "" : url() + BASE + msg.jump_url;
		if ("2".equals(msg.type) || "3".equals(msg.type)) {
			return map("id", msg.id, "user_id", msg.user_id, "msg_type", msg.type, "msg_title", msg.title,
					"msg_content", msg.summary, "msg_url", jump, "order_id", msg.order_id,
					"create_date", msg.create_date, "del_flag", "0");
		}
		return map("id", msg.id, "message_type", msg.message_type, "push_type", msg.type, "theme", msg.theme,
				"title", msg.title, "summary", msg.summary, "create_date", msg.create_date,
				"push_date", msg.create_date, "status", "1", "delete_flag", "0", "pictureMessagePush",
				map("title", msg.title, "summary", msg.summary, "image_path", msg.image_path, "jump_url", jump));
	}

	/** Deletes one of the user's messages (user_id, message_id, type). */
	private Map<String, Object> deleteMessage(Req r) {
		for (Message msg : state.messages(user(r), r.p("type"))) {
			if (msg.id.equals(r.p("message_id"))) {
				state.messages.remove(msg);
				return ok("删除成功");
			}
		}
		throw new Refused("MESSAGE_NOT_EXIST", "消息不存在");
	}

	/** A page of the data (messages' and banners' pages, the app's links) as plain HTML; else 404. */
	private void sendPage(HttpExchange ex, String path) throws IOException {
		Page p;
		synchronized (this) {
			p = state.page(path);
		}
		String title = p == null ? "页面不存在" : p.title;
		String body = p == null ? "没有这个页面: " + path : p.body;
		byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		ex.sendResponseHeaders(p == null ? 404 : 200, html.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(html);
		}
		ex.close();
	}

	/* ---------------------------------------------------------------- stall pages, offers, follows */

	private Stall stall(Req r) {
		return stall(r.p("seller_id"));
	}

	private Stall stall(String id) {
		Stall s = state.stall(id);
		if (s == null) {
			throw new Refused("SELLER_NOT_EXIST", "摊位不存在");
		}
		return s;
	}

	private List<Product> productsOf(Stall s) {
		List<Product> list = new ArrayList<>();
		for (Product p : state.products) {
			if (p.stall_id.equals(s.id)) {
				list.add(p);
			}
		}
		return list;
	}

	private List<Discount> discountsOf(Stall s) {
		List<Discount> list = new ArrayList<>();
		for (Discount d : state.discounts) {
			if (d.stall_id.equals(s.id)) {
				list.add(d);
			}
		}
		list.sort((a, b) -> a.full_amount.compareTo(b.full_amount));
		return list;
	}

	/** A stall in the shape of the stall page's StallDetailBean and the follows' FollowBean. */
	private Map<String, Object> stallJson(Stall s, User u) {
		List<String> kinds = new ArrayList<>();
		int sold = 0;
		int evaluations = 0;
		int good = 0;
		for (Product p : productsOf(s)) {
			String kind = state.catalog(state.catalog(p.catalog_id).parent_id).name;
			if (!kinds.contains(kind)) {
				kinds.add(kind);
			}
			sold += p.scount;
			for (Evaluation e : state.evaluations) {
				if (p.id.equals(e.product_id)) {
					evaluations++;
					good += number(e.score) != null && number(e.score) >= 4 ? 1 : 0;
				}
			}
		}
		return map("id", s.id, "name", s.name, "seller_name", s.seller_name, "mobile", s.mobile,
				"seller_photo", s.seller_photo, "seller_photo_t", s.seller_photo, "seller_no", s.stall_no,
				"seller_management_type", String.join("、", kinds), "business_status", s.business_status,
				"seller_product_number", String.valueOf(sold), "seller_all_number", String.valueOf(sold),
				"all_product_type_count", String.valueOf(productsOf(s).size()),
				"haopinglv", String.valueOf(evaluations == 0 ? 100 : good * 100 / evaluations),
				"is_shoucang", u != null && u.follows.contains(s.id) ? "1" : "0");
	}

	/** The stall (seller_id) with whether the user follows it, and its market's delivery terms in "dis_msg". */
	private Map<String, Object> sellerInfo(Req r) {
		Stall s = stall(r);
		User u = r.p("user_id").isEmpty() ? null : user(r);
		Market market = state.market(s.market_id);
		Map<String, Object> m = ok("查询成功");
		m.put("modellist", stallJson(s, u));
		m.put("dis_msg", "满" + market.free_fee_money.stripTrailingZeros().toPlainString() + "元免配送费");
		return m;
	}

	/** The categories of the stall's products, with how many products each has. */
	private Map<String, Object> sellerCatalogs(Req r) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Product p : productsOf(stall(r))) {
			counts.merge(p.catalog_id, 1, Integer::sum);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			list.add(map("child_id", e.getKey(), "child_name", state.catalog(e.getKey()).name,
					"product_type_count", String.valueOf(e.getValue())));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("SellerCatalogs", list);
		return m;
	}

	/** The orders a stall's products can be listed in, as "name:id,name:id". */
	private Map<String, Object> productSorts(Req r) {
		List<String> sorts = new ArrayList<>();
		for (ProductSort s : state.productSorts) {
			sorts.add(s.name + ":" + s.id);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("ProductSorts", String.join(",", sorts));
		return m;
	}

	/**
	 * One page (page_no from 0) of the stall's products, of the category catalog_id and holding
	 * keyword when given, in the order sort_id names; p_count is the count in the user's cart.
	 */
	private Map<String, Object> sellerProducts(Req r) {
		User u = r.p("user_id").isEmpty() ? null : user(r);
		List<Product> found = new ArrayList<>();
		for (Product p : productsOf(stall(r))) {
			if ((r.p("catalog_id").isEmpty() || p.catalog_id.equals(r.p("catalog_id"))) && p.name.contains(r.p("keyword"))) {
				found.add(p);
			}
		}
		for (ProductSort sort : state.productSorts) {
			if (sort.id.equals(r.p("sort_id")) && "sales".equals(sort.by)) {
				found.sort((a, b) -> b.scount - a.scount);
			} else if (sort.id.equals(r.p("sort_id")) && sort.by.startsWith("price")) {
				found.sort((a, b) -> MarketState.priceOf(a).compareTo(MarketState.priceOf(b)) * ("price".equals(sort.by) ? 1 : -1));
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Product p : page(found, r, 0, 10)) {
			Map<String, Object> json = productJson(p);
			json.put("sale_m_cnt", String.valueOf(p.scount));
			json.put("p_count", u == null ? "" : String.valueOf(countInCart(u, p)));
			list.add(json);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", found.size());
		m.put("modelList", list);
		return m;
	}

	/** The names of the stall's products that hold keyword: the suggestions of a search in the stall. */
	private Map<String, Object> sellerKeyWords(Req r) {
		Stall s = stall(r);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Product p : productsOf(s)) {
			if (!r.p("keyword").isEmpty() && p.name.contains(r.p("keyword"))) {
				list.add(map("seller_id", s.id, "vegetable_id", p.id, "name", p.name));
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/**
	 * The stall's goods in the user's cart: their count and money ("0" for none), and how far the
	 * money is from the stall's next offer (discount_msg).
	 */
	private Map<String, Object> stallCart(Req r) {
		Stall s = stall(r);
		int count = 0;
		BigDecimal money = BigDecimal.ZERO;
		if (!r.p("user_id").isEmpty()) {
			for (CartLine l : user(r).cart) {
				Product p = state.product(l.product_id);
				if (p.stall_id.equals(s.id)) {
					count += l.count;
					money = money.add(MarketState.priceOf(p).multiply(BigDecimal.valueOf(l.count)));
				}
			}
		}
		String msg = "";
		for (Discount d : discountsOf(s)) {
			if (money.compareTo(d.full_amount) >= 0) {
				msg = "已满" + plain(d.full_amount) + "元减" + plain(d.amount) + "元";
			} else if (count > 0) {
				msg = "再买" + plain(d.full_amount.subtract(money)) + "元可减" + plain(d.amount) + "元";
				break;
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", String.valueOf(count));
		m.put("money", count == 0 ? "0" : money(money));
		m.put("discount_msg", msg);
		return m;
	}

	private static String plain(BigDecimal m) {
		return m.stripTrailingZeros().toPlainString();
	}

	/** The stall (seller_id) for the older product detail, in "model". */
	private Map<String, Object> sellerDetail(Req r) {
		Map<String, Object> m = ok("查询成功");
		m.put("model", stallJson(stall(r), null));
		return m;
	}

	/**
	 * One page (page_no from 1) of the other stalls of the product's market that sell a product of
	 * its name, each with those products (catProductList), in "modeList"; count is all of them.
	 */
	private Map<String, Object> sellerSameProduct(Req r) {
		Product p = product(r, "product_id");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Stall s : state.stalls) {
			if (s.id.equals(p.stall_id) || !s.market_id.equals(state.marketOf(p).id)) {
				continue;
			}
			List<Map<String, Object>> same = new ArrayList<>();
			for (Product q : productsOf(s)) {
				if (q.name.equals(p.name)) {
					same.add(map("id", q.id, "brand_id", "", "spec_name", q.spec_name,
							"spec_sale_price", money(MarketState.priceOf(q)), "spec_value", q.spec_value));
				}
			}
			if (!same.isEmpty()) {
				Map<String, Object> row = stallJson(s, null);
				row.put("catProductList", same);
				all.add(row);
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", all.size());
		m.put("modeList", page(all, r, 1, 10));
		return m;
	}

	/** The stall's offers, in "modellist". */
	private Map<String, Object> discounts(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Discount d : discountsOf(stall(r))) {
			list.add(map("id", d.id, "seller_id", d.stall_id, "full_amount", plain(d.full_amount), "amount", plain(d.amount)));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modellist", list);
		return m;
	}

	/** Follows the stall, or stops following it when the user already does. */
	private Map<String, Object> follow(Req r) {
		User u = user(r);
		Stall s = stall(r);
		if (u.follows.remove(s.id)) {
			return ok("取消收藏成功");
		}
		u.follows.add(s.id);
		return ok("收藏成功");
	}

	/** One page (page_no from 1) of the stalls the user follows, newest first, in "modeList". */
	private Map<String, Object> followList(Req r) {
		User u = user(r);
		List<Map<String, Object>> all = new ArrayList<>();
		for (String id : u.follows) {
			all.add(0, stallJson(state.stall(id), u));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", String.valueOf(all.size()));
		m.put("modeList", page(all, r, 1, 20));
		return m;
	}

	private Map<String, Object> unfollow(Req r) {
		User u = user(r);
		if (!u.follows.remove(stall(r).id)) {
			throw new Refused("NOT_FOLLOWED", "您还没有收藏该摊位");
		}
		return ok("取消收藏成功");
	}

	/* ---------------------------------------------------------------- checkout and payment */

	/**
	 * The balance of settling the cart's checked goods of product_ids: goods, delivery fee (none
	 * when fetched oneself, dispatch_mode "3"), the coupon of discount_collection (or the best one)
	 * and the money due, with the stalls and their goods, as the one entry of "model".
	 */
	private Map<String, Object> toBalance(Req r) {
		User u = user(r);
		List<String> ids = java.util.Arrays.asList(r.p("product_ids").split(","));
		List<CartLine> lines = checkedLines(u, state.markets);
		lines.removeIf(l -> !ids.contains(l.product_id));
		if (lines.isEmpty()) {
			throw new Refused("CART_EMPTY", "没有可以结算的商品");
		}
		BigDecimal goods = goodsMoney(state, lines);
		BigDecimal fee = "3".equals(r.p("dispatch_mode")) ? BigDecimal.ZERO : fee(lines);
		Ticket t = chosenTicket(u, r.p("discount_collection"), goods);
		BigDecimal discount = t == null ? BigDecimal.ZERO : state.coupon(t.coupon_id).amount;
		Map<String, Map<String, Object>> stalls = new LinkedHashMap<>();
		for (CartLine l : lines) {
			Product p = state.product(l.product_id);
			Stall s = state.stall(p.stall_id);
			Map<String, Object> stall = stalls.computeIfAbsent(s.id, id -> map("id", s.id, "name", s.name,
					"seller_name", s.seller_name, "seller_no", s.stall_no, "mobile", s.mobile,
					"seller_photo", pic(s.seller_photo), "productBean", new ArrayList<Map<String, Object>>()));
			Map<String, Object> product = productJson(p);
			product.put("count", l.count);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> products = (List<Map<String, Object>>) stall.get("productBean");
			products.add(product);
		}
		Market market = state.marketOf(state.product(lines.get(0).product_id));
		Map<String, Object> m = ok("查询成功");
		m.put("model", Collections.singletonList(map("market_name", market.name, "address", market.address,
				"dispatch_mode", r.p("dispatch_mode"), "product_money", money(goods), "freight", money(fee),
				"discount", money(discount), "all_money", money(goods.add(fee).subtract(discount).max(BigDecimal.ZERO)),
				"heji", goods.add(fee).doubleValue(), "bean", new ArrayList<>(stalls.values()))));
		return m;
	}

	/** The stall a scanned pay code names (its user_id), with its market, for the pay screen. */
	private Map<String, Object> payCodeStall(Req r) {
		Stall s = stall(r.p("user_id"));
		Map<String, Object> m = ok("查询成功");
		m.put("sellerEntity", map("id", s.id, "name", s.name, "seller_photo", s.seller_photo,
				"seller_management_type", stallJson(s, null).get("seller_management_type"),
				"marketEntity", map("market_name", state.market(s.market_id).name)));
		return m;
	}

	/** A payment of the buyer (user_id) to a stall (seller_id) of the money "pay", waiting to be paid. */
	private Map<String, Object> addStallPayment(Req r) {
		User u = user(r);
		Stall s = state.stall(r.p("seller_id"));
		if (s == null) {
			throw new Refused("SELLER_NOT_EXIST", "摊位不存在");
		}
		BigDecimal money;
		try {
			money = new BigDecimal(r.p("pay"));
		} catch (NumberFormatException e) {
			throw new Refused("MONEY_ERROR", "请输入正确的金额");
		}
		if (money.signum() <= 0 || money.scale() > 2) {
			throw new Refused("MONEY_ERROR", "请输入正确的金额");
		}
		StallPayment p = new StallPayment();
		p.id = state.newId();
		p.user_id = u.id;
		p.stall_id = s.id;
		p.money = money;
		p.create_date = MarketState.now();
		state.stallPayments.add(p);
		Map<String, Object> m = ok("下单成功");
		m.put("order_id", p.id);
		m.put("orderEntity", map("id", p.id, "user_id", u.id, "seller_id", s.id, "all_money", money(money),
				"status", "00", "create_date", p.create_date));
		return m;
	}

	private StallPayment stallPayment(String id) {
		for (StallPayment p : state.stallPayments) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** Pays a payment to a stall from its buyer's wallet, once, with the pay password. */
	private Map<String, Object> payStall(Req r) {
		StallPayment p = stallPayment(r.p("order_id"));
		if (p == null) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		if (p.paid) {
			throw new Refused("ORDER_STATUS_ERROR", "订单已支付");
		}
		User u = state.user(p.user_id);
		if (u.e_purse_password == null || u.e_purse_password.isEmpty()) {
			throw new Refused("NO_PASSWORD", "请先设置支付密码");
		}
		if (!u.e_purse_password.equals(r.p("password"))) {
			throw new Refused("PASSWORD_ERROR", "支付密码错误");
		}
		if (u.balance.compareTo(p.money) < 0) {
			throw new Refused("BALANCE_NOT_ENOUGH", "余额不足，请先充值");
		}
		u.balance = u.balance.subtract(p.money);
		walletEntry(u, p.money.negate(), "支付", "向" + state.stall(p.stall_id).name + "当面付", p.id);
		p.paid = true;
		p.pay_date = MarketState.now();
		Map<String, Object> m = ok("支付成功");
		m.put("balance", money(u.balance));
		return m;
	}

	/** The tip shown after a payment (is_show "1", the text in model.comment): what was paid and the balance left. */
	private Map<String, Object> payTip(Req r) {
		Order o = state.order(r.p("order_id"));
		StallPayment p = stallPayment(r.p("order_id"));
		if (o == null && p == null) {
			throw new Refused("ORDER_NOT_EXIST", "订单不存在");
		}
		String comment = "";
		if (o != null && !o.pay_date.isEmpty()) {
			comment = "订单" + o.code + "已支付¥" + money(o.all_money) + "，钱包余额¥" + money(state.user(o.user_id).balance);
		} else if (p != null && p.paid) {
			comment = "已向" + state.stall(p.stall_id).name + "付款¥" + money(p.money) + "，钱包余额¥"
					+ money(state.user(p.user_id).balance);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("is_show", comment.isEmpty() ? "0" : "1");
		m.put("model", map("comment", comment));
		return m;
	}

	/** Sets a new six-digit pay password for the mobile with the code last sent to it. */
	private Map<String, Object> resetPayPassword(Req r) {
		User u = state.userByMobile(r.p("mobile"));
		if (u == null) {
			throw new Refused("USER_NOT_EXIST", "用户不存在");
		}
		if (!state.codes.containsKey(u.mobile)) {
			throw new Refused("CODE_ERROR", "请先获取验证码");
		}
		if (!r.p("codeM").equals(state.codes.get(u.mobile))) {
			throw new Refused("CODE_ERROR", "验证码错误，请重新获取验证码");
		}
		if (!r.p("password").matches("\\d{6}")) {
			throw new Refused("PASSWORD_ERROR", "支付密码须为6位数字");
		}
		state.codes.remove(u.mobile);
		u.e_purse_password = r.p("password");
		return ok("支付密码已重置");
	}

	/* ---------------------------------------------------------------- courier */

	/** The orders a courier may take in a day */
	static final int TAKES_A_DAY = 10;

	/** Grams of a product's unit ("500g", "1kg"); 0 for a unit by the piece. */
	static int grams(Product p) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9.]+)(kg|g)").matcher(p.spec_value);
		if (!m.matches()) {
			return 0;
		}
		return (int) Math.round(Double.parseDouble(m.group(1)) * ("kg".equals(m.group(2)) ? 1000 : 1));
	}

	/** Stores a user's real name and ID number (the application's and the centre's). */
	private Map<String, Object> realNameVer(Req r) {
		User u = user(r);
		if (r.p("realName").isEmpty() || r.p("user_id_num").isEmpty()) {
			throw new Refused("REALNAME_EMPTY", "请输入姓名和身份证号");
		}
		u.realname = r.p("realName");
		u.user_id_num = r.p("user_id_num").toUpperCase();
		return ok("实名认证成功");
	}

	/** Stores the pictures of the two sides of a user's ID card. */
	private Map<String, Object> cardUrl(Req r) {
		User u = user(r);
		if (r.p("id_zphoto").isEmpty() || r.p("id_fphoto").isEmpty()) {
			throw new Refused("PHOTO_EMPTY", "请上传身份证正反面照");
		}
		u.id_zphoto = r.p("id_zphoto");
		u.id_fphoto = r.p("id_fphoto");
		return ok("提交成功");
	}

	/** How many orders the courier delivered. */
	private int delivered(User courier) {
		int n = 0;
		for (Order o : state.orders) {
			n += courier.id.equals(o.courier_id) && "03".equals(o.dispatch_status) ? 1 : 0;
		}
		return n;
	}

	/** The courier's place among the couriers by orders delivered ("ranking", from 1). */
	private Map<String, Object> courierRanking(Req r) {
		User u = user(r);
		int ranking = 1;
		for (User other : state.users) {
			if ("9".equals(other.expressman_flag) && delivered(other) > delivered(u)) {
				ranking++;
			}
		}
		Map<String, Object> m = ok("查询成功");
		m.put("ranking", String.valueOf(ranking));
		return m;
	}

	/* resident addresses */

	/** A resident address: "address" is its house number, as the courier screens send it. */
	Map<String, Object> expAddressJson(Address a) {
		Map<String, Object> m = addressJson(a);
		m.put("address", a.house_number);
		return m;
	}

	/** One page (page_no from 1) of the courier's resident addresses, the default first. */
	private Map<String, Object> expAddressList(Req r) {
		User u = user(r);
		List<Map<String, Object>> all = new ArrayList<>();
		for (Address a : u.exp_addresses) {
			if ("1".equals(a.default_flag)) {
				all.add(0, expAddressJson(a));
			} else {
				all.add(expAddressJson(a));
			}
		}
		return pageOf(all, r, 10);
	}

	private Address expAddress(Req r, String param) {
		return found(state.expAddress(r.p(param)));
	}

	/** A new resident address at a place (village_id); the first one is the default. */
	private Map<String, Object> addExpAddress(Req r) {
		User u = user(r);
		Address a = newAddress(r, u, "village_id", "address");
		u.exp_addresses.add(a);
		makeDefault(u, u.exp_addresses, a, u.exp_addresses.size() == 1 ? "1" : r.p("default_flag"));
		Map<String, Object> m = ok("保存成功");
		m.put("model", expAddressJson(a));
		return m;
	}

	/** Changes a resident address's contact, and its place when village_id is given. */
	private Map<String, Object> updateExpAddress(Req r) {
		Address a = expAddress(r, "id");
		updateContact(r, a, "village_id");
		Map<String, Object> m = ok("修改成功");
		m.put("model", expAddressJson(a));
		return m;
	}

	private Map<String, Object> deleteExpAddress(Req r) {
		Address a = expAddress(r, "address_id");
		return remove(state.user(a.user_id).exp_addresses, a);
	}

	private Map<String, Object> setExpDefAddress(Req r) {
		User u = user(r);
		return makeDefault(u, u.exp_addresses, expAddress(r, "id"), r.p("default_flag"));
	}

	/**
	 * One page (page_no from 1) of the places (小区) whose name or address holds village_name, in
	 * the city city_name.
	 */
	private Map<String, Object> villageList(Req r) {
		City city = state.cityByName(r.p("city_name"));
		String key = r.p("village_name");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Village v : state.villages) {
			if ((city == null || city.id.equals(v.city_id)) && (v.name.contains(key) || v.address.contains(key))) {
				City c = state.city(v.city_id);
				all.add(map("id", v.id, "village_name", v.name, "address", v.address, "county_id", v.county_id,
						"county_name", state.county(v.county_id).name, "city_id", c.id, "city_name", c.name,
						"province_id", c.province_id, "province_name", c.province_name,
						"lat", String.valueOf(v.lat), "lng", String.valueOf(v.lng)));
			}
		}
		if (all.isEmpty()) {
			throw new Refused("NO_DATA", "没有找到该小区");
		}
		return pageOf(all, r, 10);
	}

	/* orders for couriers */

	/** The paid orders of the market to deliver that no courier took yet, the earliest first. */
	private List<Order> openOrders(String marketId) {
		List<Order> list = new ArrayList<>();
		for (Order o : state.orders) {
			if (o.market_id.equals(marketId) && "01".equals(o.status) && "00".equals(o.dispatch_status)
					&& "1".equals(o.dispatch_mode) && !o.deleted && !o.arrive_time.isEmpty()) {
				list.add(o);
			}
		}
		list.sort((a, b) -> a.arrive_time.compareTo(b.arrive_time));
		return list;
	}

	/**
	 * The markets (page_no from 1) whose delivery range holds the position (lat, lng; else the
	 * place village_id) and whose name holds keyword and market_name, the nearest first, with
	 * their distance in metres and their open orders (orderNum).
	 */
	private Map<String, Object> marketList(Req r) {
		Double lat = number(r.p("lat"));
		Double lng = number(r.p("lng"));
		if (lat == null || lng == null || lat == 0 && lng == 0) {
			Village v = state.village(r.p("village_id"));
			lat = v == null ? null : v.lat;
			lng = v == null ? null : v.lng;
		}
		List<Market> found = new ArrayList<>();
		for (Market m : state.marketsFor(lat, lng, null)) {
			if (m.name.contains(r.p("keyword")) && m.name.contains(r.p("market_name"))) {
				found.add(m);
			}
		}
		double[] at = lat == null ? null : new double[] { lat, lng };
		if (at != null) {
			found.sort((a, b) -> Double.compare(MarketState.km(at[0], at[1], a.lat, a.lng), MarketState.km(at[0], at[1], b.lat, b.lng)));
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Market m : page(found, r, 1, 10)) {
			City c = state.city(m.city_id);
			list.add(map("id", m.id, "market_name", m.name, "address", m.address, "city_id", c.id,
					"city_name", c.name, "county_id", m.county_id, "county_name", state.county(m.county_id).name,
					"province_id", c.province_id, "province_name", c.province_name, "lat", String.valueOf(m.lat),
					"lng", String.valueOf(m.lng), "contact", "", "contact_tel", "",
					"distance_num", at == null ? 0 : Math.round(MarketState.km(at[0], at[1], m.lat, m.lng) * 1000),
					"orderNum", String.valueOf(openOrders(m.id).size())));
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/** How many orders the courier takes still today. */
	private int takesLeft(User courier) {
		int taken = 0;
		for (Order o : state.orders) {
			taken += courier.id.equals(o.courier_id) && o.taken_date.startsWith(MarketState.today()) ? 1 : 0;
		}
		return TAKES_A_DAY - taken;
	}

	/** The orders the courier (uid) may still take today ("count") of the most a day ("allcout"). */
	private Map<String, Object> takesLeft(Req r) {
		User u = user(r, "uid");
		Map<String, Object> m = ok("查询成功");
		m.put("count", String.valueOf(takesLeft(u)));
		m.put("allcout", String.valueOf(TAKES_A_DAY));
		return m;
	}

	/** How many of the courier's (dispatch_id) orders are in the given status. */
	private Map<String, Object> courierOrderCount(Req r) {
		User u = user(r, "dispatch_id");
		int count = 0;
		for (Order o : state.orders) {
			count += u.id.equals(o.courier_id) && o.status.equals(r.p("status")) ? 1 : 0;
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", count);
		return m;
	}

	/** The open orders of the markets market_id names ("11","12": the ids quoted, comma-separated). */
	private Map<String, Object> nearOrderCount(Req r) {
		int count = 0;
		for (String id : r.p("market_id").replace("\"", "").split(",")) {
			count += openOrders(id.trim()).size();
		}
		Map<String, Object> m = ok("查询成功");
		m.put("count", String.valueOf(count));
		return m;
	}

	/** An order as the courier screens read it: where it goes, its weight, its stalls' parts. */
	Map<String, Object> courierOrderJson(Order o) {
		Map<String, Object> m = orderJson(o);
		List<Map<String, Object>> children = childOrderList(o);
		List<Object> lines = new ArrayList<>();
		int grams = 0;
		for (Map<String, Object> child : children) {
			lines.addAll((List<?>) child.get("ordOrderList"));
			grams += integer((String) child.get("weight"), 0);
		}
		m.put("dispatch_fee", money(o.fee));
		m.put("weight", String.valueOf(grams));
		m.put("orderAddressEntity", orderAddressJson(o));
		m.put("childList", children);
		m.put("ordOrderList", lines);
		return m;
	}

	/**
	 * One of a market's open orders: the page_no-th (from 0), in "modelList"; past the last one
	 * answers NO_DATA "未查询到数据!".
	 */
	private Map<String, Object> openOrder(Req r) {
		List<Order> open = openOrders(r.p("market_id"));
		int no = integer(r.p("page_no"), 0);
		if (no < 0 || no >= open.size()) {
			throw new Refused("NO_DATA", "未查询到数据!");
		}
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", courierOrderJson(open.get(no)));
		m.put("count", String.valueOf(open.size()));
		return m;
	}

	/**
	 * The courier's (dispatch_id) orders in a dispatch_status and status (each when given) whose
	 * arrival is on the day dispatch_rule names (when given), the latest delivered first; none
	 * answers NO_DATA with an empty "modelList".
	 */
	private Map<String, Object> courierOrders(Req r) {
		User u = user(r, "dispatch_id");
		List<Order> found = new ArrayList<>();
		for (Order o : state.orders) {
			if (u.id.equals(o.courier_id) && (r.p("dispatch_status").isEmpty() || r.p("dispatch_status").equals(o.dispatch_status))
					&& (r.p("status").isEmpty() || r.p("status").equals(o.status)) && o.arrive_time.contains(r.p("dispatch_rule"))) {
				found.add(o);
			}
		}
		found.sort((a, b) -> b.delivered_date.compareTo(a.delivered_date));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Order o : found) {
			list.add(courierOrderJson(o));
		}
		Map<String, Object> m = list.isEmpty() ? reply("NO_DATA", "暂无订单") : ok("查询成功");
		m.put("modelList", list);
		return m;
	}

	/** The goods of a stall's part of an order (order_id "order-stall"; a whole order's, all). */
	private Map<String, Object> stallLines(Req r) {
		String id = r.p("order_id");
		Order o = orderOrPart(id);
		Map<String, Object> m = ok("查询成功");
		m.put("modelList", id.contains("-")
				? childOrderJson(o, id.substring(id.indexOf('-') + 1), false).get("ordOrderList")
				: courierOrderJson(o).get("ordOrderList"));
		return m;
	}

	/* ================================================================ for tests */

	/** Goes back to the state of the data file, as a server just started. */
	public synchronized void reset() {
		try {
			state = MarketState.load(dataFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		uploads.clear();
	}

	/** The state the server holds now (read it, don't change it while requests run). */
	public synchronized MarketState state() {
		return state;
	}

	/** The user with this mobile, or null. */
	public synchronized User userByMobile(String mobile) {
		return state.userByMobile(mobile);
	}

	/** The lines of the user's cart. */
	public synchronized List<CartLine> cart(String userId) {
		User u = state.user(userId);
		return u == null ? new ArrayList<>() : new ArrayList<>(u.cart);
	}

	/** How many of the product the user's cart holds. */
	public synchronized int cartCount(String userId, String productId) {
		User u = state.user(userId);
		CartLine l = u == null ? null : state.cartLine(u, productId);
		return l == null ? 0 : l.count;
	}

	/** The user's orders, oldest first. */
	public synchronized List<Order> orders(String userId) {
		List<Order> list = new ArrayList<>();
		for (Order o : state.orders) {
			if (o.user_id.equals(userId)) {
				list.add(o);
			}
		}
		return list;
	}

	public synchronized List<Address> addresses(String userId) {
		User u = state.user(userId);
		return u == null ? new ArrayList<>() : new ArrayList<>(u.addresses);
	}

	public synchronized BigDecimal balance(String userId) {
		return state.user(userId).balance;
	}

	/** The user's messages of the type (see Message), newest first. */
	public synchronized List<Message> messages(String userId, String type) {
		return state.messages(state.user(userId), type);
	}

	/** The order with this id, or null. */
	public synchronized Order order(String id) {
		return state.order(id);
	}

	/** The complaints the buyers made, oldest first. */
	public synchronized List<Complaint> complaints() {
		return new ArrayList<>(state.complaints);
	}

	/** The bytes of a picture uploaded to the path, or null. */
	public synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	/** The ids of the stalls the user follows. */
	public synchronized List<String> follows(String userId) {
		return new ArrayList<>(state.user(userId).follows);
	}

	/** The user's payments straight to stalls, oldest first. */
	public synchronized List<StallPayment> stallPayments(String userId) {
		List<StallPayment> list = new ArrayList<>();
		for (StallPayment p : state.stallPayments) {
			if (p.user_id.equals(userId)) {
				list.add(p);
			}
		}
		return list;
	}

	/** A courier's resident addresses. */
	public synchronized List<Address> expAddresses(String userId) {
		return new ArrayList<>(state.user(userId).exp_addresses);
	}

	/** The verification code last sent to the mobile (what the app read from the reply). */
	public synchronized String lastCode(String mobile) {
		return state.codes.get(mobile);
	}
}
