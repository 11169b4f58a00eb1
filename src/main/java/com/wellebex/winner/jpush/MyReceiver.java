/*
 * Handles JPush broadcasts by action: most actions are only logged, while a tapped notification is
 * parsed and may open a page. On NOTIFICATION_OPENED the EXTRA string is read as JSON, and when
 * server_name is "tg" the url inside the nested data JSON becomes a Uri for openScheme. openScheme
 * either brings the running app forward through launchSchemeTarget or cold-starts the launcher
 * activity with the Uri in the "external_data" extra. Every exception in onReceive is caught and
 * dropped, so a bad payload ends handling without crashing the receiver.
 */
package com.wellebex.winner.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.other.SchemeTargetActivity;
import com.wellebex.gmubase.manager.HybridCore;

import java.util.List;

/**
 * 自定义接收器，处理极光推送的广播
 *
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure below, such as missing extras or a payload that is not valid JSON, silently
		// stops processing of this broadcast.
		try {
			Bundle bundle = intent.getExtras();
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
				
				String m = bundle.getString("cn.jpush.android.EXTRA");
				//解析服务端推送schme
				JSONObject anaJson = new JSONObject(m);
				String msgSource = anaJson.getString("server_name");
				if(msgSource.equals("tg")){
					// The data field holds a JSON string of its own, so it is parsed a second time
					// to reach url.
					JSONObject dataJson = new JSONObject(anaJson.getString("data"));
					String urlString = dataJson.getString("url");
					// A blank url means no navigation, and the tap is only logged.
					if(!CommonUtils.isBlank(urlString)){
						Uri uri = Uri.parse(urlString);
						openScheme(uri,context);
					}
				}
				Logger.d(TAG, "[MyReceiver] 打开自定义的Activity ");
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}
	
	/**
	 * 判断app处于前台或者后台，并按照模式处理。
	 * @param uri ：外部监听广播传入的Uri
	 * @param context :传入context
	 */
	private void openScheme(Uri uri,Context context){
		boolean flag = true;
		try{
			// The app counts as ready only if the activity stack has a top activity and is
			// non-empty; a NullPointerException during this check is treated the same as an empty
			// stack.
			if(ActivityStack.getInstance().getTopActivity()!=null && ActivityStack.getInstance().getStackSize()>0){
			}else{
				flag = false;
			}
		}catch(NullPointerException e){
			flag = false;
		}
		if (flag && CommonUtils.isAppRunningForeground(context)) {
			//app运行在前台模式
			launchSchemeTarget(uri,context);
		} else {
			//app运行在后台或杀死进程模式
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// CLEAR_TASK together with NEW_TASK restarts the app's task from the launcher
			// activity, which gets the Uri under external_data.
			launchIntent.putExtra("external_data", uri);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(launchIntent);
		}
	}
	/**
	 * 打开SchemeTargetActivity
	 * @param uri :跳转内容
	 * @param context ：传入的context
	 */
	private void launchSchemeTarget(Uri uri,Context context){
		// Up to 30 running tasks are scanned. Each task whose top activity belongs to this package
		// is moved to the front and its top class is recorded, so with several matches the last
		// one in the list wins.
		int count = 30;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(count);
		String packageName = context.getPackageName();
		String className = "";
		// 获得栈顶 Activity
		for (int i = 0; i < list.size(); i++) {
			if(packageName.equals(list.get(i).topActivity.getPackageName())){
				am.moveTaskToFront(list.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
				className = list.get(i).topActivity.getClassName();
			}
		}

		String actionString = "";
		try {
			if (uri != null) {
				actionString=uri.getQuery();
			}
		} catch (Exception e) {

		}
		//query不为空时，跳转到main模板对应的页面
		if(!TextUtils.isEmpty(actionString)){
			className = HybridCore.getInstance().getTemplateParser().getTemplate("main").getClassname();
		}

		// An empty class name, meaning no matching task and no query, opens nothing.
		if (!TextUtils.isEmpty(className)) {
			Intent tmpIntent = new Intent();
			Class<?> tmpClass;
			// A freshly built Intent has no extras, so this always creates a new Bundle to carry
			// the isFromNotifacation flag.
			Bundle tmpBundle = tmpIntent.getExtras();
			if (tmpBundle == null) {
				tmpBundle = new Bundle();
			}
			tmpBundle.putBoolean("isFromNotifacation",true);
			tmpIntent.putExtras(tmpBundle);
			tmpIntent.setAction(Intent.ACTION_MAIN);
			tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			try {
				tmpClass = Class.forName(className);
				ComponentName cn = new ComponentName(context, tmpClass);
				tmpIntent.setComponent(cn);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			tmpIntent.addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | 
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Intent schemeIntent = new Intent(context, SchemeTargetActivity.class);
			schemeIntent.setData(uri);
			// Both intents start together: the chosen activity forms the back stack and
			// SchemeTargetActivity opens above it with the Uri as its data, so leaving it returns
			// to that page.
			context.startActivities(new Intent[]{tmpIntent, schemeIntent});

		}
	}
}
