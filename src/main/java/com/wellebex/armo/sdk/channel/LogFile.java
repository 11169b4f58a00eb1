/*
 * Lazily creates one shared instance whose construction prepares a daily log file on external
 * storage. The directory is the external storage root plus the app's package name. The file is
 * named log-yyyy-MM-dd.txt for the date the instance was first built, and later calls reuse that
 * name.
 */
package com.wellebex.armo.sdk.channel;

import android.content.Context;
import android.os.Environment;

import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LogFile {

	private static LogFile instance = null;
	private static Context context = null;
	private static String packageName;
	private static String logDir;
	private static String logFileName;

	public static LogFile getInstance() {
		if (instance == null)
			instance = new LogFile();

		return instance;
	}

	private LogFile() {
		init();
	}

	private void init() {

		// The context comes from DtkConfig; if it is still null, no directory or file is prepared
		// and the path fields stay unset.
		if (context == null) {
			context = DtkConfig.getInstance().getContext();
		}

		if (context != null) {
			packageName = context.getPackageName();
			logDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + packageName;
			File f = new File(logDir);
			if (!f.exists())
				f.mkdirs();
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			String date = formater.format(Calendar.getInstance().getTime());

			logFileName = "log-" + date + ".txt";
			File fp = new File(logDir + File.separator + logFileName);

			try {
				if (!fp.exists()) {
					fp.createNewFile();
				}
	
			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

}
