/*
 * Records uncaught exceptions for the app. install saves the previous default handler and
 * registers a CrashHandler in its place, so each crash reaches uncaughtException and then
 * handleException. handleException writes the stack trace to a temporary file in an
 * external-storage directory named after the package, reads it back with device build details in
 * front, and stores the text through ResourceUtils.encrypt in a crash file named with a timestamp.
 * A private "lock" file is created after each crash and deleted by every install, so hasLockFile
 * must be called before install to learn whether the previous run crashed.
 */
package com.wellebex.common.utils.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Function : 错误崩溃处理类
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 判断程序上次是否崩溃的文件名
	private static String		lockFileName	= "lock";
	// 系统默认的UncaughtException处理类
	private static Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by install and read by createLockFile and deleteLockFile, so both rely on install having
	 * run first.
	 */
	private static Context context;
	// 后台应用包名
	private static String packageName = "";
	// 崩溃日志存储目录（文件名采用包名）
	private static String crashDir;
	// 0:防闪崩处理; 1:交给系统默认处理器处理
	private static int handleMode;


	/**
	 * With no argument the handler uses mode 1, which passes the crash on to the saved default
	 * handler.
	 */
	public CrashHandler() {
		this(1);
	}

	/**
	 * Any value other than 0 or 1 falls back to 1; for example 5 gives mode 1. handleMode is
	 * static, so each new instance changes the mode for all of them.
	 */
	public CrashHandler(int handlemode) {
		if (handlemode == 0 || handlemode == 1) {
			handleMode = handlemode;
		} else {
			handleMode = 1;
		}
	}

	/**
	 * 安装崩溃处理器 handleMode 0:防闪崩处理; 1:交给系统默认处理器处理
	 */
	public static void install(int handleMode, Context context) {
		// The package name, and so the crash directory name, is only read when external storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			initPackageName(context);
		}
		CrashHandler.context = context;

		// Clearing the lock here means a lock file found later was created by a crash in this run.
		deleteLockFile();

		// Only the first install saves the previous handler, so a later install does not save a
		// CrashHandler as its own fallback.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(handleMode));
	}

	/**
	 * 得到后台APP包名
	 */
	private static void initPackageName(Context context) {
		packageName = context.getPackageName();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging, saving the log, creating the lock file and exiting all happen inside
		// handleException, before the mode is checked here.
		handleException(ex);
		if (handleMode == 1 && defaultHandler != null) {
			// 让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * The log is saved before the lock file is created, and both happen before the process exits,
	 * because nothing runs after the exit call.
	 */
	private void handleException(Throwable ex) {
		LogUtils2.error("HSEXCEPTION", ex.getMessage());
		saveCrashLog(ex);
		createLockFile();
		if (handleMode == 0) {
			// Mode 0 exits through CommonUtils.exitApp. Any other mode kills this process directly
			// by its own pid.
			CommonUtils.exitApp();
		} else {
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * 创建锁文件
	 */
	private static void createLockFile() {
		// Opening the file with MODE_PRIVATE creates an empty file in the app's private files
		// directory. Nothing is written to it, because the file's existence is the only marker.
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = context.openFileOutput(lockFileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (IOException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
		// The stream is null only when opening failed, and then there is nothing to close.
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (IOException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}

	/**
	 * 校验是否有锁文件
	 */
	public static boolean hasLockFile(Context context) {
		// getFileStreamPath resolves the same private directory that openFileOutput writes to, so
		// this checks the same file that createLockFile makes.
		File file = context.getFileStreamPath(lockFileName);
		return file.exists();
	}

	/**
	 * 删除锁文件，释放锁
	 */
	private static void deleteLockFile() {
		File file = context.getFileStreamPath(lockFileName);
		// The result of delete is ignored, so deleting a file that does not exist does nothing.
		file.delete();
	}

	/**
	 * 初始化崩溃信息存放路径
	 */
	private void ensureCrashDir() {
		// Rebuilt on each call from the current packageName. The result of mkdirs is not checked,
		// so a directory that cannot be created shows up later as a FileNotFoundException in
		// saveCrashLog.
		crashDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName;
		File crashTempDir = new File(crashDir);
		if (!crashTempDir.exists()) {
			crashTempDir.mkdirs();
		}
	}

	/**
	 * 保存崩溃Log
	 */
	private void saveCrashLog(Throwable ex) {
		ensureCrashDir();
		if (crashDir == null)
			return;

		// 文件命名
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		// The timestamp has one-second resolution, so two crashes in the same second get the same
		// name, and the later one replaces the earlier file.
		String zipName = formatter.format(Calendar.getInstance().getTime());

		// The trace goes first to a fixed "temp" file. A leftover from an earlier run is removed
		// before it is reused.
		File zipFile = new File(crashDir + File.separator + "temp");
		if (zipFile.exists()) {
			zipFile.delete();
		}
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		try {
			File txtFile = new File(crashDir + File.separator + "crash--" + zipName + ".txt");
			FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
			PrintWriter printWriter = new PrintWriter(fileOutputStream);
			ex.printStackTrace(printWriter);
			printWriter.close();
			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
			// 读取缓存文件中的内容，编码加密后存储到txt文件中
			FileInputStream fileInputStream = new FileInputStream(zipFile);
			bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
			FileOutputStream txtOutputStream = new FileOutputStream(txtFile);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(txtOutputStream));
			// 机型信息
			String resultStr = "Product: " + Build.PRODUCT;

			resultStr += "" + Build.CPU_ABI;
			resultStr += "\r\n, TAGS: " + Build.TAGS;
			resultStr += "\r\n, VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
			resultStr += "\r\n, MODEL: " + Build.MODEL;
			resultStr += "\r\n, SDK: " + Build.VERSION.SDK;
			resultStr += "\r\n, VERSION.RELEASE: " + Build.VERSION.RELEASE;
			resultStr += "\r\n, DEVICE: " + Build.DEVICE;
			resultStr += "\r\n, DISPLAY: " + Build.DISPLAY;
			resultStr += "\r\n, BRAND: " + Build.BRAND;
			resultStr += "\r\n, BOARD: " + Build.BOARD;
			resultStr += "\r\n, FINGERPRINT: " + Build.FINGERPRINT;
			resultStr += "" + Build.ID;
			resultStr += "\r\n, MANUFACTURER: " + Build.MANUFACTURER;
			resultStr += "\r\n, USER: " + Build.USER;
			// The header ends with a line break so that the trace starts on its own line.
			resultStr += "\r\n";
			// crash error详细信息
			StringBuffer sbf = new StringBuffer();
			sbf.append(resultStr);
			String line = "";
			// readLine drops the line endings, and each line gets "\r\n" back, so the stored text
			// uses CRLF throughout.
			while ((line = bufferedReader.readLine()) != null) {
				sbf.append(line + "\r\n");
			}
			String str = sbf.toString();
			// 机型信息+crash error 加密存储到txt中
			bufferedWriter.write(ResourceUtils.encrypt(str));

			bufferedWriter.close();
			bufferedReader.close();
			fileInputStream.close();
			txtOutputStream.close();
		} catch (FileNotFoundException e) {
			// A failure here is only logged; handleException still goes on to create the lock file
			// and exit.
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} finally {
			// 删除缓存文件
			try {
				// Runs whether saving worked or failed, so the temp file never outlives this call.
				zipFile.delete();
			} catch (Exception e) {

			}
		}
	}

}
