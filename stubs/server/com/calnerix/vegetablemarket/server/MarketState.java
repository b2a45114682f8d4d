/*
 * Part of the stand-in for the market's server (see MarketServer): the server's state. It is
 * seeded from stubs/server/market-data.json and then changed only by the requests the server
 * answers (logins, carts, orders, addresses, wallets, evaluations, complaints).
 */
package com.calnerix.vegetablemarket.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The market's data: places, markets and their stalls, the catalogue, the accounts with their
 * carts, addresses, coupons and wallets, and the orders. Field names are the data file's keys.
 */
public class MarketState {

	public static class City {
		public String id, name, province_id, province_name;
		/** The id the market screens name the city by (MarketFragment's fixed city_id) */
		public String base_id;
	}

	public static class County {
		public String id, city_id, name;
	}

	public static class Market {
		public String id, name, city_id, county_id, address, times;
		public double lat, lng, delivery_km;
		public BigDecimal fee, free_fee_money;
	}

	/** A residential estate (小区): the place an address points at. */
	public static class Village {
		public String id, name, address, city_id, county_id, pname;
		public double lat, lng;
	}

	/** A stall; business_status "1" is open, "0" closed; pay_code the text of the pay code at its counter. */
	public static class Stall {
		public String id, market_id, name, seller_name, mobile, seller_photo, stall_no, pay_code;
		public String business_status = "1";
	}

	/** A stall's offer (满减) for online payment: amount off goods of full_amount or more. */
	public static class Discount {
		public String id, stall_id;
		public BigDecimal full_amount, amount;
	}

	/** An order in which a stall lists its products; by: "sales", "price", "price_desc" or "" (as listed). */
	public static class ProductSort {
		public String id, name, by;
	}

	public static class Catalog {
		public String id, parent_id, name, logo;
	}

	public static class Product {
		public String id, stall_id, catalog_id, name, spec_name, spec_value, place, subTitle,
				product_label;
		public BigDecimal price, cost_price, jprice;
		public int stores, scount;
		public List<String> pictures = new ArrayList<>();
		/** Featured (精选) and coming on sale (即将上架, sold at jprice) */
		public boolean essence, soon;
	}

	public static class Banner {
		public String id, city_id, c_pic, jump_url;
	}

	public static class IndexEntry {
		public String indexIsok, indexPath, indexPhoto, indexText;
	}

	/** A kind of coupon; users hold Tickets of it. */
	public static class Coupon {
		public String id, name, full_flag, date_begin, date_end, password, type;
		public BigDecimal amount, full_amount;
	}

	/** A coupon a user holds. */
	public static class Ticket {
		public String id, coupon_id, user_id, get_time, use_time = "", order_id = "";
		public boolean used;
	}

	public static class Address {
		public String id, user_id, village_id, house_number, consignee, mobile, default_flag = "0";
	}

	public static class CartLine {
		public String product_id, is_check = "1";
		public int count;
	}

	public static class User {
		public String id, mobile, nick_name, sex, realname, user_id_num, user_photo,
				e_purse_password, expressman_flag, market_id, id_zphoto = "", id_fphoto = "",
				is_msg_remind = "1", is_activity_remind = "1", mobile_sn = "", create_date,
				cart_time;
		public BigDecimal balance = BigDecimal.ZERO;
		/** Seed only: the ids of the coupons the user holds at the start */
		public List<String> coupons = new ArrayList<>();
		public List<Address> addresses = new ArrayList<>();
		/** A courier's resident addresses (常驻地址): where the courier delivers around */
		public List<Address> exp_addresses = new ArrayList<>();
		public List<CartLine> cart = new ArrayList<>();
		/** The ids of the stalls the user follows (收藏), oldest first */
		public List<String> follows = new ArrayList<>();
	}

	public static class OrderLine {
		public String product_id, stall_id, name, spec_name, cover;
		public BigDecimal price;
		public int count;
	}

	/**
	 * An order: the checked goods of a user's cart, from the stalls of one market. status: "00"
	 * waiting for payment, "01" paid, "02" received by the buyer, "09" evaluated, "99" cancelled.
	 * dispatch_status: "00" no courier yet, "01" a courier took it, "02" picked up at the stalls
	 * and on its way, "03" delivered. dispatch_mode "1" is delivery, "3" fetching it oneself.
	 * The dates of its steps (its progress) are kept as they happen. arrive_time is
	 * "yyyy-MM-dd HH:mm|yyyy-MM-dd HH:mm". picked_stalls holds the stalls whose goods are
	 * collected, stall by stall: by the courier (all of them: "02"), or by a buyer who fetches
	 * the goods himself.
	 */
	public static class Order {
		public String id, code, user_id, market_id, address_id, consignee, mobile, address,
				arrive_time = "", comment = "", ticket_id = "", pay_mode = "", courier_id = "",
				courier_name = "", create_date, pay_date = "", receive_date = "", dispatch_mode = "1",
				status = "00", dispatch_status = "00", pickup_code, taken_date = "", fetched_date = "",
				delivered_date = "", finished_date = "", cancel_date = "";
		/** Seed only: the arrival day (days from today) and hours ("09:00-11:00") */
		public int arrive_day;
		public String arrive_hours;
		public long created;
		public boolean deleted;
		public BigDecimal product_money, fee, discount, all_money;
		public List<OrderLine> lines = new ArrayList<>();
		public List<String> picked_stalls = new ArrayList<>();
	}

