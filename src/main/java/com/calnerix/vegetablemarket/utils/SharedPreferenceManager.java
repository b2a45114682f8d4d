/*
 * Stores the login name, password and arbitrary strings in the SharedPreferences file named by the
 * constructor, using the one Editor created there for every write. Each setter commits immediately
 * and synchronously. getString reopens the fixed "negotiation" file through App.instance when sp
 * is null, and the static getSharedPreferences opens that same file for any Context.
 */
package com.calnerix.vegetablemarket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnerix.vegetablemarket.app.App;

public class SharedPreferenceManager {
	// 用户名
	public static final String LOGIN_NAME = "loginname";
	// 密码
	public static final String LOGIN_PASSWORD = "password";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * 文件名
	 */
	public static final String PREFERENCE_FILE = "FILE";
	public static final String SP_NAME = "negotiation";

	public SharedPreferenceManager(Context context,String FILENAME) {
		sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/** 设置用户名 **/
	public void setUserName(String userName) {
		editor.putString(LOGIN_NAME, userName);
		// commit returns whether the write succeeded; that result is ignored here.
		editor.commit();
	}

	/** 获取用户名 **/
	public String getUserName() {
		// Returns "" when no name has ever been stored.
		return getString(LOGIN_NAME, "");

	}

	/** 设置用户密码 **/
	public void setUserPasswd(String passwd) {
		editor.putString(LOGIN_PASSWORD, passwd);
		editor.commit();
	}

	/** 获取用户密码 **/
	public String getUserPasswd() {
		return getString(LOGIN_PASSWORD, "");
	}

	private Boolean getBoolean(String tag, Boolean defaultValue) {
		if (sp == null) {
			sp = SharedPreferenceManager.getSharedPreferences(App.instance);
		}
		return sp.getBoolean(tag, defaultValue);
	}

	/** 往sp中存储字符串 **/
	public void putString(String tag, String value) {

		editor.putString(tag, value);
		editor.commit();
	}

	/** 从sp中获取字符串 **/
	public String getString(String tag, String defaultValue) {
		if (sp == null) {
			sp = SharedPreferenceManager.getSharedPreferences(App.instance);
		}
		return sp.getString(tag, defaultValue);
	}

	/**
	 * Callers share the editor used by the setters. Edits made through it are written by their own
	 * commit or apply, or by the next setter's commit.
	 */
	public SharedPreferences.Editor getEdit() {
		return editor;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
