/*
 * Stand-in for Baidu Mobile Statistics (mobstat) SendStrategyEnum: the analytics SDK is not
 * available here; the value only selects a strategy that the do-nothing StatService ignores.
 */
package com.baidu.mobstat;

/**
 * When the statistics log would be sent.
 */
public enum SendStrategyEnum {
	APP_START
}
