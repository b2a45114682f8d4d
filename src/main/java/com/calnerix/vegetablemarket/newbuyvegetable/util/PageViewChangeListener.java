/*
 * Callback that receives a page number from a paging view.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.util;

//页面滑动接口
public interface PageViewChangeListener{
	public  void getCurrentPage(int pageNum);
}
