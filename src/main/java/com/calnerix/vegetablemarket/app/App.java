/*
 * Keeps the state that screens share in the one Application object, reached through the static
 * instance that onCreate sets. onCreate also starts xUtils and the Universal Image Loader, so both
 * are ready before any screen sends an x.http() request or binds an image. The other members are
 * plain fields with getters and setters and no checks, so any value a screen stores is what the
 * next reader gets.
 */
package com.calnerix.vegetablemarket.app;

import android.app.Application;
import android.content.Context;

import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.VegetableChooseBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the app-wide state that screens share (the old cart and its badge count, the chosen market,
 * the chosen delivery address and poi, the buy-vegetable choice), and the start of xUtils and the image loader.
 */
public class App extends Application {

	/**
	 * This stays null until the system calls onCreate. Calling getContext before then throws a
	 * NullPointerException.
	 */
	public static App instance;

	/**
	 * This public mutable list is read and changed directly by callers, not through methods.
	 */
	public List<ShopCartBean> shopCartList = new ArrayList<ShopCartBean>();
	/**
	 * This count is kept apart from shopCartList, and nothing here keeps it equal to the list's
	 * size.
	 */
	public int buyNum;

	private String marketId;
	private String marketName;
	private String poiid;
	private String poi_project;
	private String location;
	private String address;
	private String addressid;
	private String addrsssDetial;
	private String conginess;
	private String tel;
	private String daddress;
	private String house_number;
	private boolean flag;
	private boolean changemarket;
	private boolean edit;
	private int switchFrgment;
	/**
	 * It starts as an empty bean, so getVegetableChooseBean returns non-null until a caller passes
	 * null to the setter.
	 */
	private VegetableChooseBean vegetableChooseBean = new VegetableChooseBean();

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is assigned before the two library inits, so anything they trigger can already
		// reach App.instance.
		instance = this;
		// xUtils must be given the Application before x.http() or x.image() are used.
		x.Ext.init(this);
		// The image loader has to be initialised once before ImageLoader.getInstance() can display
		// anything. createDefault uses the library's default settings.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Returns the application context, which lives as long as the process, rather than any
		// activity's context.
		return instance.getApplicationContext();
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getPoiid() {
		return poiid;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public String getPoi_project() {
		return poi_project;
	}

	public void setPoi_project(String poi_project) {
		this.poi_project = poi_project;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getAddrsssDetial() {
		return addrsssDetial;
	}

	public void setAddrsssDetial(String addrsssDetial) {
		this.addrsssDetial = addrsssDetial;
	}

	public String getConginess() {
		return conginess;
	}

	public void setConginess(String conginess) {
		this.conginess = conginess;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDaddress() {
		return daddress;
	}

	public void setDaddress(String daddress) {
		this.daddress = daddress;
	}

	public String getHouse_number() {
		return house_number;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getChangemarket() {
		return changemarket;
	}

	public void setChangemarket(boolean changemarket) {
		this.changemarket = changemarket;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public int getSwitchFrgment() {
		return switchFrgment;
	}

	public void setSwitchFrgment(int switchFrgment) {
		this.switchFrgment = switchFrgment;
	}

	public VegetableChooseBean getVegetableChooseBean() {
		return vegetableChooseBean;
	}

	public void setVegetableChooseBean(VegetableChooseBean vegetableChooseBean) {
		this.vegetableChooseBean = vegetableChooseBean;
	}
}
