/*
 * Wraps the application's SharedPreferences in a singleton with reads, writes and removals for
 * strings and string sets. init must be called first, because it creates the instance and fetches
 * the preferences once. Each method does nothing when sp is null or the key fails
 * Tools.isEmptyString, and ignores any exception. Writes use commit, which saves synchronously.
 */
package com.cyviro.traderunion.util;

import android.content.SharedPreferences;

import com.cyviro.traderunion.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil spu;
	private static SharedPreferences sp;

	/**
	 * 单例模式
	 */
	private SharedPreferencesUtil() {
	}

	public static SharedPreferencesUtil init() {
		if (spu == null) {
			spu = new SharedPreferencesUtil();
			initSp();
		}
		return spu;
	}

	private static void initSp() {
		sp = MyApplication.getInstance().getSp();
	}

	public void commitString(String key, String value) {
		if (sp != null && !Tools.isEmptyString(key))
			try {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (Exception e) {
			}
	}

	/**
	 * On a skipped or failed read this returns "", not defValue.
	 */
	public String getString(String key, String defValue) {
		if (sp != null && !Tools.isEmptyString(key))
			try {
				return sp.getString(key, defValue);
			} catch (Exception e) {
			}
		return "";
	}
	
	/**
	 * On a skipped or failed read this returns a new empty set, not defValues.
	 */
	public Set getHashSet(String key, HashSet defValues) {
		HashSet set = new HashSet();
		if (sp != null && !Tools.isEmptyString(key))
			try {
				return sp.getStringSet(key, defValues);
			} catch (Exception e) {
			}
		return set; 
	}
	
	public void commitHashSet(String key, HashSet set) {
		if (sp != null && !Tools.isEmptyString(key))
			try {
				SharedPreferences.Editor editor = sp.edit();
				editor.putStringSet(key, set);
				editor.commit();
			} catch (Exception e) {
			}
	}
	
	public void removeString(String key) {
		if (sp != null && !Tools.isEmptyString(key))
			try {
				SharedPreferences.Editor editor = sp.edit();
				editor.remove(key);
				editor.commit();
			} catch (Exception e) {
			}
	}
	
}
