package com.calnerix.vegetablemarket.asynctaskcontroller;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.MyHttpUri;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Builds the xUtils requests (address under HttpData.testUrl plus POST body parameters) of the
 * screens that call the server through x.http(), and the image options they load pictures with.
 */
public class AsyncController {

	/**
	 * A POST request to testUrl + path with the given name/value pairs as body parameters.
	 */
	private static RequestParams post(String path, String... namesAndValues) {
		RequestParams params = new RequestParams(HttpData.testUrl + path);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.addBodyParameter(namesAndValues[i], namesAndValues[i + 1]);
		}
		return params;
	}

	/* ---------------- 首页 ---------------- */

	/** 首页轮播图(banner) */
	public static RequestParams getBanner() {
		return post("/advertisement/getBanner");
	}

	/** 个人信息: the user's nickname and greeting for the home page */
	public static RequestParams detail(String user_id) {
		return post(MyHttpUri.USER_DETAIL, "user_id", user_id);
	}

	/** Ta的购物车: other buyers' carts near the position, one page at a time */
	public static RequestParams getShopCar(String lat, String lng, String page_no, String page_count) {
		return post("/catshopping/getShopCar", "lat", lat, "lng", lng, "page_no", page_no,
				"page_count", page_count);
	}

	/** 精选: the featured products near the position */
	public static RequestParams findProductEssence(String lng, String lat, String city_name) {
		return post("/product/findProductEssence", "lng", lng, "lat", lat, "city_name", city_name);
	}

	/** 即将上架: the products coming on sale near the position */
	public static RequestParams findProductSoon(String lng, String lat, String city_name) {
		return post("/product/findProductSoon", "lng", lng, "lat", lat, "city_name", city_name);
	}

	/** 最近浏览: the products with the given comma-separated ids */
	public static RequestParams detaislEx(String product_ids, String lng, String lat, String city_name) {
		return post(MyHttpUri.DETAIL_EX, "product_ids", product_ids, "lng", lng, "lat", lat,
				"city_name", city_name);
	}

	/** 首页买菜吧图标 */
	public static RequestParams indexMaiCaiBa() {
		return post(MyHttpUri.INDEXMAICAIBA);
	}

	/* ---------------- 商品 ---------------- */

	/** 菜品详情, with the products bought together with it near the position */
	public static RequestParams getVegetableDetail(String product_id, String lat, String lng,
			String city_name) {
		return post("/product/getVegetableDetail", "product_id", product_id, "lat", lat, "lng", lng,
				"city_name", city_name);
	}

	/** 菜品评价列表 */
	public static RequestParams getProductEvaluateList(String product_id) {
		return post("/evalution/getProductEvaluateList", "product_id", product_id);
	}

	/** 买菜分类(一级) of the city */
	public static RequestParams catalogsNew(String city_name) {
		return post("/cat/catalogsNew", "city_name", city_name);
	}

	/** The products of a category near the position, with the user's cart counts */
	public static RequestParams findBasPathProduct(String lat, String lng, String catalog_id,
			String user_id, String city_name) {
		return post("/product/findBasPathProduct", "lat", lat, "lng", lng, "catalog_id", catalog_id,
				"user_id", user_id, "city_name", city_name);
	}

	/* ---------------- 购物车 ---------------- */

	/** 加入购物车 */
	public static RequestParams addCartShopping(String user_id, String product_id) {
		return post(MyHttpUri.ADD_SHOPPING_OBJECT, "user_id", user_id, "product_id", product_id);
	}

	/** 购物车里的商品数量和金额 */
	public static RequestParams getShopPingCountNew(String user_id, String lat, String lng) {
		return post(MyHttpUri.GET_SHOPPING_COUNT_NEW, "user_id", user_id, "lat", lat, "lng", lng);
	}

	/** 同步到购物车: puts the product into the user's cart */
	public static RequestParams syn_cat_good(String product_objects, String user_id) {
		return post("/catshopping/syn_cat_good", "product_objects", product_objects, "user_id", user_id);
	}

	/** 修改购物车里商品的数量 */
	public static RequestParams plusminus_cat_good(String product_id, String count, String user_id,
			String lat, String lng) {
		return post("/catshopping/plusminus_cat_good", "product_id", product_id, "count", count,
				"user_id", user_id, "lat", lat, "lng", lng);
	}

	/** 删除购物车里的商品 (comma-separated ids) */
	public static RequestParams del_cat_good(String product_ids, String type, String user_id) {
		return post("/catshopping/del_cat_good", "product_ids", product_ids, "type", type, "user_id",
				user_id);
	}

	/**
	 * 结算: the cart's goods with fees, discount and amount due, for the chosen coupons
	 * (discount_collection, e.g. [{"type":"TICKET","id":"5"}], or "1" for none)
	 */
	public static RequestParams getCartShoppGoods(String user_id, String lat, String lng,
			String discount_collection) {
		return post(MyHttpUri.NEW_GET_CAT_GOOD, "user_id", user_id, "lat", lat, "lng", lng,
				"discount_collection", discount_collection);
	}

	/** 送达时间 */
	public static RequestParams getTimes() {
		return post(MyHttpUri.TIMES);
	}

	/* ---------------- 订单和评价 ---------------- */

	/** 订单是否还能付款 */
	public static RequestParams iscanfukuan(String order_id) {
		return post("/buyserorder/iscanfukuan", "order_id", order_id);
	}

	/** 订单的商品: the sub-orders of the order with their products */
	public static RequestParams getProductList(String parent_id) {
		return post(MyHttpUri.SELECT_CHILDS_BY_PARENTID, "parent_id", parent_id);
	}

	/** 星级对应的评语 */
	public static RequestParams getStarMsg(String star) {
		return post(MyHttpUri.EVA_STAR_REMARK, "star", star);
	}

	/**
	 * 提交评价: the courier's id and score, the products' comma-separated ids and scores, and
	 * their comments joined by "|"
	 */
	public static RequestParams submitEvaluate(String user_id, String disptuid, String dcyScore,
			String cpId, String cpScore, String dataJson) {
		return post(MyHttpUri.EVA_ADD, "user_id", user_id, "disptuid", disptuid, "dcyScore", dcyScore,
				"cpId", cpId, "cpScore", cpScore, "dataJson", dataJson);
	}

	/* ---------------- 用户 ---------------- */

	/** 个人信息: photo, nickname and sex */
	public static RequestParams getUserInfo(String user_id) {
		return post(MyHttpUri.USER_DETAIL, "user_id", user_id);
	}

	/** 修改昵称和性别 (sex "1" male, "2" female) */
	public static RequestParams updateUserInfo(String user_id, String sex, String nick_name) {
		return post(MyHttpUri.UPDATE_NICKENAME_SEX, "user_id", user_id, "sex", sex, "nick_name",
				nick_name);
	}

	/** 修改头像 and the other profile fields of /user/update; empty values are left unchanged */
	public static RequestParams updateUserImageInfo(String id, String mobileSn, String isMsgRemind,
			String isAcitvityRemind, String userPhoto, String idZphoto, String idFphoto,
			String realName, String userIdNum) {
		return post(MyHttpUri.UPDATE_USER_HEAD, "id", id, "mobile_sn", mobileSn, "is_msg_remind",
				isMsgRemind, "is_activity_remind", isAcitvityRemind, "user_photo", userPhoto,
				"id_zphoto", idZphoto, "id_fphoto", idFphoto, "realname", realName, "user_id_num",
				userIdNum);
	}

	/* ---------------- 图片 ---------------- */

	/** xUtils options for product pictures: the default dish picture while loading and on failure */
	public static ImageOptions getImageOptions() {
		return getImageOptions(R.drawable.caipindefault);
	}

	/** xUtils options showing the given drawable while loading and on failure */
	public static ImageOptions getImageOptions(int defaultResId) {
		return new ImageOptions.Builder()
				.setLoadingDrawableId(defaultResId)
				.setFailureDrawableId(defaultResId)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
	}

	/** xUtils options for round avatars: the default stall picture while loading and on failure */
	public static ImageOptions getImageCircle() {
		return new ImageOptions.Builder()
				.setCircular(true)
				.setLoadingDrawableId(R.drawable.stall_default)
				.setFailureDrawableId(R.drawable.stall_default)
				.build();
	}

	/** Universal Image Loader options for product pictures, cached in memory and on disk */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.caipindefault)
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Loads the picture at url into the view with the given options */
	public static void setImageView(ImageView imageView, String url, ImageOptions options) {
		x.image().bind(imageView, url, options);
	}

	/** Loads a product picture into the view */
	public static void displayImage(String url, ImageView imageView) {
		x.image().bind(imageView, url, getImageOptions());
	}
}
