/*
 * Holds one entry of a JSON "model" array as string fields, plus a list of ChildShoppingBean built
 * by splitting the entry's comma-separated product ids, names and cover pictures. The static
 * parser is the only code here that fills instances: it walks the array, copies each key into the
 * same-named setter, then pairs the split pieces position by position into children. Results go
 * into a list the caller passes in, and that same list is returned.
 */
package com.calnerix.vegetablemarket.newhomepage.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaShoppingCart {
    private String name;
    private String cover_pictures;
    private String create_time;
    private String head_img;
	private String id;
	private String pictures;
	private String product_lat;
	private String product_lng;

	private String product_name;
	private String product_num;
	private String product_space;
	private String sex;
	private String sq_id;
	private String product_id;
    /**
     * Child beans built by parser from the comma-separated product_id, product_name and
     * cover_pictures strings; those three fields still keep the joined text as received.
     */
    private List<ChildShoppingBean> list;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCover_pictures() {
		return cover_pictures;
	}
	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getProduct_lat() {
		return product_lat;
	}
	public void setProduct_lat(String product_lat) {
		this.product_lat = product_lat;
	}
	public String getProduct_lng() {
		return product_lng;
	}
	public void setProduct_lng(String product_lng) {
		this.product_lng = product_lng;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_num() {
		return product_num;
	}
	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}
	public String getProduct_space() {
		return product_space;
	}
	public void setProduct_space(String product_space) {
		this.product_space = product_space;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSq_id() {
		return sq_id;
	}
	public void setSq_id(String sq_id) {
		this.sq_id = sq_id;
	}
	public List<ChildShoppingBean> getList() {
		return list;
	}
	public void setList(List<ChildShoppingBean> list) {
		this.list = list;
	}
	/**
	 * Appends one cart per element of the "model" array to listTaShoppingCarts and returns that
	 * same list, so calling it twice with one list accumulates both results.
	 */
	public static List<TaShoppingCart> parser(JSONObject jsonObject,
			List<TaShoppingCart> listTaShoppingCarts) {
		try {
			JSONArray jsonArray=JSONUtils.getJSONArray(jsonObject, "model");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object=jsonArray.getJSONObject(i);
				TaShoppingCart taCart=new TaShoppingCart();
				// Each key is read with "" as the fallback argument and stored unchanged as text.
				taCart.setCover_pictures(JSONUtils.getString(object, "cover_pictures", ""));
				taCart.setCreate_time(JSONUtils.getString(object, "create_time", ""));
				taCart.setHead_img(JSONUtils.getString(object, "head_img", ""));
				taCart.setId(JSONUtils.getString(object, "id", ""));
				taCart.setName(JSONUtils.getString(object, "name", ""));
				taCart.setPictures(JSONUtils.getString(object, "pictures", ""));
				taCart.setProduct_id(JSONUtils.getString(object, "product_id", ""));
				taCart.setProduct_lat(JSONUtils.getString(object, "product_lat", ""));
				taCart.setProduct_lng(JSONUtils.getString(object, "product_lng", ""));
				taCart.setProduct_name(JSONUtils.getString(object, "product_name", ""));
				taCart.setProduct_num(JSONUtils.getString(object, "product_num", ""));
				taCart.setProduct_space(JSONUtils.getString(object, "product_space", ""));
				taCart.setSex(JSONUtils.getString(object, "sex", ""));
				taCart.setSq_id(JSONUtils.getString(object, "sq_id", ""));
				
				List<ChildShoppingBean>listchildBeans=new ArrayList<ChildShoppingBean>();
				// product_id is split without a limit, so trailing empty pieces are dropped, while
				// names and pictures use -1 and keep them; for example "11,12", "a,b" and
				// "x.jpg,y.jpg" give two children, (11, a, x.jpg) and (12, b, y.jpg).
				String[] idAlls=JSONUtils.getString(object, "product_id", "").split(",");
				String[] names=JSONUtils.getString(object, "product_name", "").split(",", -1);
				String[] pics=JSONUtils.getString(object, "cover_pictures", "").split(",", -1);
				// The id count drives the loop and names[j] and pics[j] are read at the same
				// index, so both lists need at least as many pieces as there are ids; an empty
				// product_id still splits to one empty piece and yields one child.
				for (int j = 0; j < idAlls.length; j++) {
					ChildShoppingBean childShoppingBean=new ChildShoppingBean();
					childShoppingBean.setId(idAlls[j]);
					// Logs every name together with the total name count under the tag "==tag".
					Log.i("==tag", names[j]+"===names[j]=="+names.length);
					childShoppingBean.setName(names[j]);
					childShoppingBean.setPiccover(pics[j]);
					listchildBeans.add(childShoppingBean);
				}
				taCart.setList(listchildBeans);
				// A cart is appended only after its child list is set, so every cart in the result
				// carries a list, even if it holds one empty child.
				listTaShoppingCarts.add(taCart);
				}
		} catch (JSONException e) {
			// A JSONException, such as an element that is not an object, ends the loop; carts
			// added before it stay in the returned list.
			e.printStackTrace();
		}
		return listTaShoppingCarts;
	}
   
}
