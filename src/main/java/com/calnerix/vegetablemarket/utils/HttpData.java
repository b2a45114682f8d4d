/*
 * A static client for the market backend, with one blocking call per endpoint. Each public method
 * copies its arguments into an ordered list of name/value pairs and hands it, with a path appended
 * to testUrl, to post, post2 or postWithHeader. Those helpers send a UTF-8 form body and return
 * the raw response text, or a small JSON string with status 0 when an exception occurs. uploadFile
 * is the one call that builds a multipart request by hand on HttpURLConnection. The base addresses
 * are computed once at class initialisation through server(), and no other state is kept between
 * calls.
 */
package com.calnerix.vegetablemarket.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calnerix.vegetablemarket.user.UserInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpData {

	/**
	 * Log tag used by checkUserIsExist and searchVegetables when they log the request they are
	 * about to send.
	 */
	private static final String TAG = "HttpData";

	/**
	 * Read timeout in milliseconds for the upload connection in uploadFile. The form helpers
	 * hard-code their own 5000 ms values, so changing this field affects only uploads.
	 */
	private static final int TIMEOUT_SO = 5000;

	private static final int TIME_OUT = 10000000;

	/**
	 * Connect timeout in milliseconds for uploadFile only; like TIMEOUT_SO it does not reach the
	 * HttpClient-based helpers.
	 */
	private static final int TIMEOUT_CONNECTION = 5000;

	/**
	 * Evaluated once when HttpData is first initialised. A market.server property set after that
	 * point has no effect on this constant or on the other address constants.
	 */
	public static final String messageUrl = server("http://www.market.example/MA/message.html");


	/**
	 * Base address for every endpoint method below. Each method appends a path such as
	 * "/user/login" to it, so redirecting this one constant through server() moves all form posts
	 * and the upload together.
	 */
	public static final String testUrl = server("http://www.market.example/V2.2");

	/**
	 * Passed through server() like the other addresses, so its scheme, host and port are replaced
	 * whenever market.server is set at class load.
	 */
	public static final String serviceUrl = server("http://203.0.113.10:8080/S1.04.012/html/gk/html/fanwei.htm");
	/**
	 * The "/cddManage" suffix is concatenated after server() returns. The property override
	 * therefore touches only the scheme-and-host part, and the suffix is kept as written.
	 */
	public static final String picUrl = server("http://api.market.example/")
			+ "/cddManage";

	/**
	 * The address with the scheme, host and port of the system property market.server (e.g.
	 * http://127.0.0.1:8080) in place of its own when that property is set, else as it is.
	 */
	public static String server(String url) {
		// Read on every call. The static constants above call this only once, during class
		// initialisation, so they see whatever value the property had then.
		String server = System.getProperty("market.server");
		return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	/**
	 * Filled by the three posting helpers with the exception message, or "" when the message is
	 * null. For example, an exception whose message is "Connection refused" yields
	 * {"status":0,"error":"Connection refused"}.
	 */
	public static final String CONNECTION_ERROR_JSON = "{\"status\":0,\"error\":\"%s\"}";

	/**
	 * Fixed reply used when the request cannot even be built because the address is invalid. It
	 * carries status 0 like the template above, so callers can treat both failures alike.
	 */
	public static final String CONNECTION_ERROR_URL = "{\"status\":0,\"error\":\"请求地址无效!\"}";

	/**
	 * String status values. uploadFile returns FAILURE when the upload does not end in HTTP 200 or
	 * when it throws. The error JSON strings use the same 0, written as a number.
	 */
	public static final String SUCCESS = "1";
	public static final String FAILURE = "0";

	/**
	 * Charset named in the upload's request headers and in the file part's Content-Type. The form
	 * helpers use HTTP.UTF_8 for their bodies instead.
	 */
	private static final String CHARSET = "utf-8";

	/**
	 * Sends the pairs as an application/x-www-form-urlencoded UTF-8 body, using a fresh
	 * DefaultHttpClient with 5000 ms connect and socket timeouts. It returns the whole response
	 * body as a String. The HTTP status is not checked, so a server error page comes back just
	 * like a normal reply. No Exception escapes: an unparsable address maps to
	 * CONNECTION_ERROR_URL and anything else to CONNECTION_ERROR_JSON. The call blocks until a
	 * reply arrives or a timeout fires.
	 */
	private static String post(String url, List<NameValuePair> nameValuePairs) {
		// Logs the target and the field list before sending, so every request made through this
		// helper can be traced.
		SystemUtils.print("POST--URL:" + url);
		SystemUtils.print("entity--:" + nameValuePairs);
		String strResult = null;
		try {
			// A new client per call means no connections or cookies are shared between requests,
			// and nothing has to be initialised or closed by callers.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			// HttpPost parses the address here. A malformed string throws
			// IllegalArgumentException, which the first catch turns into CONNECTION_ERROR_URL
			// without any network traffic.
			HttpPost httpost = new HttpPost(url);
			// Encodes each pair as name=value with UTF-8 percent-encoding, joined by "&" in the
			// order the pairs were added to the list.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			httpost.setEntity(entity);

			// Blocks the calling thread. On the Android main thread this throws
			// NetworkOnMainThreadException, which lands in the generic catch and becomes error
			// JSON rather than a crash.
			HttpResponse httpResponse = httpClient.execute(httpost);
			HttpEntity resultEntity = httpResponse.getEntity();
			// Reads the whole body into memory. When nothing throws, this string is what the
			// method returns, whatever the status code.
			strResult = EntityUtils.toString(resultEntity);
		} catch (IllegalArgumentException e) {
			// Reached only when the address cannot be parsed, so no request was sent.
			strResult = CONNECTION_ERROR_URL;
		} catch (Exception e) {
			// strResult is still null at this point, because every failure here happens before a
			// body string has been assigned.
			Log.e("111", "result:" + strResult);
			// Some exceptions carry no message. The null check turns that into an empty error text
			// instead of the word "null".
			String msg = e.getMessage();
			strResult = String.format(CONNECTION_ERROR_JSON,
					msg == null ? "" : msg);
		}

		// Logs the final string, whether it is a body or one of the error JSON strings.
		SystemUtils.print("result:" + strResult);

		return strResult;
	}

	/**
	 * Posts only user_id to /usrmessage/list. The two-argument overload further down uses the same
	 * path and adds a page field.
	 */
	public static String getMessageList(String uid) {
		String url = HttpData.testUrl + "/usrmessage/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("user_id", uid);
		nvps.add(uidParam);
		return post(url, nvps);
	}

	/**
	 * Same request, timeouts and error mapping as post. In addition it prints the address, the
	 * fields and the raw body to standard output. weixinPay and unionPay are the callers in this
	 * class.
	 */
	private static String post2(String url, List<NameValuePair> nameValuePairs) {
		SystemUtils.print("POST--URL:" + url);
		SystemUtils.print("entity--:" + nameValuePairs);
		System.out.println("=================================POST--URL:" + url);
		System.out.println("=================================entity--:" + nameValuePairs);
		String strResult = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost httpost = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			httpost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpost);
			HttpEntity resultEntity = httpResponse.getEntity();
			strResult = EntityUtils.toString(resultEntity);
			// Printed only when a body was actually read. Failures skip this line and appear only
			// in the SystemUtils result log below.
			System.out.println("===========================strResult"+strResult);
			
		} catch (IllegalArgumentException e) {
			// Same mapping as in post: a bad address gives the fixed URL error, and any other
			// exception gives the formatted message.
			strResult = CONNECTION_ERROR_URL;}catch (Exception e) {
			Log.e("111", "result:" + strResult);
			String msg = e.getMessage();
			strResult = String.format(CONNECTION_ERROR_JSON,
					msg == null ? "" : msg);
		}
		

		SystemUtils.print("result:" + strResult);

		return strResult;
	}

	/**
	 * Identical to post except for an explicit form Content-Type header with charset UTF-8 on the
	 * request. In this class only the array-taking ConfirmComplaint calls it.
	 */
	private static String postWithHeader(String url,
			List<NameValuePair> nameValuePairs) {
		SystemUtils.print("POST--URL:" + url);
		SystemUtils.print("entity--:" + nameValuePairs);
		String strResult = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost httpost = new HttpPost(url);
			// Added before the entity is attached, so the request itself declares the form type
			// and UTF-8 charset.
			httpost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			httpost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpost);
			HttpEntity resultEntity = httpResponse.getEntity();
			strResult = EntityUtils.toString(resultEntity);
		} catch (IllegalArgumentException e) {
			// Same fallbacks as post: a bad address gives the fixed URL error JSON.
			strResult = CONNECTION_ERROR_URL;
		} catch (Exception e) {
			// strResult is still null here because the failure came before a body was read.
			Log.e("111", "result:" + strResult);
			String msg = e.getMessage();
			strResult = String.format(CONNECTION_ERROR_JSON,
					msg == null ? "" : msg);
		}

		// Logs the final body or error string before returning it.
		SystemUtils.print("result:" + strResult);

		return strResult;
	}

	/**
	 * Sends longitude and then latitude, as the caller's strings with no formatting or validation,
	 * to /village/listByGPS.
	 */
	public static String getXiaoquByGps(String longitude, String latitude) {
		String url = HttpData.testUrl + "/village/listByGPS";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair lonParam = new BasicNameValuePair("longitude",
				longitude);
		BasicNameValuePair latParam = new BasicNameValuePair("latitude",
				latitude);
		nvps.add(lonParam);
		nvps.add(latParam);
		return post(url, nvps);
	}

	/**
	 * Same two fields in the same order as getXiaoquByGps, but sent to /market/listByGPS.
	 */
	public static String getMarketByGps(String longitude, String latitude) {
		String url = HttpData.testUrl + "/market/listByGPS";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair lonParam = new BasicNameValuePair("longitude",
				longitude);
		BasicNameValuePair latParam = new BasicNameValuePair("latitude",
				latitude);
		nvps.add(lonParam);
		nvps.add(latParam);
		return post(url, nvps);
	}

	/**
	 * The key spellings differ: the id goes out as county_id while the name goes out as
	 * country_name. Both keys are sent exactly as written here.
	 */
	public static String getMarketByCountry(String countryId, String countryName) {
		String url = HttpData.testUrl + "/market/listByCounty";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair countryIdParam = new BasicNameValuePair("county_id",
				countryId);
		BasicNameValuePair countryNameParam = new BasicNameValuePair(
				"country_name", countryName);
		nvps.add(countryIdParam);
		nvps.add(countryNameParam);
		return post(url, nvps);
	}

	/**
	 * Sends eight fields in a fixed order to /market/list, with lat and lng last. marktName is
	 * sent as market_name, and pageNo and pageCount as page_no and page_count, the paging keys
	 * shared by most list calls in this class.
	 */
	public static String getMarketList(String villageId, String keyWord,
			String marktName, String type, String pageNo, String pageCount,
			String lat, String lng) {
		String url = HttpData.testUrl + "/market/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair villageIdParam = new BasicNameValuePair(
				"village_id", villageId);
		BasicNameValuePair keywordParam = new BasicNameValuePair("keyword",
				keyWord);
		BasicNameValuePair marketNameParam = new BasicNameValuePair(
				"market_name", marktName);
		BasicNameValuePair typeParam = new BasicNameValuePair("type", type);
		BasicNameValuePair noParam = new BasicNameValuePair("page_no", pageNo);
		BasicNameValuePair countParam = new BasicNameValuePair("page_count",
				pageCount);
		BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
		BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
		nvps.add(villageIdParam);
		nvps.add(keywordParam);
		nvps.add(marketNameParam);
		nvps.add(typeParam);
		nvps.add(noParam);
		nvps.add(countParam);
		nvps.add(latParam);
		nvps.add(lngParam);
		return post(url, nvps);
	}

	/**
	 * Sends city and village names plus paging to /village/list. InquiryVillageList further down
	 * builds an identical request.
	 */
	public static String getVillageList(String cityName, String villageName,
			String pageNo, String pageCount) {
		String url = HttpData.testUrl + "/village/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair cityNameParam = new BasicNameValuePair("city_name",
				cityName);
		BasicNameValuePair villageNameParam = new BasicNameValuePair(
				"village_name", villageName);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(cityNameParam);
		nvps.add(villageNameParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);
	}

	/**
	 * Paged seller list for one market from /seller/list, with market_id first and then page_no
	 * and page_count.
	 */
	public static String getTanzhuList(String marketId, String pageNo,
			String pageCount) {
		String url = testUrl + "/seller/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair marketIdParam = new BasicNameValuePair("market_id",
				marketId);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(marketIdParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);

	}

	/**
	 * Single-field request: sellerId goes out as seller_id to /seller/detail.
	 */
	public static String getSellerDetail(String sellerId) {
		String url = testUrl + "/seller/detail";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair sellerIdParam = new BasicNameValuePair("seller_id",
				sellerId);
		nvps.add(sellerIdParam);
		return post(url, nvps);
	}

	/**
	 * Posts to /seller_product/list with the same first five keys as getSellerProductList, plus
	 * product_id as the sixth field.
	 */
	public static String getTanzhuProductList(String sellerId, String keyword,
			String saleFlag, String pageNo, String pageCount, String productId) {
		String url = testUrl + "/seller_product/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair sellerIdParam = new BasicNameValuePair("seller_id",
				sellerId);
		BasicNameValuePair keywordParam = new BasicNameValuePair("keyword",
				keyword);
		BasicNameValuePair saleFlagParam = new BasicNameValuePair("sale_flag",
				saleFlag);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		BasicNameValuePair product_idParam = new BasicNameValuePair(
				"product_id", productId);
		nvps.add(sellerIdParam);
		nvps.add(keywordParam);
		nvps.add(saleFlagParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		nvps.add(product_idParam);
		return post(url, nvps);
	}

	/**
	 * upccode is sent under the key upc_code and productid under product_id. Each key is added
	 * whatever its value, since only getCatList and userUpdateOrder filter their inputs.
	 */
	public static String getSameProductList(String code, String pageno,
			String pagecount, String marketid, String upccode, String productid) {
		String url = testUrl + "/seller/sameProductList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair codeParam = new BasicNameValuePair("code", code);
		BasicNameValuePair pagenoParam = new BasicNameValuePair("page_no",
				pageno);
		BasicNameValuePair pagecountParam = new BasicNameValuePair("page_count",
				pagecount);
		BasicNameValuePair marketidParam = new BasicNameValuePair("market_id",
				marketid);
		BasicNameValuePair upccodeParam = new BasicNameValuePair("upc_code",
				upccode);
		BasicNameValuePair productidParam = new BasicNameValuePair(
				"product_id", productid);
		nvps.add(codeParam);
		nvps.add(pagenoParam);
		nvps.add(pagecountParam);
		nvps.add(marketidParam);
		nvps.add(upccodeParam);
		nvps.add(productidParam);
		return post(url, nvps);

	}

	/**
	 * Four fields to /seller/sellerSameProduct, market first, then product and the two paging
	 * values.
	 */
	public static String getSellerSameProduct(String marketId,
			String productId, String pageNo, String pageCount) {
		String url = HttpData.testUrl + "/seller/sellerSameProduct";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair marketIdParam = new BasicNameValuePair("market_id",
				marketId);
		BasicNameValuePair productIdParam = new BasicNameValuePair("product_id",
				productId);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(marketIdParam);
		nvps.add(productIdParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);

		return post(url, nvps);

	}

	/**
	 * Same endpoint and same five keys, in the same order, as getTanzhuProductList, without
	 * product_id.
	 */
	public static String getSellerProductList(String sellerid, String keyword,
			String saleflag, String pageno, String pagecount) {
		String url = HttpData.testUrl + "/seller_product/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair selleridParam = new BasicNameValuePair("seller_id",
				sellerid);
		BasicNameValuePair keywordParam = new BasicNameValuePair("keyword",
				keyword);
		BasicNameValuePair saleflagParam = new BasicNameValuePair("sale_flag",
				saleflag);
		BasicNameValuePair pagenoParam = new BasicNameValuePair("page_no",
				pageno);
		BasicNameValuePair pagecountParam = new BasicNameValuePair(
				"page_count", pagecount);
		nvps.add(selleridParam);
		nvps.add(keywordParam);
		nvps.add(saleflagParam);
		nvps.add(pagenoParam);
		nvps.add(pagecountParam);
		return post(url, nvps);
	}

	/**
	 * parent_id is left out entirely when it is null or empty. In that case the form body is empty
	 * and the endpoint gets no parent at all.
	 */
	public static String getCatList(String parent_id) {
		String url = HttpData.testUrl + "/cat/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// TextUtils.isEmpty is true for both null and "", so either value skips the field.
		if (!TextUtils.isEmpty(parent_id)) {
			nvps.add(new BasicNameValuePair("parent_id", parent_id));
		}
		return post(url, nvps);
	}

	/**
	 * Sends only the mobile number to /user/verifyCodeM.
	 */
	public static String getCodeM(String mobile) {
		String url = HttpData.testUrl + "/user/verifyCodeM";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		return post(url, nvps);

	}

	/**
	 * Logs the address and mobile number through LogUtils under TAG, then posts mobile to
	 * /user/userIsExist.
	 */
	public static String checkUserIsExist(String mobile) {
		String url = HttpData.testUrl + "/user/userIsExist";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		LogUtils.info(TAG, "params", url + "," + mobile);
		return post(url, nvps);

	}

	/**
	 * The parameter use_id goes out under the key user_id to /user_order/checkUser1.
	 */
	public static String checkMaijiaIsExist(String use_id) {
		String url = HttpData.testUrl + "/user_order/checkUser1";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", use_id));
		return post(url, nvps);

	}

	/**
	 * Paged address list for a user from /user/addressList, with user_id first and then page_no
	 * and page_count.
	 */
	public static String getUserAddressList(String userId, String pageNo,
			String pageCount) {
		String url = HttpData.testUrl + "/user/addressList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(userIdParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);
	}

	/**
	 * Sends the address id, default_flag and user_id to /user/setDefAddress. setExpDefAddress
	 * builds the same three keys for a different path.
	 */
	public static String setDefaultAddress(String id, String defaultFlag,
			String userId) {
		String url = HttpData.testUrl + "/user/setDefAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair flagParam = new BasicNameValuePair("default_flag",
				defaultFlag);
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		nvps.add(idParam);
		nvps.add(flagParam);
		nvps.add(userIdParam);
		return post(url, nvps);
	}

	/**
	 * Twelve fields to /user/updateAddress. The record is identified by id; unlike AddAddress
	 * there is no user_id or default_flag, and consignee and mobile are the last two fields.
	 */
	public static String updateAddress(String id, String provinceId,
			String cityId, String countyId, String villageId,
			String provinceName, String cityName, String countyName,
			String villageName, String address, String consignee, String mobile) {
		String url = HttpData.testUrl + "/user/updateAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair pIdParam = new BasicNameValuePair("province_id",
				provinceId);
		BasicNameValuePair cIdParam = new BasicNameValuePair("city_id", cityId);
		BasicNameValuePair couIdParam = new BasicNameValuePair("county_id",
				countyId);
		BasicNameValuePair vIdParam = new BasicNameValuePair("village_id",
				villageId);
		BasicNameValuePair pNameParam = new BasicNameValuePair("province_name",
				provinceName);
		BasicNameValuePair cNameParam = new BasicNameValuePair("city_name",
				cityName);
		BasicNameValuePair couNameParam = new BasicNameValuePair("county_name",
				countyName);
		BasicNameValuePair vilNameParam = new BasicNameValuePair(
				"village_name", villageName);
		BasicNameValuePair addressParam = new BasicNameValuePair("address",
				address);
		BasicNameValuePair consigneeParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		nvps.add(idParam);
		nvps.add(pIdParam);
		nvps.add(cIdParam);
		nvps.add(couIdParam);
		nvps.add(vIdParam);
		nvps.add(pNameParam);
		nvps.add(cNameParam);
		nvps.add(couNameParam);
		nvps.add(vilNameParam);
		nvps.add(addressParam);
		nvps.add(consigneeParam);
		nvps.add(mobileParam);
		return post(url, nvps);
	}

	/**
	 * Posts six fields in the order mobile, user_id, mobile_sn, recommend_no, udid, codeM to
	 * /user/login. All six are sent whatever their values.
	 */
	public static String LoginOrRegister(String mobile, String user_id,
			String mobile_sn, String recommend_no, String udid, String codeM) {
		String url = HttpData.testUrl + "/user/login";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		BasicNameValuePair useridParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair mobilesnParam = new BasicNameValuePair("mobile_sn",
				mobile_sn);
		BasicNameValuePair recommendnoParam = new BasicNameValuePair(
				"recommend_no", recommend_no);
		BasicNameValuePair udidParam = new BasicNameValuePair("udid", udid);
		BasicNameValuePair codeMParam = new BasicNameValuePair("codeM", codeM);
		nvps.add(mobileParam);
		nvps.add(useridParam);
		nvps.add(mobilesnParam);
		nvps.add(recommendnoParam);
		nvps.add(udidParam);
		nvps.add(codeMParam);
		return post(url, nvps);
	}

	/**
	 * Each argument is sent under a key spelled like its parameter, posted to /product/catlist.
	 */
	public static String getVegetableListByCatalogId(String catalog_id,
			String market_id, String ismerge, String page_no,
			String page_count, String user_id) {
		String url = HttpData.testUrl + "/product/catlist";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("catalog_id", catalog_id));
		nvps.add(new BasicNameValuePair("market_id", market_id));
		nvps.add(new BasicNameValuePair("ismerge", ismerge));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		nvps.add(new BasicNameValuePair("user_id", user_id));
		return post(url, nvps);
	}

	/**
	 * Single product_id field to /product/detail.
	 */
	public static String getVegetableDetails(String product_id) {
		String url = HttpData.testUrl + "/product/detail";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("product_id", product_id));
		return post(url, nvps);
	}

	/**
	 * Posts an empty form: the list holds no pairs, so only the path selects what comes back.
	 */
	public static String getServiceTerms() {
		String url = HttpData.testUrl + "/user/serviceTerms";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		return post(url, nvps);
	}

	/**
	 * Paged coupon list from /ticket/listOfUser. getCouponsExpired and getCouponsUsed send the
	 * same three keys and differ only by path.
	 */
	public static String getCouponsUseable(String user_id, String page_no,
			String page_count) {
		String url = HttpData.testUrl + "/ticket/listOfUser";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", user_id));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		return post(url, nvps);
	}

	/**
	 * Same user_id, page_no, page_count body as getCouponsUseable, sent to
	 * /ticket/beOverdueTicket.
	 */
	public static String getCouponsExpired(String user_id, String page_no,
			String page_count) {
		String url = HttpData.testUrl + "/ticket/beOverdueTicket";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", user_id));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		return post(url, nvps);
	}

	/**
	 * Same three keys again, sent to /ticket/usingList.
	 */
	public static String getCouponsUsed(String user_id, String page_no,
			String page_count) {
		String url = HttpData.testUrl + "/ticket/usingList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", user_id));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		return post(url, nvps);
	}

	/**
	 * Single ticket_id field to /ticket/detail.
	 */
	public static String getCouponDetails(String ticket_id) {
		String url = HttpData.testUrl + "/ticket/detail";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ticket_id", ticket_id));
		return post(url, nvps);
	}

	/**
	 * Paged keyword search in one market via /product/keywordlist. The four values are logged
	 * through LogUtils.i before the request is sent.
	 */
	public static String searchVegetables(String keyword, String market_id,
			String page_no, String page_count) {
		String url = HttpData.testUrl + "/product/keywordlist";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("keyword", keyword));
		nvps.add(new BasicNameValuePair("market_id", market_id));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		// The log string is built by concatenation, so null arguments show up as "null" in the log
		// line without affecting the request.
		LogUtils.i("debug", TAG, "debug--url" + url + ",keyword=" + keyword
				+ ",market_id=" + market_id + ",page_no" + page_no
				+ ",page_count" + page_count);
		return post(url, nvps);
	}

	/**
	 * Sends keyword and market_id, with no paging fields, to /product/like.
	 */
	public static String searchLike(String keyword, String market_id) {
		String url = HttpData.testUrl + "/product/like";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("keyword", keyword));
		nvps.add(new BasicNameValuePair("market_id", market_id));
		return post(url, nvps);
	}

	/**
	 * Thirteen fields to /user/addAddress. Compared with updateAddress, the record is keyed by
	 * user_id instead of id, and default_flag is inserted between village_name and address.
	 */
	public static String AddAddress(String userid, String provinceId,
			String cityId, String countyId, String villageId,
			String provinceName, String cityName, String countyName,
			String villageName, String default_flag, String address,
			String consignee, String mobile) {
		String url = HttpData.testUrl + "/user/addAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("user_id", userid);
		BasicNameValuePair pIdParam = new BasicNameValuePair("province_id",
				provinceId);
		BasicNameValuePair cIdParam = new BasicNameValuePair("city_id", cityId);
		BasicNameValuePair couIdParam = new BasicNameValuePair("county_id",
				countyId);
		BasicNameValuePair vIdParam = new BasicNameValuePair("village_id",
				villageId);
		BasicNameValuePair pNameParam = new BasicNameValuePair("province_name",
				provinceName);
		BasicNameValuePair cNameParam = new BasicNameValuePair("city_name",
				cityName);
		BasicNameValuePair couNameParam = new BasicNameValuePair("county_name",
				countyName);
		BasicNameValuePair vilNameParam = new BasicNameValuePair(
				"village_name", villageName);
		BasicNameValuePair defaultflagParam = new BasicNameValuePair(
				"default_flag", default_flag);
		BasicNameValuePair addressParam = new BasicNameValuePair("address",
				address);
		BasicNameValuePair consigneeParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		nvps.add(idParam);
		nvps.add(pIdParam);
		nvps.add(cIdParam);
		nvps.add(couIdParam);
		nvps.add(vIdParam);
		nvps.add(pNameParam);
		nvps.add(cNameParam);
		nvps.add(couNameParam);
		nvps.add(vilNameParam);
		nvps.add(defaultflagParam);
		nvps.add(addressParam);
		nvps.add(consigneeParam);
		nvps.add(mobileParam);
		return post(url, nvps);
	}

	/**
	 * Same thirteen keys in the same order as AddAddress, built inline, but posted to the path
	 * /user/expAddAdderss, spelled exactly as the request uses it.
	 */
	public static String AddAddressDaMa(String userid, String provinceId,
			String cityId, String countyId, String villageId,
			String provinceName, String cityName, String countyName,
			String villageName, String default_flag, String address,
			String consignee, String mobile) {
		String url = HttpData.testUrl + "/user/expAddAdderss";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", userid));
		nvps.add(new BasicNameValuePair("province_id", provinceId));
		nvps.add(new BasicNameValuePair("city_id", cityId));
		nvps.add(new BasicNameValuePair("county_id", countyId));
		nvps.add(new BasicNameValuePair("village_id", villageId));
		nvps.add(new BasicNameValuePair("province_name", provinceName));
		nvps.add(new BasicNameValuePair("city_name", cityName));
		nvps.add(new BasicNameValuePair("county_name", countyName));
		nvps.add(new BasicNameValuePair("village_name", villageName));
		nvps.add(new BasicNameValuePair("default_flag", default_flag));
		nvps.add(new BasicNameValuePair("address", address));
		nvps.add(new BasicNameValuePair("consignee", consignee));
		nvps.add(new BasicNameValuePair("mobile", mobile));
		return post(url, nvps);
	}

	/**
	 * Builds the same four keys for the same /village/list path as getVillageList, so the two
	 * methods produce identical requests.
	 */
	public static String InquiryVillageList(String cityname,
			String villagename, String pageno, String pagecount) {
		String url = HttpData.testUrl + "/village/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair citynameParam = new BasicNameValuePair("city_name",
				cityname);
		BasicNameValuePair villageParam = new BasicNameValuePair("village_name",
				villagename);
		BasicNameValuePair pagenoParam = new BasicNameValuePair("page_no",
				pageno);
		BasicNameValuePair pagecountParam = new BasicNameValuePair(
				"page_count", pagecount);
		nvps.add(citynameParam);
		nvps.add(villageParam);
		nvps.add(pagenoParam);
		nvps.add(pagecountParam);
		return post(url, nvps);
	}

	/**
	 * Splits its data between two places. content, type, user id, order id and title are
	 * concatenated raw into the query string, while the files and ids go into the form body
	 * through postWithHeader. File keys follow array positions, so {"a","","c"} yields file1=a and
	 * file3=c with no file2. A null array throws NullPointerException before any request is made.
	 */
	public static String ConfirmComplaint(String[] files, String sellerid,
			String dispatchid, String marketId, String content, String type,
			String userid, String orderid, String title) {
		// These five values are joined as plain text without percent-encoding, so they reach the
		// server exactly as the caller formatted them.
		String url = HttpData.testUrl + "/seller/addComplaintMapper?content="
				+ content + "&type=" + type + "&user_id=" + userid
				+ "&orderId=" + orderid + "&title=" + title;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair selleridParam = new BasicNameValuePair("seller_id",
				sellerid);
		BasicNameValuePair dispatchidParam = new BasicNameValuePair(
				"dispatch_id", dispatchid);
		BasicNameValuePair marketIdParam = new BasicNameValuePair("market_id",
				marketId);
		if (files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Null and empty entries are skipped, but the loop index still advances, which is
				// why the numbering of later files does not shift down.
				if (files[i] != null && !files[i].isEmpty()) {
					BasicNameValuePair fileParam = new BasicNameValuePair(
							"file" + String.valueOf(i + 1), files[i]);
					nvps.add(fileParam);
				}
			}
		}

		// The id fields follow the file fields in the body, in the order seller_id, dispatch_id,
		// market_id.
		nvps.add(selleridParam);
		nvps.add(dispatchidParam);
		nvps.add(marketIdParam);
		return postWithHeader(url, nvps);
	}
	
	/**
	 * Puts every field into the form body and sends it through post rather than postWithHeader.
	 * file1 and file2 are added whatever their values, and neither market_id nor an order id is
	 * sent.
	 */
	public static String ConfirmComplaint(String file1,String file2,
			String sellerid, String dispatchid, String content, String type,
			String userid, String title) {
		// Plain path with no query string: unlike the array overload, content, type and title
		// travel in the body.
		String url = HttpData.testUrl + "/seller/addComplaintMapper";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair file1Param = new BasicNameValuePair("file1", file1);
		BasicNameValuePair file2Param = new BasicNameValuePair("file2", file2);
		BasicNameValuePair selleridParam = new BasicNameValuePair("seller_id",
				sellerid);
		BasicNameValuePair dispatchidParam = new BasicNameValuePair(
				"dispatch_id", dispatchid);
		BasicNameValuePair contentParam = new BasicNameValuePair("content",
				content);
		BasicNameValuePair typeParam = new BasicNameValuePair("type", type);
		BasicNameValuePair useridParam = new BasicNameValuePair("user_id",
				userid);
		BasicNameValuePair titleParam = new BasicNameValuePair("title",
				title);
		
		nvps.add(file1Param);
		nvps.add(file2Param);
		nvps.add(selleridParam);
		nvps.add(dispatchidParam);
		nvps.add(contentParam);
		nvps.add(typeParam);
		nvps.add(useridParam);
		nvps.add(titleParam);
		return post(url, nvps);
	}

	/**
	 * Uploads one local file as a hand-built multipart/form-data POST to /user/uploadFace, with
	 * the user id in the query string. On HTTP 200 it returns the reply text with line breaks
	 * removed. Any other status, a missing file or an IOException returns FAILURE ("0"). Because
	 * "0" is not JSON, callers must check for it before parsing.
	 */
	public static String uploadFile(String filePath, String userId) {
		File file = new File(filePath);
		Log.e("123", "uploadFile filePath==" + filePath);
		// A random UUID as the boundary keeps the delimiter from appearing in the file bytes. The
		// same value must appear in the Content-Type header and in every delimiter written below.
		String BOUNDARY = UUID.randomUUID().toString();
		// "--" and CRLF make up the multipart delimiter syntax: the part opens with "--" +
		// boundary + CRLF, and the body closes with "--" + boundary + "--" + CRLF.
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		// user_id is concatenated into the query string, and the file is the only part in the
		// body.
		String RequestURL = HttpData.testUrl + "/user/uploadFace?user_id="
				+ userId;
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(RequestURL);
			// openConnection only creates the object; nothing goes over the network until the
			// output stream is requested.
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIMEOUT_SO);
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Caching off and output on let the request body stream straight to the server instead
			// of being served from or stored in a cache.
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("API-Version", "1.0");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			// The boundary is declared here; the server needs it to find the part edges written
			// below.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			
			if (file != null) {
				// Requesting the output stream opens the connection, so a connect failure or
				// timeout surfaces here as an IOException and ends in FAILURE.
				OutputStream outputSteam = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputSteam);
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				
				// The part is named "multipartFile" and carries the file's own name. Its
				// Content-Type is always image/png, whatever the file actually contains.
				sb.append("Content-Disposition: form-data; name=\"multipartFile\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: image/png; charset=" + CHARSET
						+ LINE_END);
				// The blank line, a second CRLF, separates the part headers from the raw file
				// bytes that follow.
				sb.append(LINE_END);
				// getBytes() without a charset encodes these header lines, including the file
				// name, in the platform default encoding.
				dos.write(sb.toString().getBytes());
				// A missing or unreadable file throws FileNotFoundException, an IOException, so
				// the method returns FAILURE and finally disconnects the connection that was
				// already opened.
				InputStream is = new FileInputStream(file);
				try {
					// Copies the file in 1024-byte chunks so it never sits whole in memory. For
					// example, a 2500-byte file goes out as writes of 1024, 1024 and 452 bytes.
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					// Closes the file even when a write fails part-way, before the exception
					// reaches the outer catch.
					is.close();
				}
				// CRLF ends the file data so that the closing delimiter starts on its own line.
				dos.write(LINE_END.getBytes());
				// The closing delimiter carries the extra "--" suffix that marks the last part of
				// the body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				// getResponseCode finishes sending the body and waits for the reply. Any status
				// other than 200 skips the read below and falls through to FAILURE.
				int res = conn.getResponseCode();
				SystemUtils.print("upload ResponseCode=" + res);
				if (res == 200) {
					InputStream inputStream = conn.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader reader = new BufferedReader(
							inputStreamReader);
					String inputLine;
					// readLine drops line terminators, so a reply spread over several lines is
					// joined into one string without separators.
					while ((inputLine = reader.readLine()) != null) {
						result = result + inputLine;
					}
					reader.close();
					SystemUtils.print("upload result=" + result);
					// Returning inside try still runs the finally block, so the connection is
					// disconnected before the caller receives the text.
					return result;
				}
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on every path, including after an exception, so the
			// connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached on a non-200 status or after a caught exception, in both cases after finally has
		// disconnected.
		return FAILURE;
	}

	/**
	 * Deletes by address_id through /user/deleteAddress.
	 */
	public static String DeleteAddress(String addressid) {
		String url = HttpData.testUrl + "/user/deleteAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair addressidParam = new BasicNameValuePair("address_id",
				addressid);
		nvps.add(addressidParam);
		return post(url, nvps);
	}

	/**
	 * Same single address_id field, but the path is /user/delExpAdderss. DeleteExpAddress below
	 * uses /user/delExpAddress, so the two differ by one letter and are separate requests.
	 */
	public static String DeleteAddressDaMa(String addressid) {
		String url = HttpData.testUrl + "/user/delExpAdderss";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair addressidParam = new BasicNameValuePair("address_id",
				addressid);
		nvps.add(addressidParam);
		return post(url, nvps);
	}

	/**
	 * Paged list from /user/expAddressList with the same three keys as getUserAddressList.
	 */
	public static String getExpAddressList(String userId, String pageNo,
			String pageCount) {
		String url = HttpData.testUrl + "/user/expAddressList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(userIdParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);
	}

	/**
	 * Posts address_id to /user/delExpAddress; compare the similar path in DeleteAddressDaMa.
	 */
	public static String DeleteExpAddress(String addressid) {
		String url = HttpData.testUrl + "/user/delExpAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair addressidParam = new BasicNameValuePair("address_id",
				addressid);
		nvps.add(addressidParam);
		return post(url, nvps);
	}

	/**
	 * Same three keys as setDefaultAddress, posted to /user/setExpDefAddress.
	 */
	public static String setExpDefAddress(String id, String defaultFlag,
			String userId) {
		String url = HttpData.testUrl + "/user/setExpDefAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair flagParam = new BasicNameValuePair("default_flag",
				defaultFlag);
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		nvps.add(idParam);
		nvps.add(flagParam);
		nvps.add(userIdParam);
		return post(url, nvps);
	}

	/**
	 * Eleven fields to /user/updateExpAddress, with addressid sent under the key id and consignee
	 * and mobile last.
	 */
	public static String expUpdateAddress(String addressid, String provinceId,
			String cityId, String countyId, String villageId,
			String provinceName, String cityName, String countyName,
			String villageName, String consignee, String mobile, String user_id) {
		String url = HttpData.testUrl + "/user/updateExpAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", addressid);
		BasicNameValuePair pIdParam = new BasicNameValuePair("province_id",
				provinceId);
		BasicNameValuePair cIdParam = new BasicNameValuePair("city_id", cityId);
		BasicNameValuePair couIdParam = new BasicNameValuePair("county_id",
				countyId);
		BasicNameValuePair vIdParam = new BasicNameValuePair("village_id",
				villageId);
		BasicNameValuePair pNameParam = new BasicNameValuePair("province_name",
				provinceName);
		BasicNameValuePair cNameParam = new BasicNameValuePair("city_name",
				cityName);
		BasicNameValuePair couNameParam = new BasicNameValuePair("county_name",
				countyName);
		BasicNameValuePair vilNameParam = new BasicNameValuePair(
				"village_name", villageName);
		BasicNameValuePair consigneeParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		// built but never sent
		BasicNameValuePair uParam = new BasicNameValuePair("user_id", "");
		nvps.add(idParam);
		nvps.add(pIdParam);
		nvps.add(cIdParam);
		nvps.add(couIdParam);
		nvps.add(vIdParam);
		nvps.add(pNameParam);
		nvps.add(cNameParam);
		nvps.add(couNameParam);
		nvps.add(vilNameParam);
		nvps.add(consigneeParam);
		nvps.add(mobileParam);
		return post(url, nvps);
	}

	/**
	 * Single user_id field to /user/detail.
	 */
	public static String getUserDetail(String user_id) {
		String url = HttpData.testUrl + "/user/detail";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", user_id));
		return post(url, nvps);
	}

	/**
	 * Single user_id field to /user/expUserRanking.
	 */
	public static String getUserRank(String user_id) {
		String url = HttpData.testUrl + "/user/expUserRanking";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", user_id));
		return post(url, nvps);
	}

	/**
	 * The parameter user_id is sent under the key uid. getBalances further down builds an
	 * identical request to /purse_user/balances.
	 */
	public static String getUserBalances(String user_id, String page_no,
			String page_count) {
		String url = HttpData.testUrl + "/purse_user/balances";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uid", user_id));
		nvps.add(new BasicNameValuePair("page_no", page_no));
		nvps.add(new BasicNameValuePair("page_count", page_count));
		return post(url, nvps);
	}

	/**
	 * Keys are user_id, realName (camel case) and user_id_num. updateUserInfo sends the real name
	 * under the lowercase key realname instead.
	 */
	public static String AuthenRealName(String userId, String realName,
			String userIdNum) {
		String url = HttpData.testUrl + "/user/realNameVer";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		BasicNameValuePair realNameParam = new BasicNameValuePair("realName",
				realName);
		BasicNameValuePair userIdNumParam = new BasicNameValuePair(
				"user_id_num", userIdNum);
		nvps.add(userIdParam);
		nvps.add(realNameParam);
		nvps.add(userIdNumParam);
		return post(url, nvps);
	}

	/**
	 * The two photo values are passed through unchanged as strings under id_zphoto and id_fphoto,
	 * together with user_id.
	 */
	public static String AutenCardUrl(String userId, String idZphoto,
			String idFphoto) {
		String url = HttpData.testUrl + "/user/cardUrl";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		BasicNameValuePair idZphotoParam = new BasicNameValuePair("id_zphoto",
				idZphoto);
		BasicNameValuePair idFphotoParam = new BasicNameValuePair("id_fphoto",
				idFphoto);
		nvps.add(userIdParam);
		nvps.add(idZphotoParam);
		nvps.add(idFphotoParam);
		return post(url, nvps);
	}

	/**
	 * The market id is wrapped in literal double quotes before encoding. For example, 12 is sent
	 * as the five characters "12", which appear on the wire as %2212%22.
	 */
	public static String getNearOrderCount(String marketId) {
		String url = HttpData.testUrl + "/userexp_order/getNearOrderCount";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("market_id", "\"" + marketId + "\""));
		return post(url, nvps);
	}

	/**
	 * Nine fields to /user/update, keyed by id. realName goes under the lowercase key realname,
	 * and userIdNum under user_id_num.
	 */
	public static String updateUserInfo(String id, String mobileSn,
			String isMsgRemind, String isAcitvityRemind, String userPhoto,
			String idZphoto, String idFphoto, String realName, String userIdNum) {
		String url = HttpData.testUrl + "/user/update";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair mobileSnParam = new BasicNameValuePair("mobile_sn",
				mobileSn);
		BasicNameValuePair msgParam = new BasicNameValuePair("is_msg_remind",
				isMsgRemind);
		BasicNameValuePair activityParam = new BasicNameValuePair(
				"is_activity_remind", isAcitvityRemind);
		BasicNameValuePair userParam = new BasicNameValuePair("user_photo",
				userPhoto);
		BasicNameValuePair idZParam = new BasicNameValuePair("id_zphoto",
				idZphoto);
		BasicNameValuePair idFParam = new BasicNameValuePair("id_fphoto",
				idFphoto);
		BasicNameValuePair nameParam = new BasicNameValuePair("realname",
				realName);
		BasicNameValuePair idCardNumParam = new BasicNameValuePair(
				"user_id_num", userIdNum);
		nvps.add(idParam);
		nvps.add(mobileSnParam);
		nvps.add(msgParam);
		nvps.add(activityParam);
		nvps.add(userParam);
		nvps.add(idZParam);
		nvps.add(idFParam);
		nvps.add(nameParam);
		nvps.add(idCardNumParam);
		return post(url, nvps);
	}

	/**
	 * The caller's string is sent unchanged as the single field order_lists.
	 */
	public static String addOrders(String orderList) {
		String url = HttpData.testUrl + "/user_order/addOrders";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderListParam = new BasicNameValuePair("order_lists",
				orderList);
		nvps.add(orderListParam);
		return post(url, nvps);
	}

	/**
	 * Single order_id field to /user_order/huoquliucheng.
	 */
	public static String getOrderWorkflow(String orderId) {
		String url = HttpData.testUrl + "/user_order/huoquliucheng";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderIdParam = new BasicNameValuePair("order_id",
				orderId);
		nvps.add(orderIdParam);
		return post(url, nvps);
	}

	/**
	 * Same uid, page_no and page_count body and the same path as getUserBalances.
	 */
	public static String getBalances(String uid, String pageNo, String pageCount) {
		String url = HttpData.testUrl + "/purse_user/balances";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", uid);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(uidParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);
	}

	/**
	 * Eight-field form of the request to /user_order/updateOrderBeforePay. The five-argument
	 * overload below hits the same path without the promotion and pay_mode fields.
	 */
	public static String updateOrderBeforePay(String id, String dispatchMode,
			String dispatchFee, String dispatchRule, String comment,
			String promotion_id, String promotion_money, String pay_mode) {
		String url = HttpData.testUrl + "/user_order/updateOrderBeforePay";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair modeParam = new BasicNameValuePair("dispatch_mode",
				dispatchMode);
		BasicNameValuePair feeParam = new BasicNameValuePair("dispatch_fee",
				dispatchFee);
		BasicNameValuePair ruleParam = new BasicNameValuePair("dispatch_rule",
				dispatchRule);
		BasicNameValuePair commentParam = new BasicNameValuePair("comment",
				comment);
		BasicNameValuePair promotionIdParam = new BasicNameValuePair(
				"promotion_id", promotion_id);
		BasicNameValuePair promotionMoneyParam = new BasicNameValuePair(
				"promotion_money", promotion_money);
		BasicNameValuePair payModeParam = new BasicNameValuePair("pay_mode",
				pay_mode);
		nvps.add(idParam);
		nvps.add(modeParam);
		nvps.add(feeParam);
		nvps.add(ruleParam);
		nvps.add(commentParam);
		nvps.add(promotionIdParam);
		nvps.add(promotionMoneyParam);
		nvps.add(payModeParam);
		return post(url, nvps);
	}
	
	/**
	 * Sends only id, dispatch_mode, dispatch_fee, dispatch_rule and comment, in that order.
	 */
	public static String updateOrderBeforePay(String id, String dispatchMode,String dispatchFee,
			String dispatchRule,String comment) {
		String url = HttpData.testUrl + "/user_order/updateOrderBeforePay";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair modeParam = new BasicNameValuePair("dispatch_mode",
				dispatchMode);
		BasicNameValuePair feeParam = new BasicNameValuePair("dispatch_fee",
				dispatchFee);
		BasicNameValuePair ruleParam = new BasicNameValuePair("dispatch_rule",
				dispatchRule);
		BasicNameValuePair commentParam = new BasicNameValuePair("comment",
				comment);
		nvps.add(idParam);
		nvps.add(modeParam);
		nvps.add(feeParam);
		nvps.add(ruleParam);
		nvps.add(commentParam);
		return post(url, nvps);
	}

	/**
	 * The order owner id goes under order_user_id, followed by page_no and page_count, to
	 * /user_order/getNotFinishedOrders.
	 */
	public static String getNotFinishedOrders(String id, String pageNo,
			String pageCount) {
		String url = HttpData.testUrl + "/user_order/getNotFinishedOrders";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("order_user_id", id);
		BasicNameValuePair noParam = new BasicNameValuePair("page_no", pageNo);
		BasicNameValuePair countParam = new BasicNameValuePair("page_count",
				pageCount);
		nvps.add(idParam);
		nvps.add(noParam);
		nvps.add(countParam);
		return post(url, nvps);
	}

	/**
	 * Same three keys as getNotFinishedOrders, sent to /user_order/getIsFinishedOrders.
	 */
	public static String getFinishedOrders(String id, String pageNo,
			String pageCount) {
		String url = HttpData.testUrl + "/user_order/getIsFinishedOrders";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("order_user_id", id);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		BasicNameValuePair pageCountParam = new BasicNameValuePair(
				"page_count", pageCount);
		nvps.add(idParam);
		nvps.add(pageNoParam);
		nvps.add(pageCountParam);
		return post(url, nvps);
	}

	/**
	 * Same market_id request to /product/indexProducts as getIndexProducts.
	 */
	public static String getHomeProduct(String marketId) {
		String url = HttpData.testUrl + "/product/indexProducts";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair marketIdParam = new BasicNameValuePair("market_id",
				marketId);
		nvps.add(marketIdParam);
		return post(url, nvps);
	}

	/**
	 * Four fields to /user_order/payOk in the order order_id, ticket_id, password, user_id.
	 */
	public static String dadaPay(String order_id, String ticket_id,
			String password, String user_id) {
		String url = HttpData.testUrl + "/user_order/payOk";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
				order_id);
		BasicNameValuePair ticket_idParam = new BasicNameValuePair("ticket_id",
				ticket_id);
		BasicNameValuePair passwordParam = new BasicNameValuePair("password",
				password);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		nvps.add(order_idParam);
		nvps.add(ticket_idParam);
		nvps.add(passwordParam);
		nvps.add(user_idParam);
		return post(url, nvps);
	}

	/**
	 * Single parent_id field to /userexp_order/selectChildsByParentId.
	 */
	public static String getChildOrderListByParent(String parentId) {
		String url = HttpData.testUrl + "/userexp_order/selectChildsByParentId";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair parentIdParam = new BasicNameValuePair("parent_id",
				parentId);
		nvps.add(parentIdParam);
		return post(url, nvps);
	}

	/**
	 * The page number goes out under the key pageNo, not the page_no used by most other paged
	 * calls, and no page size is sent.
	 */
	public static String getMessageList(String uid, String pageNo) {
		String url = HttpData.testUrl + "/usrmessage/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("user_id", uid);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("pageNo",
				pageNo);
		nvps.add(uidParam);
		nvps.add(pageNoParam);
		return post(url, nvps);
	}

	/**
	 * Single id field to /usrmessage/deleteMessage.
	 */
	public static String deleteMessage(String id) {
		String url = HttpData.testUrl + "/usrmessage/deleteMessage";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		nvps.add(idParam);
		return post(url, nvps);
	}

	/**
	 * Empty form to /purse_user/getAndroid; only the path selects the reply.
	 */
	public static String updateApp() {
		String url = HttpData.testUrl + "/purse_user/getAndroid";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		return post(url, nvps);
	}

	/**
	 * Builds the same four keys for the same path as getOrderAllList, so the two methods send
	 * identical requests.
	 */
	public static String GetOrderAllList(String dispatchId,
			String dispatchStatus, String dispatchRule, String status) {
		String url = HttpData.testUrl + "/userexp_order/getOrderAllList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair disIdParam = new BasicNameValuePair("dispatch_id",
				dispatchId);
		BasicNameValuePair disStatusParam = new BasicNameValuePair(
				"dispatch_status", dispatchStatus);
		BasicNameValuePair disRuleParam = new BasicNameValuePair(
				"dispatch_rule", dispatchRule);
		BasicNameValuePair statusParam = new BasicNameValuePair("status", status);
		nvps.add(disIdParam);
		nvps.add(disStatusParam);
		nvps.add(disRuleParam);
		nvps.add(statusParam);
		return post(url, nvps);
	}

	/**
	 * Single uid field to /userexp_order/getISOKOrder.
	 */
	public static String getIsOkOrder(String uid) {
		String url = HttpData.testUrl + "/userexp_order/getISOKOrder";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", uid);
		nvps.add(uidParam);
		return post(url, nvps);
	}

	/**
	 * The id parameter is sent as dispatch_id, along with status.
	 */
	public static String getIsOkCount(String id, String status) {
		String url = HttpData.testUrl + "/userexp_order/getIsOkCount";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair disIdParam = new BasicNameValuePair("dispatch_id", id);
		BasicNameValuePair statusParam = new BasicNameValuePair("status",
				status);
		nvps.add(disIdParam);
		nvps.add(statusParam);
		return post(url, nvps);
	}

	/**
	 * market_id and page_no only, with no page size, to /userexp_order/getOneOrder.
	 */
	public static String getOneOrder(String marketId, String pageNo) {
		String url = HttpData.testUrl + "/userexp_order/getOneOrder";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair marketIdParam = new BasicNameValuePair("market_id",
				marketId);
		BasicNameValuePair pageNoParam = new BasicNameValuePair("page_no",
				pageNo);
		nvps.add(marketIdParam);
		nvps.add(pageNoParam);
		return post(url, nvps);
	}

	/**
	 * Five fields to /userexp_order/updateOrder. userUpdateOrder targets /user_order/updateOrder
	 * instead, and only this method always sends every key.
	 */
	public static String userExpUpdateOrder(String id, String dispatchStatus,
			String status, String dispatchId, String dispatchName) {
		String url = HttpData.testUrl + "/userexp_order/updateOrder";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair disStatusParam = new BasicNameValuePair(
				"dispatch_status", dispatchStatus);
		BasicNameValuePair statusParam = new BasicNameValuePair("status", status);
		BasicNameValuePair dispatchIdParam = new BasicNameValuePair(
				"dispatch_id", dispatchId);
		BasicNameValuePair dispatchNameParam = new BasicNameValuePair(
				"dispatch_name", dispatchName);
		nvps.add(idParam);
		nvps.add(disStatusParam);
		nvps.add(statusParam);
		nvps.add(dispatchIdParam);
		nvps.add(dispatchNameParam);
		return post(url, nvps);

	}

	/**
	 * Three fields to /user_order/sureOrder in the order id, dispatch_status, status.
	 */
	public static String sureOrder(String id, String dispatchStatus,
			String status) {
		String url = HttpData.testUrl + "/user_order/sureOrder";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		nvps.add(new BasicNameValuePair("dispatch_status", dispatchStatus));
		nvps.add(new BasicNameValuePair("status", status));
		return post(url, nvps);
	}

	/**
	 * Adds each field only when its argument is not null; an empty string is still sent. For
	 * example, with only id and status non-null the body is "id=…&status=…". With every argument
	 * null the form body is empty.
	 */
	public static String userUpdateOrder(String id, String dispatchStatus,
			String dispatchRule, String status, String ticketId, String comment) {
		String url = HttpData.testUrl + "/user_order/updateOrder";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (id != null) {
			BasicNameValuePair idParam = new BasicNameValuePair("id", id);
			nvps.add(idParam);
		}

		if (dispatchStatus != null) {
			BasicNameValuePair disStatusParam = new BasicNameValuePair(
					"dispatch_status", dispatchStatus);
			nvps.add(disStatusParam);
		}

		if (dispatchRule != null) {
			BasicNameValuePair disRuleParam = new BasicNameValuePair(
					"dispatch_rule", dispatchRule);
			nvps.add(disRuleParam);
		}

		if (status != null) {
			BasicNameValuePair statusParam = new BasicNameValuePair("status",
					status);
			nvps.add(statusParam);
		}

		if (ticketId != null) {
			BasicNameValuePair ticketIdParam = new BasicNameValuePair(
					"ticket_id", ticketId);
			nvps.add(ticketIdParam);
		}

		if (comment != null) {
			BasicNameValuePair commentParam = new BasicNameValuePair("comment",
					comment);
			nvps.add(commentParam);
		}
		return post(url, nvps);
	}

	/**
	 * Four fields to /userexp_order/getOrderAllList. getOrderParentAllList and getOrderDaisong
	 * send the same keys to their own paths.
	 */
	public static String getOrderAllList(String disId, String disSta,
			String disRule, String status) {
		String url = HttpData.testUrl + "/userexp_order/getOrderAllList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair disIdParam = new BasicNameValuePair("dispatch_id",
				disId);
		BasicNameValuePair disStaParam = new BasicNameValuePair(
				"dispatch_status", disSta);
		BasicNameValuePair disRuleParam = new BasicNameValuePair(
				"dispatch_rule", disRule);
		BasicNameValuePair staParam = new BasicNameValuePair("status", status);
		nvps.add(disIdParam);
		nvps.add(disStaParam);
		nvps.add(disRuleParam);
		nvps.add(staParam);
		return post(url, nvps);
	}

	/**
	 * Same dispatch_id, dispatch_status, dispatch_rule, status body, sent to
	 * /userexp_order/getOrderParentAllList.
	 */
	public static String getOrderParentAllList(String disId, String disSta,
			String disRule, String status) {
		String url = HttpData.testUrl + "/userexp_order/getOrderParentAllList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair disIdParam = new BasicNameValuePair("dispatch_id",
				disId);
		BasicNameValuePair disStaParam = new BasicNameValuePair(
				"dispatch_status", disSta);
		BasicNameValuePair disRuleParam = new BasicNameValuePair(
				"dispatch_rule", disRule);
		BasicNameValuePair staParam = new BasicNameValuePair("status", status);
		nvps.add(disIdParam);
		nvps.add(disStaParam);
		nvps.add(disRuleParam);
		nvps.add(staParam);
		return post(url, nvps);
	}

	/**
	 * Same four keys again, sent to /userexp_order/getOrderdaisong.
	 */
	public static String getOrderDaisong(String disId, String disSta,
			String disRule, String status) {
		String url = HttpData.testUrl + "/userexp_order/getOrderdaisong";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair disIdParam = new BasicNameValuePair("dispatch_id",
				disId);
		BasicNameValuePair disStaParam = new BasicNameValuePair(
				"dispatch_status", disSta);
		BasicNameValuePair disRuleParam = new BasicNameValuePair(
				"dispatch_rule", disRule);
		BasicNameValuePair staParam = new BasicNameValuePair("status", status);
		nvps.add(disIdParam);
		nvps.add(disStaParam);
		nvps.add(disRuleParam);
		nvps.add(staParam);
		return post(url, nvps);
	}

	/**
	 * Ten fields to /buyserorder/addOrdOrderAddress. proviceId is sent as province_id, and ord_id
	 * comes last.
	 */
	public static String addOrdOrderAddress(String consignee, String tel,
			String mobile, String proviceId, String cityId, String countyId,
			String villageId, String address, String pcc, String ordId) {
		String url = HttpData.testUrl + "/buyserorder/addOrdOrderAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair conParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair telParam = new BasicNameValuePair("tel", tel);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile",
				mobile);
		BasicNameValuePair proIdParam = new BasicNameValuePair("province_id",
				proviceId);
		BasicNameValuePair cityIdParam = new BasicNameValuePair("city_id",
				cityId);
		BasicNameValuePair countyIdParam = new BasicNameValuePair("county_id",
				countyId);
		BasicNameValuePair vilIdParam = new BasicNameValuePair("village_id",
				villageId);
		BasicNameValuePair addParam = new BasicNameValuePair("address", address);
		BasicNameValuePair pccParam = new BasicNameValuePair("pcc", pcc);
		BasicNameValuePair ordIdParam = new BasicNameValuePair("ord_id", ordId);
		nvps.add(conParam);
		nvps.add(telParam);
		nvps.add(mobileParam);
		nvps.add(proIdParam);
		nvps.add(cityIdParam);
		nvps.add(countyIdParam);
		nvps.add(vilIdParam);
		nvps.add(addParam);
		nvps.add(pccParam);
		nvps.add(ordIdParam);
		return post(url, nvps);
	}

	/**
	 * Same path as the ten-field overload, but sends only an existing address id under the key
	 * addressId and ord_id.
	 */
	public static String addOrdOrderAddress(String addId, String ordId) {
		String url = HttpData.testUrl + "/buyserorder/addOrdOrderAddress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair addIdParam = new BasicNameValuePair("addressId",
				addId);
		BasicNameValuePair ordIdParam = new BasicNameValuePair("ord_id", ordId);
		nvps.add(addIdParam);
		nvps.add(ordIdParam);
		return post(url, nvps);
	}

	/**
	 * Single order_id field to /ord_order_list/getOrdOrderList.
	 */
	public static String getOrderListByChildId(String orderId) {
		String url = HttpData.testUrl + "/ord_order_list/getOrdOrderList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("order_id", orderId);
		nvps.add(idParam);
		return post(url, nvps);
	}

	/**
	 * Sends product_id and user_id to /product/setGood. productSetGood hits the same path but
	 * takes the user id from UserInfo.
	 */
	public static String setGood(String productId, String userId) {
		String url = HttpData.testUrl + "/product/setGood";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair proIdParam = new BasicNameValuePair("product_id",
				productId);
		BasicNameValuePair uIdParam = new BasicNameValuePair("user_id", userId);
		nvps.add(proIdParam);
		nvps.add(uIdParam);
		return post(url, nvps);
	}

	/**
	 * Four fields to /seller/userFavorite, in the order user_id, seller_id, us_type, seller_name.
	 */
	public static String addUserFavorite(String uid, String sellerId,
			String us_type, String sellerName) {
		String url = HttpData.testUrl + "/seller/userFavorite";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("user_id", uid);
		BasicNameValuePair sellerIdParam = new BasicNameValuePair("seller_id",
				sellerId);
		BasicNameValuePair usTypeParam = new BasicNameValuePair("us_type",
				us_type);
		BasicNameValuePair sellerNameParam = new BasicNameValuePair(
				"seller_name", sellerName);
		nvps.add(uidParam);
		nvps.add(sellerIdParam);
		nvps.add(usTypeParam);
		nvps.add(sellerNameParam);
		return post(url, nvps);
	}

	/**
	 * user_id and seller_id to /seller/userAttSeller.
	 */
	public static String userAttSeller(String user_id, String seller_id) {
		String url = HttpData.testUrl + "/seller/userAttSeller";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair seller_idParam = new BasicNameValuePair("seller_id",
				seller_id);
		nvps.add(user_idParam);
		nvps.add(seller_idParam);
		return post(url, nvps);
	}

	/**
	 * Same two keys, sent to /seller/isAttSeller.
	 */
	public static String isAttSeller(String uid, String sellerId) {
		String url = HttpData.testUrl + "/seller/isAttSeller";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", uid));
		nvps.add(new BasicNameValuePair("seller_id", sellerId));
		return post(url, nvps);
	}

	/**
	 * Paged favourite list; pgNo and pgCount go out as page_no and page_count.
	 */
	public static String getUserFavoriteList(String uid, String pgNo,
			String pgCount) {
		String url = HttpData.testUrl + "/seller/userFavoriteList";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("user_id", uid);
		BasicNameValuePair pgNoParam = new BasicNameValuePair("page_no", pgNo);
		BasicNameValuePair pgCountParam = new BasicNameValuePair("page_count",
				pgCount);
		nvps.add(uidParam);
		nvps.add(pgNoParam);
		nvps.add(pgCountParam);
		return post(url, nvps);
	}

	/**
	 * Identifies the favourite by its own record id under usr_user_seller_id. The two-argument
	 * overload further down hits the same path with seller_id and user_id instead.
	 */
	public static String userUnFavorite(String usrUserSellerId) {
		String url = HttpData.testUrl + "/seller/userUNFavorite";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("usr_user_seller_id", usrUserSellerId));
		return post(url, nvps);
	}

	/**
	 * The user id is read from the UserInfo singleton at call time, so the request uses whatever
	 * user that object holds when the method runs.
	 */
	public static String userGoodExpress(String express_id) {
		String url = HttpData.testUrl + "/user/goodExpress";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", UserInfo.getInstance()
				.getUserId()));
		nvps.add(new BasicNameValuePair("express_id", express_id));
		return post(url, nvps);
	}

	/**
	 * Same path as setGood, but user_id comes from the UserInfo singleton and is added before
	 * product_id.
	 */
	public static String productSetGood(String product_id) {
		String url = HttpData.testUrl + "/product/setGood";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id", UserInfo.getInstance()
				.getUserId()));
		nvps.add(new BasicNameValuePair("product_id", product_id));
		return post(url, nvps);
	}

	/**
	 * The password argument is sent under the key e_purse_password, with the user id under uid.
	 */
	public static String setPassword(String uid, String pwd) {
		String url = HttpData.testUrl + "/user/setPassword";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", uid);
		BasicNameValuePair pwdParam = new BasicNameValuePair("e_purse_password",
				pwd);
		nvps.add(uidParam);
		nvps.add(pwdParam);
		return post(url, nvps);
	}

	/**
	 * Keys are uid, oldpassword, newpassword and newpasswordagain. Both new-password values are
	 * sent as given, with no comparison in this method.
	 */
	public static String changePassword(String uid, String oldPwd,
			String firstPwd, String secondPwd) {
		String url = HttpData.testUrl + "/user/changePassword";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", uid);
		BasicNameValuePair oldPwdParam = new BasicNameValuePair("oldpassword",
				oldPwd);
		BasicNameValuePair newPwdParam = new BasicNameValuePair("newpassword",
				firstPwd);
		BasicNameValuePair newPwdAgainParam = new BasicNameValuePair(
				"newpasswordagain", secondPwd);
		nvps.add(uidParam);
		nvps.add(oldPwdParam);
		nvps.add(newPwdParam);
		nvps.add(newPwdAgainParam);
		return post(url, nvps);
	}

	/**
	 * Eight fields to /cash/withdrawCash in the order uid, g_user_type, comment, bank_name,
	 * account_no, bill_amount, zhifupwd, username.
	 */
	public static String tixianCash(String uid, String gUserType,
			String comment, String bankName, String accountNo,
			String billAmount, String zhifupwd, String username) {
		String url = HttpData.testUrl + "/cash/withdrawCash";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", uid);
		BasicNameValuePair userTypeParam = new BasicNameValuePair(
				"g_user_type", gUserType);
		BasicNameValuePair commentParam = new BasicNameValuePair("comment",
				comment);
		BasicNameValuePair bankNameParam = new BasicNameValuePair("bank_name",
				bankName);
		BasicNameValuePair accountNoParam = new BasicNameValuePair(
				"account_no", accountNo);
		BasicNameValuePair billAmountParam = new BasicNameValuePair(
				"bill_amount", billAmount);
		BasicNameValuePair zhifupwdParam = new BasicNameValuePair("zhifupwd",
				zhifupwd);
		BasicNameValuePair usernameParam = new BasicNameValuePair("username",
				username);
		nvps.add(uidParam);
		nvps.add(userTypeParam);
		nvps.add(commentParam);
		nvps.add(bankNameParam);
		nvps.add(accountNoParam);
		nvps.add(billAmountParam);
		nvps.add(zhifupwdParam);
		nvps.add(usernameParam);
		return post(url, nvps);
	}

	/**
	 * Single cate_id field to /ad/list.
	 */
	public static String getAdList(String cateId) {
		String url = HttpData.testUrl + "/ad/list";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair cateIdParam = new BasicNameValuePair("cate_id",
				cateId);
		nvps.add(cateIdParam);
		return post(url, nvps);
	}

	/**
	 * Single user_id field to /user/applyExpressman.
	 */
	public static String applyExpMan(String uid) {
		String url = HttpData.testUrl + "/user/applyExpressman";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("user_id", uid);
		nvps.add(uidParam);
		return post(url, nvps);
	}

	/**
	 * products, dispatch_mode and promid to /cash/getMoney. disPatch_mode is sent under the key
	 * dispatch_mode.
	 */
	public static String getMoney(String products, String disPatch_mode,
			String promid) {
		String url = HttpData.testUrl + "/cash/getMoney";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair productsParam = new BasicNameValuePair("products",
				products);
		BasicNameValuePair disModeParam = new BasicNameValuePair(
				"dispatch_mode", disPatch_mode);
		BasicNameValuePair promidParam = new BasicNameValuePair("promid", promid);
		nvps.add(productsParam);
		nvps.add(disModeParam);
		nvps.add(promidParam);
		return post(url, nvps);
	}

	/**
	 * Same /seller/userUNFavorite path as the one-argument overload, but sends seller_id and
	 * user_id instead of a favourite record id.
	 */
	public static String userUnFavorite(String sellerId, String userId) {
		String url = HttpData.testUrl + "/seller/userUNFavorite";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair sellerIdParam = new BasicNameValuePair("seller_id",
				sellerId);
		BasicNameValuePair userIdParam = new BasicNameValuePair("user_id",
				userId);
		nvps.add(sellerIdParam);
		nvps.add(userIdParam);
		return post(url, nvps);
	}

	/**
	 * Single order_id field to /order_villages/SellerBack2.
	 */
	public static String cancelOrder(String orderId) {
		String url = HttpData.testUrl + "/order_villages/SellerBack2";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderIdParam = new BasicNameValuePair("order_id",
				orderId);
		nvps.add(orderIdParam);
		return post(url, nvps);
	}

	/**
	 * Goes through post2, so the request and its raw reply are also printed to standard output.
	 * The key is order_id.
	 */
	public static String weixinPay(String orderId) {
		String url = HttpData.testUrl + "/weixinpay/getsign";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderIdParam = new BasicNameValuePair("order_id",
				orderId);
		nvps.add(orderIdParam);
		return post2(url, nvps);
	}

	/**
	 * Also uses post2, but the order id goes under the camel-case key orderId.
	 */
	public static String unionPay(String orderId) {
		String url = HttpData.testUrl + "/unionpay/getSerialNo";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderIdParam = new BasicNameValuePair("orderId",
				orderId);
		nvps.add(orderIdParam);
		return post2(url, nvps);
	}

	/**
	 * Logs both values under the tag "lee" after building the body, then posts product_objects and
	 * user_id.
	 */
	public static String synCatGood(String product_objects, String user_id) {
		String url = HttpData.testUrl + "/catshopping/syn_cat_good";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair productObjectsParam = new BasicNameValuePair(
				"product_objects", product_objects);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		nvps.add(productObjectsParam);
		nvps.add(user_idParam);
		Log.i("lee", "HttpData==product_objects==" + product_objects
				+ "==user_id==" + user_id);
		return post(url, nvps);
	}

	/**
	 * Fields are added in the order dispatch_mode, user_id, address_id, poi_project. That order
	 * differs from the parameter order, and the body follows the add calls.
	 */
	public static String getCatGood(String dispatch_mode, String user_id,
			String address_id, String poi_project) {
		String url = HttpData.testUrl + "/catshopping/get_cat_good";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair dispatchModeParam = new BasicNameValuePair(
				"dispatch_mode", dispatch_mode);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair poi_idParam = new BasicNameValuePair("poi_project",
				poi_project);
		BasicNameValuePair address_idParam = new BasicNameValuePair(
				"address_id", address_id);
		nvps.add(dispatchModeParam);
		nvps.add(user_idParam);
		nvps.add(address_idParam);
		nvps.add(poi_idParam);
		return post(url, nvps);
	}

	/**
	 * Same four keys and path as toBalance, so the two produce identical requests.
	 */
	public static String goToBalance(String product_ids, String dispatch_mode,
			String user_id, String discount_collection) {
		String url = HttpData.testUrl + "/catshopping/to_balance";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair dispatch_modeParam = new BasicNameValuePair(
				"dispatch_mode", dispatch_mode);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair discount_collectionParam = new BasicNameValuePair(
				"discount_collection", discount_collection);
		nvps.add(product_idsParam);
		nvps.add(dispatch_modeParam);
		nvps.add(user_idParam);
		nvps.add(discount_collectionParam);
		return post(url, nvps);
	}

	/**
	 * Five fields to /catshopping/plusminus_cat_good: product_id, count, user_id, lat, lng.
	 */
	public static String plusMinusCatGood(String product_id, String count,
			String user_id, String lat, String lng) {
		String url = HttpData.testUrl + "/catshopping/plusminus_cat_good";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair product_idParam = new BasicNameValuePair(
				"product_id", product_id);
		BasicNameValuePair countParam = new BasicNameValuePair("count", count);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
		BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
		nvps.add(product_idParam);
		nvps.add(countParam);
		nvps.add(user_idParam);
		nvps.add(latParam);
		nvps.add(lngParam);
		return post(url, nvps);
	}

	/**
	 * product_ids, is_check and user_id to /catshopping/changeCheck.
	 */
	public static String changeCheck(String product_ids, String is_check,
			String user_id) {
		String url = HttpData.testUrl + "/catshopping/changeCheck";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair is_checkParam = new BasicNameValuePair("is_check",
				is_check);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		nvps.add(product_idsParam);
		nvps.add(is_checkParam);
		nvps.add(user_idParam);
		return post(url, nvps);
	}

	/**
	 * product_ids, type and user_id to /catshopping/del_cat_good.
	 */
	public static String delCatGood(String product_ids, String type,
			String user_id) {
		String url = HttpData.testUrl + "/catshopping/del_cat_good";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair typeParam = new BasicNameValuePair("type", type);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		nvps.add(product_idsParam);
		nvps.add(typeParam);
		nvps.add(user_idParam);
		return post(url, nvps);
	}

	/**
	 * Body order is id, poi_id, house_number, consignee, mobile. The pairs are created in a
	 * different order, but only the add calls decide the body.
	 */
	public static String editAddress(String id, String poi_id,
			String house_number, String consignee, String mobile) {
		String url = HttpData.testUrl + "/user/updateAddress1";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair idParam = new BasicNameValuePair("id", id);
		BasicNameValuePair house_numberParam = new BasicNameValuePair(
				"house_number", house_number);
		BasicNameValuePair consigneeParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		BasicNameValuePair poi_idParam = new BasicNameValuePair("poi_id", poi_id);
		nvps.add(idParam);
		nvps.add(poi_idParam);
		nvps.add(house_numberParam);
		nvps.add(consigneeParam);
		nvps.add(mobileParam);

		return post(url, nvps);
	}

	/**
	 * Paged list from /user/getAddressList1 with user_id, page_no and page_count.
	 */
	public static String queryAddressList(String user_id, String page_no,
			String page_count) {
		String url = HttpData.testUrl + "/user/getAddressList1";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
				page_no);
		BasicNameValuePair page_countParam = new BasicNameValuePair(
				"page_count", page_count);

		nvps.add(user_idParam);
		nvps.add(page_noParam);
		nvps.add(page_countParam);

		return post(url, nvps);
	}

	/**
	 * Single key_word field to /user/get_google_poi.
	 */
	public static String keyWordPoiSearch(String key_word) {
		String url = HttpData.testUrl + "/user/get_google_poi";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair key_wordParam = new BasicNameValuePair("key_word",
				key_word);
		nvps.add(key_wordParam);

		return post(url, nvps);
	}

	/**
	 * Eight fields to /systembase/findxiaoqu, in the same order as the parameters. All values are
	 * also written to Log.i under "tag".
	 */
	public static String ConditionPoiSearch(String key_word, String lng,
			String lat, String cat, String fw, String page_no,
			String page_count, String user_id) {
		String url = HttpData.testUrl + "/systembase/findxiaoqu";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair key_wordParam = new BasicNameValuePair("key_word",
				key_word);
		BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
		BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
		BasicNameValuePair catParam = new BasicNameValuePair("cat", cat);
		BasicNameValuePair fwParam = new BasicNameValuePair("fw", fw);
		BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
				page_no);
		BasicNameValuePair page_countParam = new BasicNameValuePair(
				"page_count", page_count);
		BasicNameValuePair useidParam = new BasicNameValuePair("user_id",
				user_id);

		nvps.add(key_wordParam);
		nvps.add(lngParam);
		nvps.add(latParam);
		nvps.add(catParam);
		nvps.add(fwParam);
		nvps.add(page_noParam);
		nvps.add(page_countParam);
		nvps.add(useidParam);
		Log.i("tag", "======" + key_word + "," + lng + "," + lat + "," + cat
				+ "," + fw + "," + page_no + "," + page_count + "," + user_id);

		return post(url, nvps);
	}

	/**
	 * Same request as goToBalance: four keys to /catshopping/to_balance.
	 */
	public static String toBalance(String product_ids, String dispatch_mode,
			String user_id, String discount_collection) {
		String url = HttpData.testUrl + "/catshopping/to_balance";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair dispatch_modeParam = new BasicNameValuePair(
				"dispatch_mode", dispatch_mode);
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair discount_collectionParam = new BasicNameValuePair(
				"discount_collection", discount_collection);

		nvps.add(product_idsParam);
		nvps.add(dispatch_modeParam);
		nvps.add(user_idParam);
		nvps.add(discount_collectionParam);

		return post(url, nvps);
	}

	/**
	 * Five fields to /user/addAddress1. poi_id comes last here but second in editAddress.
	 */
	public static String saveAddress(String user_id, String house_number,
			String consignee, String mobile, String poi_id) {
		String url = HttpData.testUrl + "/user/addAddress1";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair house_numberParam = new BasicNameValuePair(
				"house_number", house_number);
		BasicNameValuePair consigneeParam = new BasicNameValuePair("consignee",
				consignee);
		BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
		BasicNameValuePair poi_idParam = new BasicNameValuePair("poi_id", poi_id);
		nvps.add(user_idParam);
		nvps.add(house_numberParam);
		nvps.add(consigneeParam);
		nvps.add(mobileParam);
		nvps.add(poi_idParam);

		return post(url, nvps);
	}

	/**
	 * Five fields to /ticket/getTicketByUserId, with money last.
	 */
	public static String getAllCoupon(String user_id, String product_ids,
			String page_no, String page_count, String money) {
		String url = HttpData.testUrl + "/ticket/getTicketByUserId";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
				page_no);
		BasicNameValuePair page_countParam = new BasicNameValuePair(
				"page_count", page_count);
		BasicNameValuePair moneyParam = new BasicNameValuePair("money", money);
		nvps.add(user_idParam);
		nvps.add(product_idsParam);
		nvps.add(page_noParam);
		nvps.add(page_countParam);
		nvps.add(moneyParam);

		return post(url, nvps);
	}

	/**
	 * user_id and password to /ticket/getTicketByPassword.
	 */
	public static String getCouponByPassword(String user_id, String password) {
		String url = HttpData.testUrl + "/ticket/getTicketByPassword";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair passwordParam = new BasicNameValuePair("password",
				password);
		nvps.add(user_idParam);
		nvps.add(passwordParam);
		return post(url, nvps);
	}

	/**
	 * Six fields to /user_order/buildOrders in parameter order. getNewbuildOrders sends a
	 * different key set to /catshopping/new_buildOrders.
	 */
	public static String buildOrders(String user_id, String product_ids,
			String dispatch_rule, String dispatch_mode, String address_id,
			String discount_collection) {
		String url = HttpData.testUrl + "/user_order/buildOrders";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair product_idsParam = new BasicNameValuePair(
				"product_ids", product_ids);
		BasicNameValuePair dispatch_ruleParam = new BasicNameValuePair(
				"dispatch_rule", dispatch_rule);
		BasicNameValuePair dispatch_modeParam = new BasicNameValuePair(
				"dispatch_mode", dispatch_mode);
		BasicNameValuePair address_idParam = new BasicNameValuePair(
				"address_id", address_id);
		BasicNameValuePair discount_collectionParam = new BasicNameValuePair(
				"discount_collection", discount_collection);

		nvps.add(user_idParam);
		nvps.add(product_idsParam);
		nvps.add(dispatch_ruleParam);
		nvps.add(dispatch_modeParam);
		nvps.add(address_idParam);
		nvps.add(discount_collectionParam);
		return post(url, nvps);
	}
	/**
	 * Five fields to /systembase/findxiaoqukeyword. The log line covers key word, paging and user
	 * but not city_name.
	 */
	public static String ConditionKeyPoiSearch(String key_word,
			String city_name, String page_no, String page_count, String user_id) {
		String url = HttpData.testUrl + "/systembase/findxiaoqukeyword";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair key_wordParam = new BasicNameValuePair("key_word",
				key_word);
		BasicNameValuePair cityParam = new BasicNameValuePair("city_name",
				city_name);
		BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
				page_no);
		BasicNameValuePair page_countParam = new BasicNameValuePair(
				"page_count", page_count);
		BasicNameValuePair useidParam = new BasicNameValuePair("user_id",
				user_id);

		nvps.add(key_wordParam);
		nvps.add(cityParam);
		nvps.add(page_noParam);
		nvps.add(page_countParam);
		nvps.add(useidParam);
		Log.i("tag", "======" + key_word + "," + page_no + "," + page_count
				+ "," + user_id);

		return post(url, nvps);
	}
	
	/**
	 * Single user_id field to /seller/finddetail.
	 */
	public static String PersonPaySaoMa(String user_id){
		String url = HttpData.testUrl + "/seller/finddetail";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair useidParam = new BasicNameValuePair("user_id",
				user_id);
		nvps.add(useidParam);
		return post(url, nvps);
	}
	
	/**
	 * The amount is sent under the key pay, after user_id and seller_id. All three values are
	 * logged under "tag".
	 */
	public static String PersonPayOrder(String user_id,String seller_id,String pay){
		String url = HttpData.testUrl + "/user_order/addOrdersXx";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair useidParam = new BasicNameValuePair("user_id",
				user_id);
		BasicNameValuePair selleridParam = new BasicNameValuePair("seller_id",
				seller_id);
		BasicNameValuePair typeParam = new BasicNameValuePair("pay",
				pay);
		nvps.add(useidParam);
		nvps.add(selleridParam);
		nvps.add(typeParam);
		Log.i("tag", "======" + pay + "," + seller_id + "," + user_id);
		return post(url, nvps);
	}
	
	
	/**
	 * Empty form to /bas_city/getAllBasCity; the path alone selects the reply.
	 */
	public static String getCityList(){
		String url = HttpData.testUrl + "/bas_city/getAllBasCity";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();	
		return post(url, nvps);
	}
	
	/**
	 * order_id and password to /user_order/payOkXx.
	 */
	public static String PersonPayLinDanQianbao(String order_id,String password){
		String url = HttpData.testUrl + "/user_order/payOkXx";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair orderidParam = new BasicNameValuePair("order_id",
				order_id);
		BasicNameValuePair passwdParam = new BasicNameValuePair("password",
				password);
		nvps.add(orderidParam);
		nvps.add(passwdParam);
		return post(url, nvps);
	}
	
	/**
	 * Unlike unionPay, this uses post rather than post2, and the key is order_id rather than
	 * orderId.
	 */
	public static String getSerialNoXx(String order_id){
		String url = HttpData.testUrl + "/unionpay/getSerialNoXx";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
				order_id);
		nvps.add(order_idParam);
		return post(url, nvps);
	}
	
	/**
	 * Single parent_id field to /user_order/findorderXx.
	 */
	public static String findOrderXx(String parent_id){
		String url = HttpData.testUrl + "/user_order/findorderXx";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair parent_idParam = new BasicNameValuePair("parent_id",
				parent_id);
		nvps.add(parent_idParam);
		return post(url, nvps);
	}
	
	/**
	 * Uses post, so unlike weixinPay nothing is printed to standard output.
	 */
	public static String getSignXx(String order_id){
		String url = HttpData.testUrl + "/weixinpay/getsignXx";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
				order_id);
		nvps.add(order_idParam);
		return post(url, nvps);
	}
	 /**
	  * mobile, password and codeM to /user/zhuser. codeM is added after the other two even though
	  * its pair is created later.
	  */
	 public static String zhuser(
			 String mobile,String password,String codeM){
		 	 String url = HttpData.testUrl + "/user/zhuser";
		 	 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		 	 BasicNameValuePair mobileParam = new BasicNameValuePair(
		 			 	"mobile", mobile);
		 	 BasicNameValuePair passwordParam = new BasicNameValuePair(
		 			 	"password",password);
		 	 nvps.add(mobileParam);
		 	 nvps.add(passwordParam);
		 	 BasicNameValuePair codeMParam = new BasicNameValuePair(
		 			 	"codeM",codeM);
		 	 nvps.add(codeMParam);
		 	 return post(url, nvps);		 		
	 }
	 /**
	  * Single city_id field to /systembase/countys.
	  */
	 public static String countys(String city_id){
		String url = HttpData.testUrl+"/systembase/countys";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair cityidParam = new BasicNameValuePair("city_id",
				city_id);
		nvps.add(cityidParam);	 		
		return post(url, nvps);		 
	 }
	 /**
	  * Logs the county id under "==tag" before building the single county_id field.
	  */
	 public static String getMarketsBuyCountyId(String county_id){
			String url = HttpData.testUrl+"/market/getMarketsBuyCountyId";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Log.i("==tag",county_id);			
			BasicNameValuePair countyidParam = new BasicNameValuePair("county_id",
					county_id);
			nvps.add(countyidParam);
			return post(url, nvps);		 
		 }
	 /**
	  * Single order_id field to /buyserorder/getTiShi.
	  */
	 public static String getTiShi(String order_id){
		String url = HttpData.testUrl+"/buyserorder/getTiShi";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
				order_id);
		nvps.add(order_idParam);
		return post(url, nvps);		 
	 }
	  /**
	   * user_id then product_id to /catshopping/AddShopPingObject.
	   */
	  public static String addShopPingObject(String user_id,String product_id){
			String url = HttpData.testUrl+"/catshopping/AddShopPingObject";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
			BasicNameValuePair product_idParam = new BasicNameValuePair("product_id",
					product_id);			
			nvps.add(user_idParam);
			nvps.add(product_idParam);
			
			return post(url, nvps);		 
		 }
		
	  /**
	   * The whole location string goes out as one field; any parsing is left to the endpoint.
	   */
	  public static String getMarketByLocation(String location){
		  String url = HttpData.testUrl+"/market/GetMoreMarketByLocation";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair locationParam = new BasicNameValuePair("location",
					location);
		  nvps.add(locationParam);
		  return post(url, nvps);	
	  }
	  /**
	   * market_id and position to /advertisement/GetCarouselAdvertisement.
	   */
	  public static String getCarouselAdvertisement(String market_id,String position){
		  String url = HttpData.testUrl+"/advertisement/GetCarouselAdvertisement";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair market_idParam = new BasicNameValuePair("market_id",
					market_id);
		  BasicNameValuePair positionParam = new BasicNameValuePair("position",
					position);
		  nvps.add(market_idParam);
		  nvps.add(positionParam);
		  return post(url, nvps);	
	  }
	  /**
	   * Paged list with the same three keys as getCanUseTicket, sent to
	   * /ticket/getCanNotUseTicket.
	   */
	  public static String getCanNotUseTicket(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/ticket/getCanNotUseTicket";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
					page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);	
	  }	  
	  /**
	   * Same three keys, sent to /ticket/getCanUseTicket.
	   */
	  public static String getCanUseTicket(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/ticket/getCanUseTicket";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
					page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);	
	  }	  
	  /**
	   * Paged order list. The three methods that follow send the same user_id, page_no, page_count
	   * body to their own /buyserorder paths.
	   */
	  public static String getAllOrders(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/buyserorder/getAllOrders";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
			page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);
	  }
	  /**
	   * Same body as getAllOrders, sent to /buyserorder/getWaitEvaluateOrders.
	   */
	  public static String getWaitEvaluateOrders(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/buyserorder/getWaitEvaluateOrders";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
			page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);
	  }
	  /**
	   * Same body, sent to /buyserorder/getWaitPayOrders.
	   */
	  public static String getWaitPayOrders(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/buyserorder/getWaitPayOrders";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
			page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);
	  }
	  /**
	   * Same body, sent to /buyserorder/getWaitReceiptOrders.
	   */
	  public static String getWaitReceiptOrders(String user_id,String page_no,String page_count){
		  String url = HttpData.testUrl+"/buyserorder/getWaitReceiptOrders";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair page_noParam = new BasicNameValuePair("page_no",
			page_no);
		  BasicNameValuePair page_countParam = new BasicNameValuePair("page_count",
					page_count);
		  nvps.add(user_idParam);
		  nvps.add(page_noParam);
		  nvps.add(page_countParam);
		  return post(url, nvps);
	  }
	  /**
	   * user_id and order_id to /buyserorder/deleteOrder. removeOrder sends the same pair to a
	   * separate path.
	   */
	  public static String deleteOrder(String user_id,String order_id){
		  String url = HttpData.testUrl+"/buyserorder/deleteOrder";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
					order_id);
		  nvps.add(user_idParam);
		  nvps.add(order_idParam);
		  return post(url, nvps);
	  }
	  /**
	   * Same two keys as deleteOrder, posted to /buyserorder/removeOrder.
	   */
	  public static String removeOrder(String user_id,String order_id){
		  String url = HttpData.testUrl+"/buyserorder/removeOrder";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair order_idParam = new BasicNameValuePair("order_id",
					order_id);
		  nvps.add(user_idParam);
		  nvps.add(order_idParam);
		  return post(url, nvps);
	  }
	  /**
	   * user_id, lat and lng to /catshopping/getShopPingCountNew.
	   */
	  public static String getShopPingCount(String user_id,String lat,String lng){
		  String url = HttpData.testUrl+"/catshopping/getShopPingCountNew";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair user_idParam = new BasicNameValuePair("user_id",
					user_id);
		  BasicNameValuePair latParam = new BasicNameValuePair("lat",lat);
		  BasicNameValuePair lngParam = new BasicNameValuePair("lng",lng);
		  
		  nvps.add(user_idParam);
		  nvps.add(latParam);
		  nvps.add(lngParam);
		  
		  return post(url, nvps);
	  }
	  /**
	   * Single market_id field to /seller/RecommendShop.
	   */
	  public static String getRecommendShop(String market_id){
		  String url = HttpData.testUrl+"/seller/RecommendShop";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair  market_idParam=new BasicNameValuePair("market_id",
					market_id);
		  nvps.add(market_idParam);
		  return post(url, nvps);
	  }
	  /**
	   * Same request as getHomeProduct: market_id to /product/indexProducts.
	   */
	  public static String getIndexProducts(String market_id){
		  String url = HttpData.testUrl+"/product/indexProducts";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair  market_idParam=new BasicNameValuePair("market_id",
					market_id);
		  nvps.add(market_idParam);
		  return post(url, nvps);
		}
	  
	  
	  /**
	   * Empty form to /orgmessage/list.
	   */
	  public static String getSystemMessage() {
		  String url = HttpData.testUrl+"/orgmessage/list";
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  return post(url, nvps);
	}
	  
	  
	  /**
	   * The order id is sent under the plain key id to /userexp_order/getOrderByID.
	   */
	  public static String getOrderByID(String orderId){
		  String url = HttpData.testUrl + "/userexp_order/getOrderByID";
		  List<NameValuePair>nvps = new ArrayList<NameValuePair>();
		  BasicNameValuePair orderBasicNameValuePair = new BasicNameValuePair("id", orderId);
		  nvps.add(orderBasicNameValuePair);
		  return post(url, nvps);
	  }
		/**
		 * Single seller_id field to /seller/SellerCatalogs.
		 */
		public static String getSellerCatalogs(String seller_id ) {
			String url = HttpData.testUrl + "/seller/SellerCatalogs";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair seller_idParam = new BasicNameValuePair(
					"seller_id", seller_id);
			nvps.add(seller_idParam);
			return post(url, nvps);
		}
		
		/**
		 * Same path as getProductsByKeyWordInStallTask, but sends only keyword and seller_id.
		 */
		public static String searchInStallByKeyWord(String keyword,String seller_id){
			String url = HttpData.testUrl + "/product/SellerProductSearchKeyWords";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair keywordParam = new BasicNameValuePair("keyword", keyword);
			BasicNameValuePair seller_idParam = new BasicNameValuePair("seller_id", seller_id);
			nvps.add(keywordParam);
			nvps.add(seller_idParam);
			return post(url, nvps);
		}
		
		
		/**
		 * Sends catalog_id and sort_id between keyword and seller_id, to the same path as
		 * searchInStallByKeyWord.
		 */
		public static String getProductsByKeyWordInStallTask(String keyword,String catalog_id,
				String sort_id,String seller_id){
			String url = HttpData.testUrl + "/product/SellerProductSearchKeyWords";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair keywordParam = new BasicNameValuePair("keyword", keyword);
			BasicNameValuePair catalog_idParam = new BasicNameValuePair("catalog_id", catalog_id);
			BasicNameValuePair sort_idParam = new BasicNameValuePair("sort_id", sort_id);
			BasicNameValuePair seller_idParam = new BasicNameValuePair("seller_id", seller_id);
			nvps.add(keywordParam);
			nvps.add(catalog_idParam);
			nvps.add(sort_idParam);
			nvps.add(seller_idParam);
			return post(url, nvps);
		}
		
		

		/**
		 * seller_id and user_id to /seller/SellerInfo.
		 */
		public static String getSellerInfo(String seller_id,String user_id) {
			String url = HttpData.testUrl + "/seller/SellerInfo";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair seller_idParam = new BasicNameValuePair(
					"seller_id", seller_id);
			BasicNameValuePair user_idParam = new BasicNameValuePair("user_id", user_id);
			nvps.add(seller_idParam);
			nvps.add(user_idParam);
			return post(url, nvps);
		}
		
		/**
		 * user_id and type to /orgmessage/getNewMessageByType.
		 */
		public static String getNewMessageByType(String useId,String type){
			String url = HttpData.testUrl + "/orgmessage/getNewMessageByType";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair useidBasicNameValuePair = new BasicNameValuePair("user_id", useId);
			BasicNameValuePair typeBasicNameValuePair = new BasicNameValuePair("type",type);
			nvps.add(useidBasicNameValuePair);
			nvps.add(typeBasicNameValuePair);
			return post(url, nvps);
		}
		/**
		 * Paged form of the message request: user_id, type, page_no, page_count to
		 * /orgmessage/getMessagesByPage.
		 */
		public static String getMessagesByPage( String useId,
				String type, String page_no, String page_count){
			String url = HttpData.testUrl + "/orgmessage/getMessagesByPage";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair useidBasicNameValuePair = new BasicNameValuePair("user_id", useId);
			BasicNameValuePair typeBasicNameValuePair = new BasicNameValuePair("type",type);
			BasicNameValuePair pnoNameValuePair = new BasicNameValuePair("page_no",page_no);
			BasicNameValuePair pcountBasicNameValuePair = new BasicNameValuePair("page_count",page_count);
			nvps.add(useidBasicNameValuePair);
			nvps.add(typeBasicNameValuePair);
			nvps.add(pnoNameValuePair);
			nvps.add(pcountBasicNameValuePair);
			return post(url, nvps);
		}
		
		
		/**
		 * Unlike getCatList, this always sends parent_id, even when it is null or empty.
		 */
		public static String catalogs(String parent_id){
			String url = HttpData.testUrl+"/cat/Catalogs";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair parent_idBasicNameValuePair = new BasicNameValuePair("parent_id", parent_id);
			nvps.add(parent_idBasicNameValuePair);
			return post(url, nvps);
		}
		
		/**
		 * Empty form to /cat/ProductDiscounts.
		 */
		public static String productDiscounts(){
			String url = HttpData.testUrl+"/cat/ProductDiscounts";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			return post(url, nvps);
		}
		
		/**
		 * Empty form to /cat/ProductSorts; getProductSorts below sends the identical request.
		 */
		public static String productSorts(){
			String url = HttpData.testUrl+"/cat/ProductSorts";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			return post(url, nvps);
		}
		
		
		/**
		 * user_id, message_id and type to /orgmessage/deleteOneMessageById.
		 */
		public static String deleteOneMessageById(String user_id,
				String message_id, String type) {
			String url = HttpData.testUrl + "/orgmessage/deleteOneMessageById";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair useidBasicNameValuePair = new BasicNameValuePair("user_id", user_id);
			BasicNameValuePair messageBasicNameValuePair = new BasicNameValuePair("message_id", message_id);
			BasicNameValuePair typeBasicNameValuePair = new BasicNameValuePair("type", type);
			nvps.add(useidBasicNameValuePair);
			nvps.add(messageBasicNameValuePair);
			nvps.add(typeBasicNameValuePair);
			return post(url, nvps);
		}
		
		/**
		 * Seven fields to /seller/SellersWithProduct in parameter order, with the two catalog
		 * levels first and paging last.
		 */
		public static String sellerWithProduct(String catalog_parent_id,String catalog_child_id
				,String sort_id,String market_id,String discount_id,String page_no
				,String page_count){
			String url = HttpData.testUrl+"/seller/SellersWithProduct";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair catalog_parent_idBasicNameValuePair = new BasicNameValuePair("catalog_parent_id", catalog_parent_id);
			BasicNameValuePair catalog_child_idBasicNameValuePair = new BasicNameValuePair("catalog_child_id", catalog_child_id);
			BasicNameValuePair sort_idBasicNameValuePair = new BasicNameValuePair("sort_id", sort_id);
			BasicNameValuePair market_idBasicNameValuePair = new BasicNameValuePair("market_id", market_id);
			BasicNameValuePair discount_idBasicNameValuePair = new BasicNameValuePair("discount_id", discount_id);
			BasicNameValuePair page_noBasicNameValuePair = new BasicNameValuePair("page_no", page_no);
			BasicNameValuePair page_countBasicNameValuePair = new BasicNameValuePair("page_count", page_count);
			nvps.add(catalog_parent_idBasicNameValuePair);
			nvps.add(catalog_child_idBasicNameValuePair);
			nvps.add(sort_idBasicNameValuePair);
			nvps.add(market_idBasicNameValuePair);
			nvps.add(discount_idBasicNameValuePair);
			nvps.add(page_noBasicNameValuePair);
			nvps.add(page_countBasicNameValuePair);
			
			return post(url, nvps);
		}
		/**
		 * Same empty request to /cat/ProductSorts as productSorts.
		 */
		public static String getProductSorts(){
			String url = HttpData.testUrl + "/cat/ProductSorts";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			return post(url, nvps);
		}
		/**
		 * Single seller_id field to /catshopping/Discounts.
		 */
		public static String getSpecialOffers(String seller_id){
			String url = HttpData.testUrl + "/catshopping/Discounts";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair seller_idParam = new BasicNameValuePair(
					"seller_id", seller_id);
			nvps.add(seller_idParam);
			return post(url, nvps);
		}
		
		/**
		 * seller_id then user_id to /catshopping/CartProducts.
		 */
		public static String getStallCartProducts(String seller_id,String user_id){
			String url = HttpData.testUrl + "/catshopping/CartProducts";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair seller_idParam = new BasicNameValuePair(
					"seller_id", seller_id);
			BasicNameValuePair user_idParam = new BasicNameValuePair(
					"user_id", user_id);
			nvps.add(seller_idParam);
			nvps.add(user_idParam);
			return post(url, nvps);
		}
		
		
		/**
		 * Seven fields to /product/SellerProductSearchs in parameter order, ending with user_id.
		 */
		public static String searchSellerProducts(String keyword,String catalog_id,
				String sort_id,String seller_id,String page_no,String page_count,
				String user_id){
			String url = HttpData.testUrl + "/product/SellerProductSearchs";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair keywordParam = new BasicNameValuePair("keyword", keyword);
			BasicNameValuePair catalog_idParam = new BasicNameValuePair("catalog_id", catalog_id);
			BasicNameValuePair sort_idParam = new BasicNameValuePair("sort_id", sort_id);
			BasicNameValuePair seller_idParam = new BasicNameValuePair("seller_id", seller_id);
			BasicNameValuePair page_noParam = new BasicNameValuePair("page_no", page_no);
			BasicNameValuePair page_countParam = new BasicNameValuePair("page_count", page_count);
			BasicNameValuePair user_idParam = new BasicNameValuePair("user_id", user_id);
			nvps.add(keywordParam);
			nvps.add(catalog_idParam);
			nvps.add(sort_idParam);
			nvps.add(seller_idParam);
			nvps.add(page_noParam);
			nvps.add(page_countParam);
			nvps.add(user_idParam);
			return post(url, nvps);
		}
		
		/**
		 * Five fields to /foodSearch/foodSearch: lat, lng, food_name, user_id, city_name.
		 */
		public static String foodSearch(String lat,String lng,String food_name,String user_id,String city_name){
			String url = HttpData.testUrl + "/foodSearch/foodSearch";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
			BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
			BasicNameValuePair food_nameParam = new BasicNameValuePair("food_name", food_name);
			BasicNameValuePair use_idParam = new BasicNameValuePair("user_id", user_id);
			BasicNameValuePair city_nameParam = new BasicNameValuePair("city_name", city_name);
			nvps.add(latParam);
			nvps.add(lngParam);
			nvps.add(food_nameParam);
			nvps.add(use_idParam);
			nvps.add(city_nameParam);
			return post(url, nvps);
		}
		
		
		/**
		 * user_id, lat, lng and city_name to /catshopping/new_get_cat_good.
		 */
		public static String getShopCartProducts(String user_id,String lat,String lng,String city_name){
			String url = HttpData.testUrl + "/catshopping/new_get_cat_good";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair user_idParam = new BasicNameValuePair("user_id", user_id);
			BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
			BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
			BasicNameValuePair city_nameParam = new BasicNameValuePair("city_name", city_name);
			nvps.add(user_idParam);
			nvps.add(latParam);
			nvps.add(lngParam);
			nvps.add(city_nameParam);
			return post(url, nvps);
		}
		
		
		/**
		 * Six fields to /catshopping/new_buildOrders. Compared with buildOrders there are no
		 * product_ids or dispatch_mode keys, and lat and lng are sent instead.
		 */
		public static String getNewbuildOrders(String user_id, String dispatch_rule, String lat
			, String lng, String address_id, String discount_collection){
			String url = HttpData.testUrl + "/catshopping/new_buildOrders";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			BasicNameValuePair user_idParam = new BasicNameValuePair("user_id", user_id);
			BasicNameValuePair dispatch_ruleParam = new BasicNameValuePair("dispatch_rule", dispatch_rule);
			BasicNameValuePair latParam = new BasicNameValuePair("lat", lat);
			BasicNameValuePair lngParam = new BasicNameValuePair("lng", lng);
			BasicNameValuePair address_idParam = new BasicNameValuePair("address_id", address_id);
			BasicNameValuePair discount_collectionParam = new BasicNameValuePair("discount_collection", discount_collection);
			nvps.add(user_idParam);
			nvps.add(dispatch_ruleParam);
			nvps.add(latParam);
			nvps.add(lngParam);
			nvps.add(address_idParam);
			nvps.add(discount_collectionParam);
			return post(url, nvps);
		}
		
		
}
