/*
 * Callback with one method taking skuId, numType and smCnt strings.
 */
package com.calnerix.vegetablemarket.csinterface;

/**
 * 自定义点击item删除按钮的回调接口
 * 	
 */
public interface OnDeleteClickListener {
	public void onDeleteClick(String skuId, String numType, String smCnt);
}
