/*
 * Callback with one method that receives the AddressBean to edit.
 */
package com.calnerix.vegetablemarket.csinterface;

import com.calnerix.vegetablemarket.bean.AddressBean;

/**
 * 此接口的作用：编辑地址时
 * 	
 */
public interface OnEditClickListener {
	public void onEditClick(AddressBean addressBean);
}
