/*
 * Keeps a JSON map of mini-program package info keyed by mpKey, stored as a single string in
 * shared preferences, and resolves each package to a local directory under a configurable root.
 * getLMAPackageInfo returns the stored entry when the key is present. Otherwise it builds an entry
 * from manifest.json in the directory that getMatchedUrlFromLocalFiles finds. That lookup uses the
 * stored mpKey and version when an entry exists, and otherwise picks a version subdirectory ranked
 * by BaseTool.compareVersion. The map is a static field shared by all callers; it is loaded when
 * the singleton is first created and reloaded from preferences before each save.
 */
package com.wellebex.update;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.JOSNUtil;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.SharedPreferencesManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序包管理器
 * 负责管理小程序包的版本信息及本地路径
 */
public class LMAPackManager {

	/**
	 * Preference key under which the whole mpKey-to-info map is saved as one JSON string.
	 */
	private static final String LMA_PACKAGE_MAP = "json_lma_packages";
	
	/**
	 * Static root directory, so reSetPackageDirectory changes it for every caller; package
	 * directories are laid out as root/mpKey/version/.
	 */
	private static String LMA_PACKAGES_DIR = AppConfig.QII__LOCAL_FILEPATH_TRANSFER + "stream";
	private static final String tag  = LMAPackManager.class.getSimpleName();
	/**
	 * 小程序包信息
	 * 以小程序mpKey为键，值为 {mpKey, version, url, ...}
	 */
	private static JSONObject CurrentLMAPackageInfos = new JSONObject() ;
	
	/**
	 * Private so instances come only from getInstance; the map is loaded from preferences at
	 * construction.
	 */
	private LMAPackManager() {
		InitData();
	}

	/**
	 * 重新设置小程序包目录，传空时恢复默认目录
	 */
	public void reSetPackageDirectory(String file){
		// Null or empty input restores the same default that the field initializer uses.
		if(!TextUtils.isEmpty(file)){
			LMA_PACKAGES_DIR=file;
		}else{
			LMA_PACKAGES_DIR= AppConfig.QII__LOCAL_FILEPATH_TRANSFER + "stream";
		}
	}
	
	private static LMAPackManager mInstance = null;
	/**
	 * Lazy singleton; the first call runs InitData through the constructor.
	 */
	public static LMAPackManager getInstance(){
		if(mInstance==null){
			mInstance=new LMAPackManager();
		}
		return mInstance;
	}
	
	/**
	 * transStringToJson catches JSONException and returns an empty object in that case, so a
	 * malformed stored string yields an empty map.
	 */
	private void InitData(){
		CurrentLMAPackageInfos = transStringToJson(SharedPreferencesManager.getStringPreferenceSaveValue(LMA_PACKAGE_MAP)) ;
		if(CurrentLMAPackageInfos==null){
			CurrentLMAPackageInfos=new JSONObject();
		}
	}


