/*
 * Argument-free signal. The buy-vegetable activity answers it by reloading the cart count.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

/**
 * 用途:VstwoVegetableElvAdapter内部回调接口
 * 
 */
public interface PlusMinusSuccessListener {
	public void sendPlusMinusSuccess();
}
