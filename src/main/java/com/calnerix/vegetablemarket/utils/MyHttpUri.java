/*
 * Holds the relative request paths, each beginning with "/", that the app's HTTP calls use,
 * grouped by server module such as /user, /evalution, /catshopping, /product, /ticket, /systembase
 * and the order paths. Interface fields are implicitly public static final, so these are
 * compile-time constants inlined where they are used.
 */
package com.calnerix.vegetablemarket.utils;

public interface MyHttpUri {
	/** 提交修改，修改昵称，性别 */
	public static final String UPDATE_NICKENAME_SEX = "/user/updateEx";
	/**
	 * 个人信息
	 */
	public static final String USER_DETAIL = "/user/detail";
	/**
	 * 修改头像
	 */
	public static final String UPDATE_USER_HEAD = "/user/update";
	/***
	 * 
	 * 积分制
	 * 
	 * ***/
	public static final String EVA_STAR_REMARK = "/evalution/evaStarRemark";
	public static final String EVA_DCY_LIST = "/evalution/evaDcyList";
	public static final String EVA_ADD = "/evalution/evaAdd";
	public static final String TIMES = "/purse_user/times";

	/** 统计列表页刷新后的购物车数量 */
	public static final String GET_SHOPPING_COUNT_NEW = "/catshopping/getShopPingCountNew";

	/** 加入购物车增加的Url */
	public static final String ADD_SHOPPING_OBJECT = "/catshopping/AddShopPingObject";
	/***
	 * 根据商品ID，查询商品详情
	 * 
	 * ***/
	public static final String DETAIL_EX = "/product/detailEx";

	/** 新的购物车 start */

	// 获取购物车信息，参数：userid
	public static final String NEW_GET_CAT_GOOD = "/catshopping/new_get_cat_good";

	/** 新的购物车 end */
	public static final String SELECT_CHILDS_BY_PARENTID = "/userexp_order/selectChildsByParentId";// 查询下级界面
	/**
	 * 获取当前用户所持有的购物劵
	 */
	public static final String GET_TICKET_BY_USERID = "/ticket/getTicketByUserId";
	public static final String PHONETYPE = "/user/phoneType";
	public static final String INDEXMAICAIBA = "/systembase/indexMaiCaiBa";
	
	/**
	 * 提交商品新接口
	 */
	public static final String NEW_BUILD_ORDERS="/user_order/new_buildOrders";
	
}
