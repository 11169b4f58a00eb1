/*
 * Writes a byte array to a file in a "winner" folder on external storage, creating the folders and
 * the file as needed, and reports whether the write finished.
 */
package com.wellebex.winner.f10.util;

import android.os.Environment;
import android.text.TextUtils;

import com.wellebex.common.utils.log.HsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 存储到外部存储卡中
	 *
	 * @param data
	 *            要存储的内容
	 * @param subDirPath
	 *            存储到存储卡中的文件夹
	 * @param fileName
	 *            要存储的文件名
	 * @return 是否存储成功
	 */
	public static boolean saveFile(byte[] data, String subDirPath,
			String fileName) {
		FileOutputStream fos = null;
		boolean success = false;
		String fullRoot = "winner";

		// An empty path means the bare "winner" folder, and any path not starting with "winner" is
		// placed under it, e.g. "f10/pdf" becomes "winner/f10/pdf". Only the prefix is checked, so
		// "winnerx" passes unchanged.
		if (TextUtils.isEmpty(subDirPath)) {
			subDirPath = fullRoot;
		} else {
			if (!subDirPath.startsWith(fullRoot)) {
				subDirPath = fullRoot + "/" + subDirPath;
			}
		}

		if (!subDirPath.startsWith(fullRoot)) {
			subDirPath = fullRoot + "/" + subDirPath;
		}

		String rootPath = "";
		// With no mounted storage, rootPath stays empty and the file is opened by fileName alone.
		if (isExternalStorageMounted()) {
			rootPath = Environment.getExternalStorageDirectory()
					+ File.separator + subDirPath + File.separator;
		}

		File dirFile = new File(rootPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File file = new File(rootPath + fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(data);
			// Set only after write returns; a failed close is logged but does not change the
			// result.
			success = true;
		} catch (Exception e) {
			HsLog.error("HSEXCEPTION", e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
					HsLog.error("HSEXCEPTION", e2.getMessage());
				}
			}
		}
		return success;
	}
}
