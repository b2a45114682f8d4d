/*
 * Answers commands that the web page sends over the JS bridge and carries out native actions for
 * it. config and getUserInfo gather the user and market fields from UserInfo and App into a
 * NativeInfo2Web. They serialize it with GsonUtil, wrap that string in a ResultBackWeb, and return
 * the wrapper's JSON for the bridge callback. The menu, close and jump methods act on the Context
 * they are given, casting it to the activity type they need. All state lives in static fields
 * shared by every caller, so each call overwrites the beans.
 */
package com.calnerix.vegetablemarket.webkit.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calnerix.vegetablemarket.activity.CityListActivity;
import com.calnerix.vegetablemarket.activity.MarketNotOpenActivity;
import com.calnerix.vegetablemarket.activity.MyWalletActivity;
import com.calnerix.vegetablemarket.activity.SettingActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.webkit.activity.BaseWebKitActivity;
import com.calnerix.vegetablemarket.webkit.util.GsonUtil;
import com.calnerix.vegetablemarket.webkit.util.bean.NativeInfo2Web;
import com.calnerix.vegetablemarket.webkit.util.bean.ResultBackWeb;

/**
 * @Desc:数据处理控制器
 */
public class DataHandlerController {

	/**
	 * Lazily created shared instance that getInstance returns.
	 */
	private static DataHandlerController dataHandlerController;
	private static JSWebViewController wvController;
	private static DataHandlerController handlerController;
	private static NativeInfo2Web nativeInfo;
	/**
	 * Reused across calls; config overwrites all three of its fields each time instead of building
	 * a new one.
	 */
	private static ResultBackWeb resultBackWeb;
	private static String errorCode;
	private static String errorMsg;
	private static String apiInfo;

	public static DataHandlerController getInstance(){
		if(dataHandlerController == null){
			dataHandlerController = new DataHandlerController();
			wvController=JSWebViewController.getInstance();
			// This runs after the field above is set, so the nested call just returns the new
			// instance and does not recurse further.
			handlerController = getInstance();

			nativeInfo = new NativeInfo2Web();
			resultBackWeb = new ResultBackWeb();
		}

		return dataHandlerController;
	}

	/**
	 * js初始化配置，向Web传递Native信息
	 * @param data
	 */
	public String config(String data) {
		//1、设置bean
		nativeInfo = new NativeInfo2Web();
		//json字符串
		nativeInfo.setUserId(UserInfo.getInstance().getUserId());
		nativeInfo.setMarketId(App.getInstance().getMarketId());
		nativeInfo.setMarketName(App.getInstance().getMarketName());
		nativeInfo.setPoiid(App.getInstance().getPoiid());
		nativeInfo.setAddressId(App.getInstance().getAddressid());
		nativeInfo.setLocation(App.getInstance().getLocation());
		nativeInfo.setAddress(App.getInstance().getAddress());
		nativeInfo.setDaddress(App.getInstance().getDaddress());
		nativeInfo.setHouseNum(App.getInstance().getHouse_number());
		nativeInfo.setConginess(App.getInstance().getConginess());
		nativeInfo.setTel(App.getInstance().getTel());
		//2、设置回传bean
		errorCode="SUCCESS";
		errorMsg="";
		// The native info goes in as a JSON string, so the returned result carries a string nested
		// inside the outer JSON, which the web side has to parse a second time.
		apiInfo=GsonUtil.getJsonStringByEntity(nativeInfo);
		resultBackWeb.setError_code(errorCode);
		resultBackWeb.setError_msg(errorMsg);
		resultBackWeb.setJson_info(apiInfo);
		//3、返回处理结果
		return GsonUtil.getJsonStringByEntity(resultBackWeb);
	}

	/**
	 * ready, error and checkJsApi return null; MyWebViewHandler only breaks on those types and
	 * never calls them.
	 */
	public String ready(String data) {
		return null;
	}

	public String error(String data) {
		return null;
	}

	public String checkJsApi(String data) {
		return null;
	}
	/**
	 * 获取userid与access_token等信息
	 * @param data
	 * @return
	 */
	public String getUserInfo(String data) {
		// The incoming data is not read; the reply is exactly what config returns.
		return config(data);
	}

	/**
	 * The context must be a BaseWebKitActivity, otherwise the cast throws ClassCastException; the
	 * same holds for showOptionMenu.
	 */
	public void hideOptionMenu(Context context){
		((BaseWebKitActivity)context).getJstvRightFirst().setVisibility(View.GONE);
	}
	public void showOptionMenu(Context context){
		((BaseWebKitActivity)context).getJstvRightFirst().setVisibility(View.VISIBLE);
	}

	public void closeWindows(Context context){
		// Delegates to JSWebViewController, which finishes the given Activity.
		wvController.closeWeb(context);
	}

	public void jumpURI(Context context,String jumpURI){
		Intent intent=new Intent();
		// jumpURI must not be null, because switching on a null String throws
		// NullPointerException. Keys not listed match no case and do nothing.
		switch (jumpURI){
			case "index_index":{//首页
				context.startActivity(new Intent(context, NewPrimaryActivity.class));
			}break;
			case "user_index":{//个人中心
				intent.setClass(context, NewPrimaryActivity.class);
				// Passes choosePage 3 to NewPrimaryActivity for the personal centre entry, as the
				// case comment names it.
				intent.putExtra("choosePage",3);
				context.startActivity(intent);
			}break;
			case "user_purse":{//我的钱包
				context.startActivity(new Intent(context, MyWalletActivity.class));
			}break;
			case "user_setting":{//设置
				context.startActivity(new Intent(context, SettingActivity.class));
			}break;
			case "user_message":{//消息中心
				// No screen opens for the message centre; only a short toast is shown.
				Toast.makeText(context, "敬请期待",Toast.LENGTH_SHORT).show();
			}break;
			case "cart_index":{//购物车
				context.startActivity(new Intent(context, NewShoppingCartActivity.class));
			}break;
			case "user_order":{//我的订单
				context.startActivity(new Intent(context, NewMyOrderActivity.class));
			}break;
			case "city_list":{//城市列表
				context.startActivity(new Intent(context, CityListActivity.class));
			}break;
			case "market_change":{//切换菜市场
				context.startActivity(new Intent(context, MarketNotOpenActivity.class));
			}break;
		}
	}
}