	/**
	 * 加载Manifest.json
	 */
	public JSONObject loadManifest(String srcPath) {
		InputStream inInputStream = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(srcPath); // 读取缓存文件manifest.json
			inInputStream = new BufferedInputStream(fin);
			// The parser reads only the first top-level JSON value, then the Gson element is
			// converted to org.json through its string form.
			JsonStreamParser jsonStreamParser = new JsonStreamParser(
					new InputStreamReader(fin));
			JsonElement jsonElement = jsonStreamParser.next();
			JSONObject manifestObject = new JSONObject(jsonElement.toString());
			return manifestObject;
		} catch (Exception e) {
			// Any failure here, such as a missing file, an empty file or a value that is not an
			// object, is logged and ends in the null return below.
			LogUtils.w(tag, "loadManifest "+srcPath+" failed!");
		} finally {
			// Both streams are closed and close errors are ignored; the buffered stream wraps fin,
			// so the second close finds it already closed.
			if (inInputStream != null) {
				try {
					inInputStream.close();
				} catch (Exception e) {

				}
			}
			inInputStream = null;
			
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {

				}
			}
			fin = null;
		}

		return null;
	}

	/**
	 * A stored entry takes precedence; an empty or unknown mpKey falls back to the manifest of the
	 * resolved local directory, and the result may be null.
	 */
	public JSONObject getLMAPackageInfo(String mpKey) {
		JSONObject jsonData = null;
		jsonData = checkLMAContain(mpKey) ? getPushSoftVersionInfoCache(mpKey)
				: getManifest(mpKey);

		LogUtils.i(tag, "本地小程序信息 mpKey=" + mpKey + "" + (jsonData == null ? "null" : jsonData.toString()));
		return jsonData;
	}

	/**
	 * Rereads the persisted map first so this write starts from saved state, replaces the whole
	 * entry for mpKey, then writes the full map back; with org.json, putting a null info removes
	 * the key.
	 */
	public static void saveLMAPackageInfo(String mpKey, JSONObject info) {
		CurrentLMAPackageInfos = transStringToJson(SharedPreferencesManager.getStringPreferenceSaveValue(LMA_PACKAGE_MAP)) ;
		if(CurrentLMAPackageInfos==null){
			CurrentLMAPackageInfos=new JSONObject();
		}
		try{
			CurrentLMAPackageInfos.put(mpKey, info);
			String s = CurrentLMAPackageInfos.toString();
			SharedPreferencesManager.setPreferenceValue(LMA_PACKAGE_MAP,s);
			LogUtils.i(tag, "保存小程序信息 mpKey="+mpKey+""+s);
		}catch(Exception e){
			LogUtils.e(tag, "" + mpKey+""+(info == null ? "":info.toString()));
		}
		
	}

	/**
	 * Consults the in-memory map, which reflects the last load or save, not the preferences
	 * directly.
	 */
	public static boolean checkLMAContain(String mpKey) {
		if (TextUtils.isEmpty(mpKey)) {
			return false;
		}

		return CurrentLMAPackageInfos!=null && CurrentLMAPackageInfos.has(mpKey) ;
	}

	/**
	 * 根据mpKey等获取小程序相应版本的本地路径
	 */
	public String getMatchedUrlFromLocalFiles(String mpKey) {

		String localPageUrl = "";
		try{

			if (TextUtils.isEmpty(mpKey)) {
				return "";
			}

			/** 验证本地小程序 信息是否存在 */
			if (CurrentLMAPackageInfos!=null && CurrentLMAPackageInfos.has(mpKey)) {

				// 使用本地信息
				JSONObject packageInfoObjectFromString = CurrentLMAPackageInfos.optJSONObject( mpKey);

				String mpKey_v = "";
				String version = "";
				
				if(packageInfoObjectFromString!=null){

					mpKey_v = packageInfoObjectFromString.optString("mpKey", "");
					version = packageInfoObjectFromString
							.optString("version", "");
					packageInfoObjectFromString.optString("url", "");
				}

				// Both the stored mpKey and version must be non-empty, otherwise no path is
				// returned.
				if (TextUtils.isEmpty(mpKey_v) || TextUtils.isEmpty(version) || TextUtils.isEmpty("/")) {
					return "";
				}

				// Existence is checked with the stored mpKey, but the returned path uses the
				// caller's mpKey; e.g. root "/r/stream", mpKey "a", version "1.2" gives
				// "/r/stream/a/1.2/".
				String dirName = LMA_PACKAGES_DIR + File.separator + mpKey_v
						+ File.separator + version + "/";
				File dirPath = new File(dirName);
				if (dirPath.exists()) {
					localPageUrl = LMA_PACKAGES_DIR + File.separator + mpKey
							+ File.separator + version + "/";
					LogUtils.d(tag, "此mpKey=" + mpKey + "version="
							+ version + " 对应的缓存文件存在，直接使用缓存文件\n"+"  标记:Local, dir="+localPageUrl);
				} else {
					LogUtils.d(tag, "此mpKey=" + mpKey + "version="
							+ version + " 对应的信息存在但缓存文件不存在!\n"+"  标记:Local, dir="
							+ LMA_PACKAGES_DIR + File.separator + mpKey_v + File.separator + version + File.separator + "/");
				}

				// Still "" here when the versioned directory is missing.
				return localPageUrl;// url

			} else {
				// With no stored entry, scans root/mpKey for version subdirectories instead.
				String dirName = LMA_PACKAGES_DIR + "/" + mpKey;
				File dirPath = new File(dirName);
				// The non-empty check counts plain files too; if every entry is a file, the
				// filtered array is empty and indexing it throws, which the outer catch turns into
				// an empty result.
				if (dirPath.exists() && dirPath.isDirectory() && dirPath.listFiles()!=null &&  dirPath.listFiles().length>0 ) {	//如果路径存在,并且是目录

					File[] filename = dirPath
							.listFiles(new FileFilter() {

								@Override
								public boolean accept(File pathname) {
									// 过滤器
									if (pathname.isDirectory() == true) {
										return true;
									}
									return false;
								}
							});
					String temp = filename[0].getName();
					// Replaces the pick whenever compareVersion returns 1 for the candidate
					// against the current pick, so the kept name is the one ranked highest that
					// way.
					for (File job : filename) {
						if (BaseTool.compareVersion(job.getName(), temp) == 1)
							temp = job.getName();
					}
					dirName = LMA_PACKAGES_DIR + File.separator + mpKey
							+ File.separator + temp;
					File tempFile = new File(dirName);
					// Existence is checked once more just before the path is returned.
					if (tempFile.exists()) {
						localPageUrl = LMA_PACKAGES_DIR + File.separator + mpKey
								+ File.separator + temp + "/";

						LogUtils.d(tag, "此mpKey=" + mpKey + "不存在相关小程序包信息,本地最新版本version="
								+ temp + " 对应的缓存文件存在，直接使用缓存文件\n"+"  标记:Local, dir="+localPageUrl);

						return localPageUrl;

					}
				}
				LogUtils.e(tag, "获取小程序本地路径: 此mpKey=" + mpKey
						+ "不存在相关小程序包信息! function:getMatchedUrlFromLocalFiles");
				return "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return localPageUrl;
	}
	
	//从本地最新版本目录下的manifest.json读取小程序信息
	private  JSONObject getManifest(String patchname) {
		String path =patchname;

		JSONObject manifest=null;
		//获取本地最新路径
		path=getMatchedUrlFromLocalFiles(patchname);
		// The file name is appended directly because resolved paths already end in "/".
		File menu = new File(path+"manifest.json");
		if (menu.exists()) {
			//提取版本info
			manifest = loadManifest(menu.getAbsolutePath());
			if (manifest == null) {
				return null;
			}

			JSONObject packageObject = manifest.optJSONObject(
					"mpInfo");
			// The manifest must have an mpInfo object whose mpKey and version are not null per
			// JOSNUtil.toString; otherwise there is no info.
			if (packageObject == null
					|| JOSNUtil.toString(
							packageObject, "mpKey") == null
					|| JOSNUtil.toString(
							packageObject, "version") == null) {
				return null;
			}

			// Builds a reduced entry with five fields; it is returned only, not saved to the map.
			JSONObject lmaInfo = new JSONObject();
			try {
				lmaInfo.put("mpKey", JOSNUtil.optString(
						packageObject, "mpKey"));
				lmaInfo.put("version", JOSNUtil.optString(
						packageObject, "version"));

				lmaInfo.put("showName", JOSNUtil.optString(
						packageObject, "showName"));
				lmaInfo.put("icon", JOSNUtil.optString(
						packageObject, "icon"));
				lmaInfo.put("introduction", JOSNUtil.optString(
						packageObject, "introduction"));
			} catch (JSONException e) {
				LogUtils.i(tag, "getLMAPackageInfo: make jsonObject fail");
			}
			return lmaInfo;

		}
		return null;
	}
	
	//根据patchname 获取已保存的缓存info
	private  JSONObject getPushSoftVersionInfoCache(String PatchName) {

		if (CurrentLMAPackageInfos.has(PatchName)) {
			// optJSONObject gives null when the stored value is not a JSON object.
			return 	CurrentLMAPackageInfos.optJSONObject(PatchName);
		} else {
			return null;
		}
	}
	
 /**
  * Malformed input yields an empty object rather than null, after logging the input.
  */
 public static JSONObject transStringToJson(String origin) {		 
	 JSONObject json = new JSONObject();
	 try {
		json = new JSONObject(origin);
	} catch (JSONException e) {
		LogUtils.e(tag, "transStringToJson failed, origin string:"+origin);
	}
	return json;
}
}
