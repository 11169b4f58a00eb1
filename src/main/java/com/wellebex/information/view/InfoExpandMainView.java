/*
 * Shows information services as a scrolling top menu of categories, each with an expandable list
 * of sub-services whose groups load notice pages on demand. The menu comes either from the
 * "xninfo_market_type" preference string or from a service-list network reply. Menu selection,
 * group expansion and network replies all share currentMenuIndex, expandedGroup, noticeMap and
 * adapter. Selecting a category builds, reuses or first requests its child list. Expanding a group
 * requests its notices only when none are stored, and each notice reply is filed under the last
 * expanded group before the list is redrawn on the UI thread.
 */
package com.wellebex.information.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.wellebex.armo.sdk.common.busi.service.LockRequest;
import com.wellebex.armo.sdk.common.busi.service.NoticeQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.hs_information.R;
import com.wellebex.information.adapter.InfoServiceExpandableAdapter;
import com.wellebex.information.model.InfoServiceData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Description 资讯展开式主界面
 */
public class InfoExpandMainView extends InfoServiceMainView {

	/**
	 * 资讯服务列表
	 */
	private ArrayList<InfoServiceData> serviceList;

	/**
	 * 展开布局
	 */
	private InfoMainExpandView expandView;

	/**
	 * 当前适配器
	 */
	private InfoServiceExpandableAdapter adapter;

	/**
	 * 当前选中的菜单位置
	 */
	private int currentMenuIndex;

	/**
	 * 每个组对应的资讯列表
	 */
	private HashMap<Integer, NoticeQueryRequest> noticeMap;

	/**
	 * 最近展开的组
	 */
	private int expandedGroup;

	/**
	 * 为空时按层级解析服务列表
	 */
	private String menuServiceNo;

	/**
	 * 每个菜单对应的适配器
	 */
	private HashMap<Integer, InfoServiceExpandableAdapter> adapterCache;

