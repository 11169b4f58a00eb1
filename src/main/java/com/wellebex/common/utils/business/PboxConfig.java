/*
 * Stores the Pbox user parameter limit, a comma-separated list of integer types, in the cloud
 * manager. From it, a list of PboxType objects is built by matching against the "pbox_server_list"
 * preference of "type:name:tag" entries. findPboxType and getMacsTag search that list, so they
 * find nothing until saveUserParams has stored it. getDefaultServerAddress takes the third field
 * of the type-0 entry and caches it in a static field.
 */
package com.wellebex.common.utils.business;

import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.PboxType;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pbox参数配置管理
 * 
 */
public class PboxConfig {
	
	private static String cachedServerAddress;

	/**
	 * 保存Pbox的USER_PARAM_LIMIT参数
	 */
	public static void saveUserParams(String userParams) {
		// Values that are empty or rejected by CommonUtils.matchesPattern are ignored, and all
		// earlier stored data is kept.
		if (!TextUtils.isEmpty(userParams) && CommonUtils.matchesPattern(userParams)) {
			ConfigManager2.getInstance().getCloudManager().put("pbox_user_param_limit", (Object) userParams);
			
			// The session is reloaded after the new limit is stored, before the type list is
			// rebuilt.
			ConfigManager2.getInstance().getSessionManager().reload();

			String pboxServerListValues = ConfigManager2.getInstance().getPreferences().getString("pbox_server_list");
			if (!TextUtils.isEmpty(pboxServerListValues)) {
				String[] serverLists = pboxServerListValues.split(",");
				List<PboxType> pboxTypes = new ArrayList<PboxType>();
				// The result follows the order of userParams. With "3,1" and the server list
				// "0:x:y,1:A:a,3:B:b", the list holds B then A. Requested types missing from the
				// server list are dropped.
				for (String v : userParams.split(",")) {
					int type = Integer.valueOf(v);
					for (String list : serverLists) {
						String[] item = list.split(":");
						int typeValue = Integer.valueOf(item[0]);
						// Type 0 is never turned into a PboxType, because that entry carries the
						// default server address.
						if (typeValue == 0) {
							continue;
						}
						if (typeValue == type) {
							PboxType pboxType = new PboxType();
							pboxType.setTypeValue(typeValue);
							pboxType.setName(item[1]);
							pboxType.setMacsTag(item[2]);
							pboxTypes.add(pboxType);
							break;
						}
					}
				}
				// The list is rebuilt only when a server list exists. Without one, any previously
				// stored list remains.
				ConfigManager2.getInstance().getCloudManager().put("pbox_user_param_data", pboxTypes);
			}
		}
	}

	/**
	 * 获取Pbox参数
	 */
	public static String getUserParamLimit() {
		return ConfigManager2.getInstance().getCloudManager().getString2("pbox_user_param_limit", "");
	}

	/**
	 * 根据pbox类型获取对应的PboxType对象
	 * 
	 * @param type type值
	 */
	public static PboxType findPboxType(int type) {
		List<PboxType> pboxList = (List<PboxType>) ConfigManager2.getInstance().getCloudManager()
				.get("pbox_user_param_data");
		if (pboxList != null) {
			for (PboxType t : pboxList) {
				if (type == t.getTypeValue()) {
					return t;
				}
			}
		}
		return null;
	}

	public static boolean hasServerList() {
		return !TextUtils.isEmpty(ConfigManager2.getInstance().getPreferences().getString("pbox_server_list"));
	}

	public static String getDefaultServerAddress() {
		// The address is cached once it is found. If no type-0 entry exists, the value stays null
		// and the search runs again on each call.
		if (TextUtils.isEmpty(cachedServerAddress)) {
			if(hasServerList()) {
				String pboxServerListValues = ConfigManager2.getInstance().getPreferences().getString("pbox_server_list");
				String[] serverLists = pboxServerListValues.split(",");
				for (String list : serverLists) {
					String[] item = list.split(":");
					int typeValue = Integer.valueOf(item[0]);
					if (typeValue == 0) {
						cachedServerAddress = item[2];
						break;
					}
				}
			}
		}
		return cachedServerAddress;
	}

	public static String getMacsTag(int type) {
		PboxType pboxType = findPboxType(type);
		if(pboxType!=null) {
			return pboxType.getMacsTag();
		}
		// An unknown type gives "", not null.
		return "";
	}
}
