/*
 * Callback with a single method, called when a parabola animation finishes.
 */
package com.calnerix.vegetablemarket.utils;

/**
 * 抛物线动画执行完毕监听器
 */
public interface ParabolaAnimitionListener {
	
	public void parabolaAnimFinish();
}
