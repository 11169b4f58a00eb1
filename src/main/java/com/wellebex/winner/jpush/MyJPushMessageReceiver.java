/*
 * Receives JPush tag, alias and mobile-number operation results and passes each one to the
 * EntryListBean singleton before the superclass handler. For alias results it also reads the
 * request sequence number and the stored user_telephone value to decide whether PushManager should
 * bind, query or remove the alias.
 */
package com.wellebex.winner.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.push.PushManager;

/**
 * 极光推送结果监听器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

	@Override
	public void onTagOperatorResult(Context context, JPushMessage message) {
		EntryListBean.getInstance().onTagOperatorResult(context,message);
		super.onTagOperatorResult(context, message);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
		EntryListBean.getInstance().onCheckTagOperatorResult(context,message);
		super.onCheckTagOperatorResult(context, message);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage message) {
		EntryListBean.getInstance().onAliasOperatorResult(context,message);
		super.onAliasOperatorResult(context, message);
		// The sequence number tells which request this result answers; only 1, 2 and 3 lead to
		// follow-up calls, and any other value ends the method here.
		int sequence = message.getSequence();
		if(sequence == 1){
			//别名bind
			if(message.getErrorCode() !=0){
				//绑定失败重新绑定一次
				String phone = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
				// A failed bind is retried with the stored phone number, but only when that number
				// is non-empty.
				if(!TextUtils.isEmpty(phone)){
					PushManager.getInstance().bindAlias(context,phone,null);
				}
			}
			
		}else if(sequence == 3){
			//获取别名
			String phone = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
			if(!TextUtils.isEmpty(phone)){
				PushManager.getInstance().getAlias(context,null);
			}
		}else if(sequence ==2){
			String alias = message.getAlias();
			String phone = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
			// The outcome follows five cases: both values present and different rebinds to the
			// phone; both equal removes the alias; an alias with no phone removes it; a phone with
			// no alias binds it; both empty does nothing.
			if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(alias)){
				//登录状态
				if(!alias.equals(phone)){
					PushManager.getInstance().bindAlias(context,phone,null);
				}else{
					//别名与手机号一致时删除别名
					PushManager.getInstance().removeAlias(context,null);
				}
			}else if(TextUtils.isEmpty(phone) && !TextUtils.isEmpty(alias)){
				PushManager.getInstance().removeAlias(context,null);
			}else if(!TextUtils.isEmpty(phone) && TextUtils.isEmpty(alias)){
				PushManager.getInstance().bindAlias(context,phone,null);
			}
		}
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
		EntryListBean.getInstance().onMobileNumberOperatorResult(context,message);
		super.onMobileNumberOperatorResult(context, message);
	}

}
