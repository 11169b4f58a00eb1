/*
 * Stores user settings in Android SharedPreferences, split across two separate files. The static
 * putSetting, getSetting, removeSetting and containsSetting methods open "user_settings_config"
 * from whatever Context is passed in. They pick the typed accessor from the runtime type of the
 * value or default. The singleton's instance methods work on "pref_user_info", bound to the
 * Context of the first getInstance call. The static writers save through EditorCompat, which
 * prefers apply and falls back to commit, while the instance writers commit synchronously. A key
 * written by one group is never visible to the other.
 */
package com.wellebex.common.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * <pre>
 * 功  能：用户相关配置信息存储
 * </pre>
 */
public class UserPrefs {

	private SharedPreferences prefs = null;
	private static UserPrefs instance;

	/**
	 * Chooses between Editor.apply and Editor.commit at run time by reflection, so the same code
	 * runs whether or not apply exists on the platform.
	 */
	private static class EditorCompat {
	    /**
	     * Looked up once when the class is initialized; null means apply was not found, and every
	     * save then falls back to commit.
	     */
	    private static final Method applyMethod = findApplyMethod();

	    private static Method findApplyMethod() {
	      try {
	        Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
	        return cls.getMethod("apply");
	      } catch (NoSuchMethodException unused) {
	        // fall through
	      }
	      return null;
	    }

	    /**
	     * Any reflection failure also falls through to commit, so the edit is still saved, though
	     * then synchronously on the calling thread.
	     */
	    public static void apply(SharedPreferences.Editor editor) {
	      try {
	        if (applyMethod != null) {
	          applyMethod.invoke(editor);
	          return;
	        }
	      } catch (IllegalArgumentException unused) {
	        // fall through
	      } catch (IllegalAccessException unused) {
	        // fall through
	      } catch (InvocationTargetException unused) {
	        // fall through
	      }
	      editor.commit();
	    }
	  }

	/**
	 * "pref_user_info" opened with MODE_PRIVATE is a different file from the
	 * "user_settings_config" file used by the static methods.
	 */
	private UserPrefs(Context context) {
		prefs = context.getSharedPreferences("pref_user_info",
				Context.MODE_PRIVATE);
	}

	/**
	 * Double-checked locking builds the instance once. The Context passed on later calls is
	 * ignored, so the first caller's Context decides which prefs object is used.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			synchronized (UserPrefs.class) {
				if (instance == null) {
					instance = new UserPrefs(context);
				}
			}
		}
		return instance;
	}
	
	/***
	 * 设置配置信息
	 * @param context
	 * @param key
	 * @param defaultObject
	 */
	public static void putSetting(Context context, String key, Object defaultObject){
	    SharedPreferences settings = context.getSharedPreferences("user_settings_config",
	                    Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	 
	    // The branch follows the runtime type, e.g. 5 is stored with putInt and 5L with putLong.
	    // Other types such as Double are saved as their toString text. A null value reaches
	    // toString and throws NullPointerException.
	    if (defaultObject instanceof String) {
	      editor.putString(key, (String) defaultObject);
	    } else if (defaultObject instanceof Integer) {
	      editor.putInt(key, (Integer) defaultObject);
	    } else if (defaultObject instanceof Boolean) {
	      editor.putBoolean(key, (Boolean) defaultObject);
	    } else if (defaultObject instanceof Float) {
	      editor.putFloat(key, (Float) defaultObject);
	    } else if (defaultObject instanceof Long) {
	      editor.putLong(key, (Long) defaultObject);
	    } else {
	    	editor.putString(key, defaultObject.toString());
	    }
	 
	    EditorCompat.apply(editor);
	}
	
	/***
	 * 获取配置信息
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object getSetting(Context context, String key, Object defaultObject){
	    SharedPreferences settings = context.getSharedPreferences("user_settings_config",
	                    Context.MODE_PRIVATE);
	 
	    // The default's type decides which getter runs, so a key stored with putInt must be read
	    // with an Integer default. A default of any other type, or null, returns null without
	    // reading.
	    if (defaultObject instanceof String) {
	        return settings.getString(key, (String) defaultObject);
	      } else if (defaultObject instanceof Integer) {
	        return settings.getInt(key, (Integer) defaultObject);
	      } else if (defaultObject instanceof Boolean) {
	        return settings.getBoolean(key, (Boolean) defaultObject);
	      } else if (defaultObject instanceof Float) {
	        return settings.getFloat(key, (Float) defaultObject);
	      } else if (defaultObject instanceof Long) {
	        return settings.getLong(key, (Long) defaultObject);
	      }
	 
	      return null;
	}
	
	/**
	 * 清除配置信息
	 * @param context
	 * @param key
	 */
	public static void removeSetting(Context context, String key) {
	    SharedPreferences settings = context.getSharedPreferences("user_settings_config",
	                    Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.remove(key);
	    EditorCompat.apply(editor);
	}
	
	public static boolean containsSetting(Context context, String key){
	    SharedPreferences settings = context.getSharedPreferences("user_settings_config",
	                    Context.MODE_PRIVATE);
	    return settings.contains(key);
	}

	/**
	 * Covers only "pref_user_info"; settings written by the static methods are not included.
	 */
	public Map<String, ?> getAll() {
		return prefs.getAll();

	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String val) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		// commit writes synchronously and its boolean result is discarded; clear below does the
		// same.
		editor.commit();
	}

	public void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

}
