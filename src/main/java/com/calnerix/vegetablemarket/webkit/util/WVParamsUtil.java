package com.calnerix.vegetablemarket.webkit.util;

/**
 * @ClassName      : WebView传递参数的key及客户端向H5提供的方法名
 * @Package        : com.calnerix.vegetablemarket.webkit.util
 */
public class WVParamsUtil {

	//webView传递参数的 key 名称
	/** 城市列表页 */
	public static final String CITY_LIST = "city_list";
	/** 首页 */
	public static final String INDEX_INDEX = "index_index";
	/** 注册登录 */
	public static final String REGISTER_LOGIN = "register_login";
	/** 市场切换页 */
	public static final String MARKET_CHANGE = "market_change";
	/** 进货车页面 */
	public static final String CART_INDEX = "cart_index";
	/** 摊位详情页 */
	public static final String STALL_DETAIL = "stall_detail";
	/** 蔬菜详情页 */
	public static final String VEGETABLE_DETAIL = "vegetable_detail";
	/** 用户页 */
	public static final String USER_INDEX = "user_index";
	/** 设置页 */
	public static final String USER_SETTING = "user_setting";
	/** 消息中心 */
	public static final String USER_MESSAGE = "user_message";
	/** 我的订单页 */
	public static final String USER_ORDER = "user_order";
	/** 我的钱包页 */
	public static final String USER_PURSE = "user_purse";
	
	//客户端向H5所提供的方法
	/** webview加载完毕 */
	public static String METHOD_JS_READY = "ready";
	/** 网络异常 */
	public static String METHOD_JS_ERROR = "error";
}
