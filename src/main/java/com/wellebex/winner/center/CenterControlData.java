/*
 * Describes one navigation target: what to open (type, evt, id), how to show it (text, title,
 * img), whether login is needed, and extra string parameters in intents. copy overwrites every
 * field from another instance. Its intents entries are put into a map this object owns, while tag
 * is shared by reference.
 */
package com.wellebex.winner.center;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 中心跳转数据
 */
public class CenterControlData implements Serializable{

	/**
	 * A fixed ID keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 3691326095290013231L;

	private String id;// 跳转业务的id
	private String text;// 名称
	private String img;// 业务的图片
	private String title; // 标题
	private String type; // 跳转业务类型

	private String evt;// 业务跳转action
	private String serialNo;// 序号
	/**
	 * Defaults to "1" until setNeedLogin or copy replaces it.
	 */
	private String needLogin = "1";// 是否需要登录，默认"1"

	/**
	 * Null until addIntent or copy creates it; getIntents returns this map itself, so callers'
	 * changes show up here.
	 */
	private Map<String, String> intents;
	private Object tag;//实现一个备用tag字段，存储备用信息

	/**
	 * -1 until set.
	 */
	private int callbackCode = -1;

	public final static String GMU = "gmu";//跳转G 模块
	public final static String NATIVE = "native";//跳转原生
	public final static String WEB = "web";// 跳WEB 模块
	public final static String PAGE = "page";//跳页面
	public final static String RICHTEXT = "richtext";//跳富文本

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEvt() {
		return evt;
	}

	public void setEvt(String evt) {
		this.evt = evt;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void addIntent(String key, String value) {
		// Creates the map on first use; a repeated key replaces the earlier value.
		if (intents == null) {
			intents = new HashMap<String, String>();
		}

		intents.put(key, value);
	}

	public Map<String, String> getIntents() {
		return intents;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public int getCallbackCode() {
		return callbackCode;
	}

	public void setCallbackCode(int callbackCode) {
		this.callbackCode = callbackCode;
	}

	/**
	 * Returns false and leaves this object unchanged when ccd is null.
	 */
	public boolean copy(CenterControlData ccd) {
		if (ccd != null) {
			this.id = ccd.getId();
			this.img = ccd.getImg();
			this.evt = ccd.getEvt();
			this.needLogin = ccd.getNeedLogin();
			this.text = ccd.getText();
			this.title = ccd.getTitle();
			this.type = ccd.getType();
			this.serialNo = ccd.getSerialNo();
			this.tag = ccd.getTag();
			this.callbackCode = ccd.getCallbackCode();

			// A source without intents clears ours to null rather than leaving stale entries.
			if (ccd.getIntents() == null) {
				this.intents = null;
			} else {
				// Reuses our own map after clearing it, so the two objects never share one map.
				if (this.intents == null) {
					this.intents = new HashMap<String, String>();
				} else {
					this.intents.clear();
				}

				Map<String, String> map = ccd.getIntents();
				if (map != null) {
					for(String key : map.keySet()){
						String value = map.get(key);
						this.intents.put(key, value);
					}
				}
			}
			return true;
		}

		return false;
	}
}
