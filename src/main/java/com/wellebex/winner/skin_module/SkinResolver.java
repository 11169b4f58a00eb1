/*
 * Resolves skinned resources by name: each getter appends "_" and the skin suffix to the base
 * name, finds the ID in the app package with Resources.getIdentifier, and loads it. With suffix
 * "night", getColor("skin_tc_999999_5e616c") loads skin_tc_999999_5e616c_night. When no resource
 * has that name, getIdentifier returns 0, loading it throws, and the getter returns a fallback
 * (null or "") instead of failing.
 */
package com.wellebex.winner.skin_module;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.wellebex.winner.skin_module.plugin.SkinLogger;

/**
 * 皮肤解析类
 */
public class SkinResolver {

	private Resources resources;
	private String packageName;
	private String suffix;

	public SkinResolver(Resources resources, String packageName, String suffix) {
		this.resources = resources;
		this.packageName = packageName;
		// A null suffix becomes empty, so names are then looked up unchanged.
		this.suffix = suffix == null ? "" : suffix;
	}

	/**
	 * Only NotFoundException is caught; a missing name gives ID 0, whose load throws and turns
	 * into null.
	 */
	public Drawable getDrawable(String name) {
		Drawable drawable = null;
		try {
			String currentSkin = withSkinSuffix(name);
			SkinLogger.log("name = " + currentSkin + " , " + packageName);
			drawable = resources.getDrawable(resources.getIdentifier(currentSkin,
					"drawable", packageName));
			
			return drawable;
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns a boxed Integer so null can mean "not found"; every exception is caught despite the
	 * throws clause.
	 */
	public Integer getColor(String resName) throws Resources.NotFoundException {
		try {
			String currentSkin = withSkinSuffix(resName);
			SkinLogger.log("name = " + currentSkin);
			return resources.getColor(resources.getIdentifier(currentSkin,
					"color", packageName));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Any failure yields an empty string, so a missing string cannot be told apart from one that
	 * is really empty.
	 */
	public String getString(String resName) throws Resources.NotFoundException {
		try {
			String currentSkin = withSkinSuffix(resName);
			SkinLogger.log("name = " + currentSkin);
			return resources.getString(resources.getIdentifier(currentSkin,
					"string", packageName));
		} catch (Exception e) {
			return "";
		}
	}

	public ColorStateList getColorStateList(String resName) {
		try {
			String currentSkin = withSkinSuffix(resName);
			SkinLogger.log("name = " + currentSkin);
			return resources.getColorStateList(resources.getIdentifier(currentSkin,
					"color", packageName));
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}
	
	/**
	 * The name is looked up in the drawable type but loaded as a ColorStateList, so only XML that
	 * parses as a color state list succeeds.
	 */
	public ColorStateList getDrawableStateList(String resName){
		try {
			String currentSkin = withSkinSuffix(resName);
			SkinLogger.log("name = " + currentSkin);
			return resources.getColorStateList(resources.getIdentifier(currentSkin,
					"drawable", packageName));
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}
	
	/**
	 * "skin_no_data" with suffix "night" gives "skin_no_data_night"; an empty suffix leaves the
	 * name unchanged.
	 */
	private String withSkinSuffix(String name) {
		if (!TextUtils.isEmpty(suffix)) {
			return name + "_" + suffix;
		} else {
			return name;
		}
	}
}
