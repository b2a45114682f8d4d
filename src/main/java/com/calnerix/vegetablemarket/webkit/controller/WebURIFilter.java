package com.calnerix.vegetablemarket.webkit.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.calnerix.vegetablemarket.activity.StallOwnerActivity;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.fragment.FragmentNewAllVegetables;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.HashMap;

public class WebURIFilter {

	public static final String LOCAL="local";
	public static final String WEB="web";
	public static final String ERROR="error";
	private static final String TAG = "WebURIFilter";

	private App app = App.getInstance();

	private Context context;
	private static WebURIFilter webURIFilter;


	private WebURIFilter(Context context){
		this.context = context;
	}

	public static WebURIFilter getInstance(Context context){

		if(webURIFilter == null){
			webURIFilter = new WebURIFilter(context);
		}else{
			// Updating the context on reuse means later calls act on the most recent caller's
			// Context.
			webURIFilter.context = context;
		}
		return webURIFilter;
	}

	/**
	 * @Desc:分别出uri是一个web连接还是一个本地目标
	 * @param uri
	 * @return
	 */
	public String distinguishWebOrNative(String uri){
		Log.e(TAG, "url = " + uri);
		if(uri.contains("://")){
			if(uri.split("://").length > 1){

				String target = uri.split("://")[0];
				if(LOCAL.equalsIgnoreCase(target)){
					return LOCAL;
				}else if("http".equalsIgnoreCase(target) || "https".equalsIgnoreCase(target)){
					return WEB;
				}
			}
		}
		return ERROR;
	}

	/**
	 * @Desc:获取目标
	 * @param uri
	 * @return
	 */
	public String getNativeTarget(String uri){

		String nativeTarget = null;
		if(LOCAL.equals(distinguishWebOrNative(uri))){

			if(uri.contains("://")){
				if(uri.split("://").length > 1){

					String info = uri.split("://")[1];
					Log.e(TAG, "info========" + info);
					if(info.contains("/")){
						nativeTarget = info.split("/")[0];
					}else{
						nativeTarget = info;
					}
				}
			}
		}

		return nativeTarget;
	}

	/**
	 * @Desc:获取参数个数
	 * @param uri
	 * @return
	 */
	public int getParamsNum(String uri){

		int num = 0;
		if(LOCAL.equals(distinguishWebOrNative(uri))){

			String info = null;
			if(uri.contains("://")){

				if(uri.split("://").length > 1){
					info = uri.split("://")[1];

					if(info.contains("/")){
						String[] str = info.split("/");
						if(str.length == 2){
							if(TextUtils.isEmpty(str[1])){
								num = 0;
							}else{
								num = 1;
							}
						}
						if(str.length > 2){
							num = str.length-1;
						}
					}
				}
			}
		}

		return num;
	}

	/**
	 * @Desc:获取请求参数
	 * @param uri
	 * @return
	 */
	public HashMap<String,String> getParams(String uri){

		HashMap<String,String> params = null;
		// Returns null, not an empty map, when the count is zero.
		if(getParamsNum(uri) > 0){

			params = new HashMap<String,String>();
			if(LOCAL.equals(distinguishWebOrNative(uri))){

				String info = null;
				if(uri.contains("://")){

					if(uri.split("://").length > 1){
						info = uri.split("://")[1];

						if(info.contains("/")){
							String[] str = info.split("/");
							if(str.length == 2){
								if(!TextUtils.isEmpty(str[1])){
									String one = str[1];
									String[] strs = one.split("=");
									// A part without "=" maps to an empty value, and in "k=v=w"
									// only v is kept.
									params.put(strs[0], strs.length > 1 ? strs[1] : "");
								}
							}
							if(str.length > 2){
								for(int i =1 ;i< str.length; i++){
									String param = str[i];
									String[] strs = param.split("=");
									params.put(strs[0], strs.length > 1 ? strs[1] : "");
								}
								return params;
							}
						}
					}
				}
			}
		}
		return params;
	}

	/**
	 * @Desc:根据目标跳转相应界面
	 * @param target
	 * @param uri
	 */
	public void goByTarget(String target, String uri){
		Log.e(TAG, "target==" + target);
		Log.e(TAG, "url==" + uri);
		Intent intent = new Intent();
		HashMap<String, String> map = getParams(uri);
		// Missing parameters then become null extras instead of failing.
		if(map == null){
			map = new HashMap<String, String>();
		}
		// The targets are distinct, so at most one branch runs, and an unknown target does
		// nothing.
		if("caichang".equals(target)){
			//跳转到首页蔬菜大全
			Log.e(TAG, "map.get(cid)==" + map.get("cid"));
			((NewPrimaryActivity)context).setVegetableKind(map.get("cid"), 0);
			// The context is cast to NewPrimaryActivity above to switch its page to the vegetable
			// kind given by cid.
			FragmentNewAllVegetables fragment = new FragmentNewAllVegetables();
			fragment.setCid(map.get("cid"));
		}

		if("productdetail".equals(target)){
			intent.setClass(context, VegetableDetailesActivity.class);
			intent.putExtra("id", map.get("productid"));
			((NewPrimaryActivity)context).startActivity(intent);
		}

		if("sellerlist".equals(target)){
			intent.setClass(context, StallOwnerActivity.class);
			intent.putExtra("marketid", map.get("marketid"));
			((NewPrimaryActivity)context).startActivity(intent);
		}

		if("sellerhomepage".equals(target)){
			intent.setClass(context, StallDetailActivity.class);
			intent.putExtra("sellerid", map.get("sellerid"));
			((NewPrimaryActivity)context).startActivity(intent);
		}

		if("shopcart".equals(target)){
			intent.setClass(context, NewShoppingCartActivity.class);
			intent.putExtra("marketid", map.get("marketid"));
			((NewPrimaryActivity)context).startActivity(intent);
		}
	}
}
