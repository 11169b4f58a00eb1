package com.wellebex.information.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.wellebex.hs_information.R;
import com.wellebex.information.model.InfoServiceData;
import com.wellebex.winner.trade.views.BaseListItemView;

import java.util.ArrayList;

public class InfoServiceItemView extends BaseListItemView {

	/**
	 * 服务名称
	 */
	private String name = "";

	/**
	 * 服务号
	 */
	private String serviceNo = "";

	/**
	 * 子节点
	 */
	private ArrayList<InfoServiceData> childServices;

	/**
	 * 位置信息
	 */
	private String site = "";

	/**
	 * 名称按钮
	 */
	private Button button;
	
	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public InfoServiceItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_service_list_item, this, true);
		button = (Button) findViewById(R.id.info_service_list_item);
	}

	/**
	 * 获取名称
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
		if (button != null) {
			button.setText(name);
		}
	}
	
	/**
	 * 获取服务号
	 * @return 服务号
	 */
	public String getServiceNo() {
		return serviceNo;
	}
	
	/**
	 * 设置服务号
	 * @param serviceNo 服务号
	 */
	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}
	
	/**
	 * 获取子节点
	 * @return 子节点
	 */
	public ArrayList<InfoServiceData> getChildService() {
		return childServices;
	}

	/**
	 * 设置子节点
	 * @param childServices
	 */
	public void setChildService(ArrayList<InfoServiceData> childServices) {
		this.childServices = childServices;
	}
	
	/**
	 * 获取位置
	 * @return 位置
	 */
	public String getSite() {
		return site;
	}

	/**
	 * 设置位置
	 * @param site 位置
	 */
	public void setSite(String site) {
		this.site = site;
	}
}