	/**
	 * 顶部菜单选中监听
	 */
	private ScrollMenuOnCheckedListenner menuCheckedListener = new ScrollMenuOnCheckedListenner() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedIndex) {
			// Set before any branch, because every later callback reads the category at this index
			// from serviceList.
			currentMenuIndex = checkedIndex;
			if (CommonUtils.isEmpty(menuServiceNo)) {
				// A new map drops notices loaded under the previous category. The adapter reads
				// this same map, so entries that handleNoticeList puts here appear in the list.
				noticeMap = new HashMap<>();
				adapter = new InfoServiceExpandableAdapter(serviceList, noticeMap, context, currentMenuIndex);
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// setExpandListAdapter also recomputes the list height.
						expandView.setExpandListAdapter(adapter);
					}
				});
			} else {
				InfoServiceData current = serviceList.get(currentMenuIndex);
				// A category whose needBranchNo is the string "true" shows the empty/login view
				// instead of the list until a session is logged in.
				if (current.getNeedBranchNo().equals("true")
						&& !ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
					expandView.setContentVisibility(View.GONE, View.VISIBLE);
					return;
				}
				expandView.setContentVisibility(View.VISIBLE, View.GONE);
				// With no children yet, the reply to this request is stored on this category by
				// handleServiceList, which then calls refreshAdapter itself.
				if (current.getChildService().size() <= 0) {
					requestServiceList(current.getServiceNo());
				} else {
					refreshAdapter();
				}
			}
		}
	};

	/**
	 * 资讯条目点击监听
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// noticeMap stays null until a menu selection or refreshAdapter creates it.
			if (noticeMap == null) {
				return false;
			}
			InfoServiceData current = serviceList.get(currentMenuIndex);
			if (current != null && current.getChildService() != null
					&& current.getChildService().size() > groupPosition) {
				// Only a lock flag of "1" opens the detail page. Any other value shows a
				// no-permission toast and still consumes the click.
				String lockFlag = current.getChildService().get(groupPosition).getLockFlag();
				NoticeQueryRequest notice = noticeMap.get(groupPosition);
				// A group whose notice reply has not arrived yet ignores the click.
				if (notice == null) {
					return false;
				}
				if (!lockFlag.equals("1")) {
					CommonUtils.showToast(context, context.getString(R.string.hs_info_no_permission));
					return true;
				}
				// The index is set to the clicked child before the getters below are read.
				notice.setIndex(childPosition);
				Intent intent = new Intent();
				intent.putExtra("content_title_key", notice.getTitle());
				intent.putExtra("info_date", notice.getDate());
				intent.putExtra("summary_key", notice.getSummary());
				intent.putExtra("info_serial", notice.getSerialNo());
				intent.putExtra("index_no", notice.getSerialNo());
				intent.putExtra("atattch_num", notice.getAttachNum());
				ActivityNavigator.startPageWithIntent(context, "", intent);
				return true;
			}
			return false;
		}
	};

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param title 标题
	 * @param bundle 参数
	 */
	public InfoExpandMainView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
		init();
	}

	@Override
	protected void init() {
		super.init();
		container = (LinearLayout) inflater.inflate(R.layout.info_expand_main, null);
		// With a page size of 2, each notice request asks for pageSize + 1 = 3 records.
		pageSize = 2;
		expandView = (InfoMainExpandView) findViewById(R.id.info_main_view);
		expandView.setScrollMenuCheckListener(menuCheckedListener);
		expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Recorded before the request, because handleNoticeList files every reply under
				// expandedGroup. A reply therefore lands under whichever group was expanded last.
				expandedGroup = groupPosition;
				// Only groups without a stored reply trigger a request, so collapsing and
				// re-expanding a group reuses its notices.
				if (noticeMap.get(groupPosition) == null) {
					InfoServiceData current = serviceList.get(currentMenuIndex);
					if (current == null || current.getChildService() == null
							|| current.getChildService().size() <= groupPosition) {
						return;
					}
					requestNoticeList(handler, current.getChildService().get(groupPosition).getServiceNo(),
							current.getNeedBranchNo(), pageIndex);
				}
			}
		});
		expandView.setOnChildClickListener(childClickListener);
		// Column keys used to read each row of a service-list reply.
		nameKey = "service_name";
		serviceNoKey = "service_no";
		parentNoKey = "parent_service_no";
		String marketTypes = ConfigManager2.getInstance().getPreferences().getString("xninfo_market_type");
		if (!CommonUtils.isEmpty(marketTypes)) {
			// The preference is parsed only while serviceList is still null; later calls reuse the
			// list already built.
			if (serviceList == null) {
				serviceList = new ArrayList<>();
				// 配置格式: 名称-服务号-是否需要营业部号, 多项以逗号分隔
				String[] items = marketTypes.split(",");
				for (int i = 0; i < items.length; i++) {
					// For an item such as "A-1001-true", the name is "A", the service number is
					// "1001" and needBranchNo is "true". An item with fewer than three parts
					// throws ArrayIndexOutOfBoundsException.
					String[] parts = items[i].split("-");
					InfoServiceData data = new InfoServiceData(parts[1], parts[0]);
					data.setNeedBranchNo(parts[2]);
					serviceList.add(data);
				}
			}
			final ArrayList<String> names = new ArrayList<>();
			for (int i = 0; i < serviceList.size(); i++) {
				names.add(serviceList.get(i).getName());
			}
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					expandView.setScrollMenuTexts(names);
				}
			});
		} else {
			// Without the preference, the full service list is requested with an empty service
			// number, and its reply builds the menu.
			requestServiceList("");
		}
	}

	/**
	 * 请求服务列表
	 * @param serviceNo 服务号
	 */
	private void requestServiceList(String serviceNo) {
		LockRequest request = new LockRequest();
		// A client id is attached only when a session is logged in.
		if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
			request.setAppClientId(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId());
		}
		request.setServiceNo(serviceNo);
		NetworkClient.sendBizPacket(request, handler);
	}

	/**
	 * 请求资讯列表
	 * @param handler 回调
	 * @param serviceNo 服务号
	 * @param needBranchNo 是否需要营业部号
	 * @param page 页号
	 */
	private void requestNoticeList(Handler handler, String serviceNo, String needBranchNo, int page) {
		NoticeQueryRequest request = new NoticeQueryRequest();
		request.setServiceNo(serviceNo);
		// The page number sent is one-based: a pageIndex of 0 sends "1".
		request.setPageNo(String.valueOf(pageIndex + 1));
		request.setRequestNum(pageSize + 1);
		// The branch number is added only when the flag is "true" and a current session exists.
		if (needBranchNo.equals("true") && ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
			request.insertString("branch_no_send",
					ConfigManager2.getInstance().getSessionManager().getCurrentSession().getBranchNo());
		}
		NetworkClient.sendBizPacket(request, handler);
	}

	@Override
	public void showServiceList(ArrayList<InfoServiceData> list) {
		super.showServiceList(list);
		this.serviceList = list;
		if (list != null && list.size() > 0) {
			final ArrayList<String> names = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				names.add(list.get(i).getName());
			}
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					expandView.setScrollMenuTexts(names);
				}
			});
		}
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		super.handleNetworkEvent(event);
		// Only these two function ids are handled here; every event is first passed to the
		// superclass.
		if (710106 == event.getFunctionId()) {
			handleServiceList(new LockRequest(event.getMessageBody()));
		} else if (730011 == event.getFunctionId()) {
			handleNoticeList(new NoticeQueryRequest(event.getMessageBody()));
		}
	}

	/**
	 * 处理服务列表应答
	 * @param request 应答包
	 */
	private void handleServiceList(LockRequest request) {
		if (request != null) {
			// Rewinding makes the first moveNext land on the first record. An empty reply leaves
			// the list empty, and the empty list is still shown or stored.
			request.beforeFirst();
			ArrayList<InfoServiceData> list = new ArrayList<>();
			if (request.moveNext()) {
				// With no menu service number, the rows are parsed as a tree by service-number
				// length. Otherwise they form a flat child list that carries each row's lock flag.
				if (CommonUtils.isEmpty(menuServiceNo)) {
					parseServiceTree(request, list);
				} else {
					do {
						String name = request.getString(nameKey);
						String serviceNo = request.getString(serviceNoKey);
						String parentNo = request.getString(parentNoKey);
						InfoServiceData data = new InfoServiceData(serviceNo, name);
						data.setParentNo(parentNo);
						data.setLockFlag(request.getLockFlag());
						list.add(data);
					} while (request.moveNext());
				}
			}
			if (CommonUtils.isEmpty(menuServiceNo)) {
				showServiceList(list);
			} else {
				// The flat list becomes the children of the selected category, which lets the
				// child click listener find lock flags by group position.
				serviceList.get(currentMenuIndex).setChildService(list);
			}
			refreshAdapter();
		}
	}

	/**
	 * 取出或创建当前菜单的适配器并显示
	 */
	private void refreshAdapter() {
		if (adapterCache == null) {
			adapterCache = new HashMap<>();
		}
		// Adapters are cached per menu index. A reused adapter brings back its own data map, so
		// notices loaded earlier for that category survive switching menus.
		if (adapterCache.get(currentMenuIndex) == null) {
			noticeMap = new HashMap<>();
			adapter = new InfoServiceExpandableAdapter(serviceList, noticeMap, context, currentMenuIndex);
			adapterCache.put(currentMenuIndex, adapter);
		} else {
			adapter = adapterCache.get(currentMenuIndex);
			noticeMap = adapter.getDataMap();
		}
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				expandView.setExpandListAdapter(adapter);
				if (expandView.getExpandList().getAdapter() != null
						&& expandView.getExpandList().getAdapter().getCount() > 0) {
					// Expanding group 0 fires the group-expand listener, which requests that
					// group's notices if none are stored.
					expandView.getExpandList().expandGroup(0);
				}
			}
		});
	}

	/**
	 * 处理资讯列表应答
	 * @param notice 应答包
	 */
	private void handleNoticeList(NoticeQueryRequest notice) {
		if (noticeMap != null && adapter != null) {
			// The reply is keyed by the last expanded group, not by anything in the reply itself.
			noticeMap.put(expandedGroup, notice);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					// Child rows changed, so the list's fixed height is recomputed.
					expandView.setListViewHeightBasedOnChildren();
				}
			});
		}
	}

	/**
	 * 按服务号长度解析层级: 长度相同的为同级, 更长的为上一个节点的子节点
	 * @param request 应答包
	 * @param list 当前层级列表
	 * @return 遇到更短的服务号时返回false
	 */
	private boolean parseServiceTree(LockRequest request, ArrayList<InfoServiceData> list) {
		// For service numbers 01, 02, 0101, 0102, 03, the level length is set by 01, so 01 and 02
		// become siblings. At 0101 the method recurses into 02's children with length 4 and adds
		// 0101 and 0102. At 03 the deeper call returns false, so this level steps back with
		// movePrevious, and its own moveNext re-reads 03 as a sibling of 02.
		String levelNo = null;
		do {
			// The level of a row is the length of its trimmed service number. Rows whose trimmed
			// number is blank are skipped.
			String site = request.getString(serviceNoKey).trim();
			if (site != null && site.length() > 0) {
				if (levelNo == null || levelNo.trim().length() <= 0) {
					levelNo = site;
				}
				if (site.length() == levelNo.length()) {
					String name = request.getString(nameKey);
					String serviceNo = request.getString(serviceNoKey);
					String parentNo = request.getString(parentNoKey);
					InfoServiceData data = new InfoServiceData(serviceNo, name);
					data.setParentNo(parentNo);
					data.setSite(site);
					list.add(data);
				} else {
					if (site.length() <= levelNo.length()) {
						return false;
					}
					// A deeper row that arrives before any row of this level ends the level with
					// false.
					if (list.size() <= 0) {
						return false;
					}
					if (!parseServiceTree(request, list.get(list.size() - 1).getChildService())) {
						request.movePrevious();
					}
				}
			}
		} while (request.moveNext());
		return true;
	}

	@Override
	public void requestServices(Handler handler, String serviceNo) {
	}
}
