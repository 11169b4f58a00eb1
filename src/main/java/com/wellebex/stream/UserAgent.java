/*
 * Builds a space-separated user agent from the device model, Android release, a fixed framework
 * version, the device UUID and the screen resolution, followed by a fixed suffix, and caches it in
 * a static field.
 */
package com.wellebex.stream;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.network.LightRequestHelper;

/**
 *  描述: UserAgent 生成
 */
public class UserAgent {
	private static String userAgent;

	public static String getUserAgent(){
		// Built on first use and reused while the cached value is non-empty.
		if (TextUtils.isEmpty(userAgent)){
			StringBuffer userAgentBuffer =new StringBuffer();
      userAgentBuffer.append("dev/"+Build.MODEL);
      userAgentBuffer.append(" sys/android");
      userAgentBuffer.append(" sysv/"+ Build.VERSION.RELEASE);
      userAgentBuffer.append(" fwv/1.0.0");
      // Failures are caught per part, so a missing UUID or context drops only its did or rt part.
      try {
        userAgentBuffer.append(" did/" + LightRequestHelper.getDeviceUUID());//设备 uuid
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        WindowManager wm = (WindowManager)HybridCore.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Width and height in pixels, e.g. rt/1080*1920.
        userAgentBuffer.append(" rt/"+metrics.widthPixels+"*"+metrics.heightPixels);//当前屏幕分辨率
      } catch (Exception e) {
        e.printStackTrace();
      }
      userAgentBuffer.append(" (LightOS/Web)");
      userAgent = userAgentBuffer.toString();
		}
		return userAgent;
	}
}