	/** A buyer's complaint about an order: against its stall (type "1") or its courier ("2"). */
	public static class Complaint {
		public String id, user_id, order_id, seller_id, dispatch_id, market_id, type, title, content,
				time;
		/** The paths of the pictures sent with it */
		public List<String> pictures = new ArrayList<>();
	}

	/** A movement of a user's wallet: positive in, negative out. */
	public static class WalletEntry {
		public String id, user_id, type, remark, time, order_id = "";
		public BigDecimal money;
	}

	/** A buyer's payment straight to a stall (当面付), paid from the wallet. */
	public static class StallPayment {
		public String id, user_id, stall_id, create_date, pay_date = "";
		public BigDecimal money;
		public boolean paid;
	}

	/** A buyer's evaluation of a product (product_id) or of a courier (courier_id). */
	public static class Evaluation {
		public String product_id, courier_id, order_id, user_id, score, comment, time;
	}

	/** A release of the app: its version name, the address of its package, forced ("1") or not. */
	public static class Release {
		public String name, url, isupdate;
	}

	public static class Greeting {
		public int from;
		public String why, whyRemark;
	}

	/**
	 * A message of the message centre, to one user. type: "1" promotion, "2" order assistant, "3"
	 * system, "4" hot info; message_type "01" a picture message, "02" a chat line (hot info).
	 * jump_url is the path of the page the message opens.
	 */
	public static class Message {
		public String id, user_id, type, message_type = "01", theme = "", title, summary, create_date,
				image_path = "", jump_url = "", order_id = "";
	}

	/** A plain HTML page the server serves at its path (below HttpData's testUrl or the host). */
	public static class Page {
		public String path, title, body;
	}

	public List<City> cities = new ArrayList<>();
	public List<County> counties = new ArrayList<>();
	public List<Market> markets = new ArrayList<>();
	public List<Village> villages = new ArrayList<>();
	public List<Stall> stalls = new ArrayList<>();
	public List<Catalog> catalogs = new ArrayList<>();
	public List<Product> products = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	public IndexEntry indexMaiCaiBa;
	/** The page of the coupons' rules */
	public String ticketRule;
	public List<Coupon> coupons = new ArrayList<>();
	public List<Discount> discounts = new ArrayList<>();
	public List<ProductSort> productSorts = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	public List<Evaluation> evaluations = new ArrayList<>();
	public Map<String, String> starRemarks = new HashMap<>();
	public List<Greeting> greetings = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Page> pages = new ArrayList<>();
	public List<Release> releases = new ArrayList<>();
	/** The page of the wallet's common problems */
	public String walletHelp;

	public List<Ticket> tickets = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<WalletEntry> wallet = new ArrayList<>();
	public List<Complaint> complaints = new ArrayList<>();
	public List<StallPayment> stallPayments = new ArrayList<>();
	/** The verification code last sent to each mobile */
	public Map<String, String> codes = new HashMap<>();
	private int nextId = 10000;

