/*
 * Shows a tree of information services and, for a leaf service, a paged list of its notices. init
 * reads the site from the bundle and requests the service tree; the 20018 response is parsed by
 * parseServiceTree into nested InfoServiceData, handed to horizontalTable, and its first entry is
 * shown. A service with children fills the list through InfoServiceListAdapter, while a leaf
 * requests notice page 0; the 20526 response is cut to pageSize rows and shown through
 * ColligateInfoTitleAdapter. MovePageListView's edge callbacks step pageIndex over pagingSite, and
 * hasMorePages, taken from one extra requested row, decides whether a next page exists.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.service.ServiceNoticeRequest;
import com.wellebex.armo.sdk.common.busi.service.ServiceSiteRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_information.R;
import com.wellebex.information.adapter.ColligateInfoTitleAdapter;
import com.wellebex.information.adapter.InfoServiceListAdapter;
import com.wellebex.information.request.ServiceRequests;
import com.wellebex.information.model.InfoServiceData;
import com.wellebex.information.model.ServiceTable;

import java.util.ArrayList;

public class InfoServiceMainView extends BaseView implements MovePageListView.OnPageMovedListener {
	/**
	 * Column names read from each service-tree row in parseServiceTree; the length of the site
	 * value gives the row's depth in the tree.
	 */
	private String siteKey = "vc_service_site";
	protected String nameKey = "vc_service_name";
	protected String serviceNoKey = "l_service_no";
	protected String parentNoKey = "l_parent_no";
	/**
	 * Rows per notice page; requestPage asks for one more than this so showTable can tell whether
	 * a later page exists.
	 */
	protected int pageSize = 20;
	private String title = "";
	private String site = "";
	private ListView listView;
	private InfoServiceData lastData;		// 暂存上次显示的服务项数据
	private InfoServiceHorizontalScrollView horizontalTable;
	private int selectedIndex;
	public int pageIndex = 0;
	/**
	 * Service number of the page currently being paged, reused by movePrevious and moveNext.
	 */
	private String pagingSite = "";
	private boolean hasMorePages = false;
	private int rowCount;
	/**
	 * Parallel arrays holding the current notice page's rows by index, pushed into tableModel when
	 * a row is tapped.
	 */
	private String[] names;
	private String[] serviceNos;
	private String[] sites;
	private ServiceTable tableModel;

	public Handler handler = new NetworkEventHandler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages with what 99999 carry an InfoServiceData to show; one equal to lastData is
			// ignored, so choosing the same service again does not re-request it.
			if (msg != null && msg.what == 99999) {
				if (msg.obj != null && msg.obj instanceof InfoServiceData) {
					InfoServiceData data = (InfoServiceData) msg.obj;
					if (lastData == null) {
						showService( data);
						lastData = data;
					} else {
						if (!lastData.equals(data)) {
							showService( data);
							lastData = data;
						}
					}
				}
			} else {
				super.handleMessage(msg);
			}
		}

		@Override
		public void hsHandleMessage(Message msg) {
			handleNetworkEvent((INetworkEvent) msg.obj);
		}

		@Override
		public void errorResult() {
		}

		@Override
		public void error(INetworkEvent event) {
			// A failed notice request (20526 or 20527) clears the list, so rows from an earlier
			// service are not left on screen.
			if(event.getFunctionId() == 20526 || event.getFunctionId() == 20527){
				listView.setAdapter(null);
			}
			super.error(event);
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onServiceItemClick(parent, view, position, id);
		}
	};

	public InfoServiceMainView(Context context, String path, Bundle bundle) {
		super(context, path, bundle);
		init();
	}

	@Override
	protected void init() {

		container = (LinearLayout) inflater
				.inflate(R.layout.info_service_main_activity, null);

		listView = (ListView) findViewById(R.id.list);
		((MovePageListView) listView).setOnPageMovedListener(this);
		// Reset first so that, without a bundle or key, ensureSite turns it into an empty string
		// rather than keeping an old value.
		site = null;
		if (bundle != null) {
			site = bundle.getString("info_site");
			title = bundle.getString("activity_title_key");
		}
		ensureSite();
		listView.setOnItemClickListener(itemClickListener);

		horizontalTable = (InfoServiceHorizontalScrollView) findViewById(R.id.item_info_service_table);
		// The table shares this handler, so its messages arrive in handleMessage above.
		horizontalTable.setHandler(handler);
		requestServices(handler,site);
	}

	private void ensureSite() {
		if (site == null) {
			site = "";
		}
	}

	public void requestServices(Handler handler, String site) {
		ServiceRequests.requestServiceTree(handler ,site);

	}
	private void requestPage(Handler handler, String siteNo, int index) {
		this.pagingSite = siteNo;
		// Offset is rows skipped: page 2 with pageSize 20 gives "40", and 21 rows are requested.
		String siteOffset = index * pageSize + "";
		ServiceRequests.requestNoticeList(siteNo, siteOffset, pageSize + 1, handler);
	}

	public void showServiceList(ArrayList<InfoServiceData> result) {
		horizontalTable.setInfoServiceList(result);
		// An empty tree leaves the list unchanged and only shows a no-data toast.
		if (result.size() > 0) {
			this.showService(result.get(0));
		} else {
			ToastUtil.showShortToast(context.getString(R.string.hs_info_no_datas));
		}
	}
	private void showService( InfoServiceData service) {
		if (service != null) {
			ArrayList<InfoServiceData> childService = service.getChildService();
			if (childService != null && childService.size() > 0) {
				showChildServices(childService);
			} else {
				// Every leaf service starts again from its first page.
				pageIndex = 0;
				requestPage(handler, service.getServiceNo(), pageIndex);
			}
		}
	}

	private void showChildServices(ArrayList<InfoServiceData> list) {
		if (list == null || list.size() <= 0) {
			ToastUtil.showShortToast(context.getString(R.string.hs_info_no_child_datas));
			return;
		}
		InfoServiceListAdapter adapter = new InfoServiceListAdapter(context);
		adapter.setServiceList(list);
		listView.setAdapter(adapter);
	}

	private void showTable(ServiceNoticeRequest psr) {
		if (psr == null) {
			return;
		}
		if (psr.getRowCount() == 0) {
			hasMorePages = false;
			listView.setAdapter(null);
			ToastUtil.showShortToast(context.getString(R.string.hs_info_no_this_datas));
			return;
		}
		// Only the extra row can push the count past pageSize; with 21 rows the loop deletes the
		// row at index 20 once, leaving 20 rows and marking that a next page exists.
		if (psr.getRowCount() > pageSize) {
			int detelRow = psr.getRowCount() - pageSize;
			for (int i = 0; i < detelRow; i++) {
				psr.deleteRow(pageSize);

			}
			hasMorePages = true;
		} else {
			hasMorePages = false;
		}

		// Cursor is rewound and the selection reset before the rows are copied by index into the
		// arrays used for row taps.
		psr.beforeFirst();
		rowCount = psr.getRowCount();
		selectedIndex = 0;
		if (psr.moveNext()) {
			names = new String[rowCount];
			serviceNos = new String[rowCount];
			sites = new String[rowCount];
			for (int i = 0; i < rowCount; i++) {
				psr.setIndex(i);
				names[i] = psr.getName();
				serviceNos[i] = psr.getServiceNo();
				sites[i] = psr.getSite();
			}
		}

		ColligateInfoTitleAdapter adapter = new ColligateInfoTitleAdapter(context, ColligateInfoTitleView.class);
		adapter.setDataSet(psr);
		adapter.setTextColor(context.getResources().getColor(R.color.common_shallow_background_gray));
		listView.setAdapter(adapter);
	}
	/**
	 * Dispatches responses by function id; ids other than 20526 and 20018 are ignored.
	 */
	protected void handleNetworkEvent(INetworkEvent event) {
		int functionId = event.getFunctionId();
        byte[] data = event.getMessageBody();
        switch (functionId) {
        // 资讯详情
        case 20526:
        	ServiceNoticeRequest psr = new ServiceNoticeRequest(data);
        	showTable(psr);
        	break;
        	
        case 20018:
            ServiceSiteRequest psrs = new ServiceSiteRequest(data);
            handleServiceData(psrs);
            break;
        default:
            break;
        }

    }
	private void setTableData(String[] names, String[] sites,
			String[] serviceNos, int rowCount, int selectedIndex) {
		// 设置数据模型
		if (tableModel == null) {
			tableModel = new ServiceTable(context);
		}
		tableModel.setServiceNos(serviceNos);
		tableModel.setNames(names);
		tableModel.setSites(sites);
		tableModel.setSelectedIndex(selectedIndex);
		tableModel.setRowCount(rowCount);

		// 设置数据
		tableModel.show();
	}

	@Override
	public void movePrevious() {

		// Paging applies only to notice pages; a list of child services ignores edge scrolls.
		ListAdapter adapter = listView.getAdapter();
		if (listView.getAdapter() == null) {
			return;
		}
		if (adapter instanceof InfoServiceListAdapter) {

		} else if (adapter instanceof ColligateInfoTitleAdapter) {

			if (pageIndex  > 0) {
				pageIndex--;
				// Going back from any page means a later page exists, so forward paging is allowed
				// again before the response arrives.
				hasMorePages = true;
				requestPage(handler, pagingSite, pageIndex);
			} else {
				showPageEdge(false);
			}
		}
	
	}

	@Override
	public void moveNext() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		if (adapter instanceof InfoServiceListAdapter) {

		} else if (adapter instanceof ColligateInfoTitleAdapter) {

			// Flag is cleared before the request so another edge scroll cannot page again until
			// showTable sets it from the response.
			if (hasMorePages == true) {
				pageIndex ++;
				hasMorePages = false;
				requestPage(handler, pagingSite, pageIndex);
			} else {
				showPageEdge(true);
			}
		}
		
	}

	private void showPageEdge(boolean isEnd) {
		if (isEnd) {
			ToastUtil.showShortToast(context.getString(R.string.hs_info_lastest_page));
		} else {
			ToastUtil.showShortToast(context.getString(R.string.hs_info_firsted_page));
		}
	}

	@Override
	public void moveStop(int from, int to) {
	}

	/**
	 * Service items open a new page, passing the child list when they have children and otherwise
	 * the service number; notice rows only move the table selection to the tapped row.
	 */
	private void onServiceItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view == null) { return; }

		Intent intent = new Intent();
		if (view instanceof InfoServiceItemView) {
			InfoServiceItemView serviceItem = (InfoServiceItemView) view;
			if (serviceItem.getChildService() != null && serviceItem.getChildService().size() > 0) {
				intent.putExtra("activity_title_key", serviceItem.getName());
				intent.putExtra("info_service_data", serviceItem.getChildService());
                ActivityNavigator.startPageWithIntent(context, "", intent);
			} else {
                intent.putExtra("activity_title_key", serviceItem.getName());
                intent.putExtra("info_service", serviceItem.getServiceNo());
                ActivityNavigator.startPageWithIntent(context, "", intent);
			}
		} else if (view instanceof ColligateInfoTitleView) {

			selectedIndex = position;
			setTableData(names, sites, serviceNos, rowCount, selectedIndex);

		}

	}

	/**
	 * 解析服务树数据：一次请求加载服务树多层级树形结构子节点
	 */
	private void handleServiceData(ServiceSiteRequest data) {
		// Cursor starts before the first row; an empty response gives an empty tree, and
		// showServiceList then shows a no-data toast.
		if (data == null) { return; }

		data.beforeFirst();
		ArrayList<InfoServiceData> tree = new ArrayList<InfoServiceData>();
		if (data.moveNext()) {
			parseServiceTree(data, tree);
		}
		showServiceList(tree);
	}

	/**
	 * 解析服务树：一次请求加载服务树多层级树形结构子节点
	 * @param data 服务树返回数据
	 * @param parent 父节点
	 */
	private boolean parseServiceTree(ServiceSiteRequest data,
			ArrayList<InfoServiceData> parent) {

		// Depth comes from site length: rows as long as this level's first row become siblings,
		// longer rows recurse into the last sibling's children, and a shorter row returns false.
		// With sites "01", "0101", "02": "01" is added, "0101" recurses and is added as a child,
		// "02" ends the recursion, and movePrevious lets the caller's moveNext read "02" again as
		// a sibling.
		String currentSite = null;
		String preSite = null;

		do {
			currentSite = data.getString(siteKey).trim();
			// Rows with a blank site are skipped; continue in a do-while still advances the
			// cursor.
			if (currentSite == null || currentSite.length() <= 0) { continue; }
			if (preSite == null || preSite.trim().length() <= 0) {
				preSite = currentSite;
			}
			if (currentSite.length() == preSite.length()) { // 同级目录
				String name = data.getString(nameKey);
				String serviceNo = data.getString(serviceNoKey);
				String parentNo = data.getString(parentNoKey);
				InfoServiceData item = new InfoServiceData(serviceNo, name);
				item.setParentNo(parentNo);
				item.setSite(currentSite);
				parent.add(item);
				continue;
			} else if (currentSite.length() > preSite.length()) {	// 下级目录
				// A deeper row with no sibling before it cannot be placed, so this level stops.
				if (parent.size() <= 0) { return false; }
				ArrayList<InfoServiceData> newParent = parent.get(parent.size() - 1).getChildService();
				if (!parseServiceTree(data, newParent)) {
					data.movePrevious();
				}
				continue;
			} else {	// 上级目录
				// Row is not consumed here; the caller steps back so its own loop reads it again.
				return false;
			}
		} while (data.moveNext());

		// Reached only when the cursor has no more rows.
		return true;
	}
}
