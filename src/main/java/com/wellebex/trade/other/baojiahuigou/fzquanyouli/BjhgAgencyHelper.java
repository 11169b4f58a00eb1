/*
 * Stores file contents that arrive over the network in app-private storage and reads them back.
 * The static handler looks up the packet's file name in fileNameMap to get the local name,
 * overwrites that file with the content, and only after a good write removes the entry of that
 * name from both preference stores. readFileContent returns the stored text, or an empty string
 * when the file is missing or cannot be read.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.macs.FileContentPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 报价回购文件更新工具类
 * 
 */
public class BjhgAgencyHelper {

	private static Map<String, String> fileNameMap;

	public interface AgencyEntrustInterface {
		void noneAgency();

		void agencyPass();

		void verifyPass();
	}

	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With no name map nothing is written or cleared.
			if (fileNameMap == null) {
				return;
			}
			INetworkEvent resultEvent = (INetworkEvent) msg.obj;

			FileContentPacket fileContentPacket = new FileContentPacket(resultEvent
			        .getMessageBody());

			String fileName = fileNameMap.get(fileContentPacket.getFileName());

			String fileString = fileContentPacket.getFileContent();

			// Empty content leaves both the existing file and the preference entries as they are.
			if (TextUtils.isEmpty(fileString)) {
				return;
			}

			File targetFile = null;

			targetFile = ConfigManager2.getInstance().getContext()
			        .getFileStreamPath(fileName);

			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					// When the file cannot be created the handler returns below without clearing
					// the preferences.
					targetFile = null;
				}
			}

			if (targetFile != null) {
				FileWriter fileWriter = null;
				try {
					// FileWriter without append truncates the file, so it holds only the latest
					// content.
					fileWriter = new FileWriter(targetFile);
					fileWriter.write(fileString);
					fileWriter.flush();
					fileWriter.close();
				} catch (Exception e) {
					if (fileWriter != null) {
						try {
							fileWriter.close();
						} catch (IOException ignored) {
						}
					}
					return;
				}
			} else {
				return;
			}

			// Reached only after a good write; a failed write returns early and the preference
			// entries stay.
			ConfigManager2.getInstance().getPreferences().putString(fileName, null);

			PreferenceHelper.getInstance(ConfigManager2.getInstance().getContext())
			        .remove(fileName);
		}
	};

	/**
	 * 读取文件存储中的某个文件的内容
	 * 
	 * @param fileName
	 *            要读取的文件名称
	 */
	public static String readFileContent(String fileName) {
		File file = ConfigManager2.getInstance().getContext()
		        .getFileStreamPath(fileName);

		// A missing file and a read error both give "", so callers cannot tell them apart.
		if (!file.exists()) {
			return "";
		}

		InputStreamReader fileReader = null;
		try {
			fileReader = new InputStreamReader(new FileInputStream(file));

			BufferedReader bufferedReader = new BufferedReader(fileReader);

			StringBuffer buffer = new StringBuffer();
			String str = null;
			// readLine strips line endings and the lines are joined with no separator, so a file
			// holding "a\nb" reads back as "ab".
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}

			return buffer.toString();
		} catch (Exception e) {
			LogUtils2
			        .error("HSEXCEPTION", e.getMessage());
			return "";
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					 LogUtils2
					        .error("HSEXCEPTION", e.getMessage());
				}
			}
		}
	}


}