	/** Reads the data file and hands the seeded users their coupons. */
	static MarketState load(Path file) throws IOException {
		MarketState s;
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			s = new Gson().fromJson(in, MarketState.class);
		}
		for (User u : s.users) {
			u.create_date = now();
			u.cart_time = u.create_date;
			for (String couponId : u.coupons) {
				s.giveTicket(u, couponId);
			}
			for (Address a : u.addresses) {
				a.user_id = u.id;
			}
			for (Address a : u.exp_addresses) {
				a.user_id = u.id;
			}
		}
		for (Order o : s.orders) {
			if (o.arrive_hours != null) {
				s.seedOrder(o);
			} else if (o.create_date == null) {
				// a seeded order without a date is made now (an unpaid one waits for its payment from now)
				o.create_date = now();
				o.created = System.currentTimeMillis();
			}
		}
		return s;
	}

	/**
	 * Completes an order of the data file: its lines' names and prices from the products, its
	 * money, its dates (arrive_day and arrive_hours give the arrival time) and its contact from
	 * its address.
	 */
	private void seedOrder(Order o) {
		BigDecimal goods = BigDecimal.ZERO;
		for (OrderLine l : o.lines) {
			Product p = product(l.product_id);
			l.stall_id = p.stall_id;
			l.name = p.name;
			l.spec_name = p.spec_name;
			l.cover = p.pictures.get(0);
			l.price = priceOf(p);
			goods = goods.add(l.price.multiply(BigDecimal.valueOf(l.count)));
			if (o.dispatch_status.compareTo("02") >= 0 && !o.picked_stalls.contains(l.stall_id)) {
				o.picked_stalls.add(l.stall_id);
			}
		}
		o.product_money = goods;
		o.discount = BigDecimal.ZERO;
		o.all_money = goods.add(o.fee);
		o.created = System.currentTimeMillis();
		o.create_date = now();
		o.pay_date = o.create_date;
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.created + o.arrive_day * 86_400_000L));
		String[] hours = o.arrive_hours.split("-");
		o.arrive_time = day + " " + hours[0] + "|" + day + " " + hours[1];
		Address a = address(o.address_id);
		Village v = village(a.village_id);
		o.consignee = a.consignee;
		o.mobile = a.mobile;
		o.address = city(v.city_id).name + county(v.county_id).name + v.name + a.house_number;
	}

	/** A new id, unique in this server. */
	String newId() {
		return String.valueOf(++nextId);
	}

	Ticket giveTicket(User u, String couponId) {
		Ticket t = new Ticket();
		t.id = newId();
		t.coupon_id = couponId;
		t.user_id = u.id;
		t.get_time = now();
		tickets.add(t);
		return t;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/* ---------------- look-ups ---------------- */

	User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	Stall stall(String id) {
		for (Stall s : stalls) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	Market market(String id) {
		for (Market m : markets) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	Market marketOf(Product p) {
		return market(stall(p.stall_id).market_id);
	}

	City city(String id) {
		for (City c : cities) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	City cityByName(String name) {
		for (City c : cities) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	County county(String id) {
		for (County c : counties) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Village village(String id) {
		for (Village v : villages) {
			if (v.id.equals(id)) {
				return v;
			}
		}
		return null;
	}

	Catalog catalog(String id) {
		for (Catalog c : catalogs) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Coupon coupon(String id) {
		for (Coupon c : coupons) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Ticket ticket(String id) {
		for (Ticket t : tickets) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	Address address(String id) {
		for (User u : users) {
			for (Address a : u.addresses) {
				if (a.id.equals(id)) {
					return a;
				}
			}
		}
		return null;
	}

	/** A courier's resident address. */
	Address expAddress(String id) {
		for (User u : users) {
			for (Address a : u.exp_addresses) {
				if (a.id.equals(id)) {
					return a;
				}
			}
		}
		return null;
	}

	CartLine cartLine(User u, String productId) {
		for (CartLine l : u.cart) {
			if (l.product_id.equals(productId)) {
				return l;
			}
		}
		return null;
	}

	/** The user's messages of the type, newest first. */
	List<Message> messages(User u, String type) {
		List<Message> list = new ArrayList<>();
		for (Message m : messages) {
			if (m.user_id.equals(u.id) && m.type.equals(type)) {
				list.add(m);
			}
		}
		list.sort((a, b) -> b.create_date.compareTo(a.create_date));
		return list;
	}

	Page page(String path) {
		for (Page p : pages) {
			if (p.path.equals(path)) {
				return p;
			}
		}
		return null;
	}

	Address defaultAddress(User u) {
		return defaultOf(u.addresses);
	}

	/** The default address of a list (a user's addresses or resident addresses), or null. */
	static Address defaultOf(List<Address> list) {
		for (Address a : list) {
			if ("1".equals(a.default_flag)) {
				return a;
			}
		}
		return null;
	}

	/* ---------------- places ---------------- */

	/** Kilometres between two points (haversine). */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The markets that serve a place: with a position, those whose delivery range holds it;
	 * without one, those of the named city; with neither, every market.
	 */
	List<Market> marketsFor(Double lat, Double lng, String cityName) {
		List<Market> list = new ArrayList<>();
		City city = cityName == null ? null : cityByName(cityName);
		for (Market m : markets) {
			if (lat != null && lng != null) {
				if (km(lat, lng, m.lat, m.lng) <= m.delivery_km) {
					list.add(m);
				}
			} else if (city != null) {
				if (m.city_id.equals(city.id)) {
					list.add(m);
				}
			} else if (cityName == null || cityName.isEmpty()) {
				list.add(m);
			}
		}
		return list;
	}

	/** The products on sale in the given markets. */
	List<Product> productsIn(List<Market> ms) {
		List<Product> list = new ArrayList<>();
		for (Product p : products) {
			if (ms.contains(marketOf(p))) {
				list.add(p);
			}
		}
		return list;
	}

	/** The price a product sells at now: the coming-soon price while it is coming on sale. */
	static BigDecimal priceOf(Product p) {
		return p.soon && p.jprice != null ? p.jprice : p.price;
	}
}
