package com.calnerix.vegetablemarket.bean;

/**
 * 热词
 */
public class SearchHotBean {
	/**
	 * @return the hot
	 */
	public String getHot() {
		return hot;
	}

	/**
	 * @param hot
	 *            the hot to set
	 */
	public void setHot(String hot) {
		this.hot = hot;
	}

	/**
	 * Package-private, so classes in this package can reach it without the accessors.
	 */
	String hot;

}
