/*
 * Shows the wallet funds a user can open, fills each one with limits, yields and introduction
 * text, and then starts opening or first cancels a conflicting fund contract. Start-up reads the
 * client type and wallet fund codes, binds views, requests account rows (7470) and registers
 * networkCallback. Each 7413 reply adds matching funds to listItems and sends one 10610 limit
 * query per fund. Each 10610 reply builds or refreshes the adapter, reloads introductions and
 * starts a FundYieldHistory poll that posts yield lists to uiHandler. Clicking register either
 * hands the selected item to NewWalletOpenHelper or, while unsigned is set, offers a cancel
 * request whose 7476 success clears the flag and restarts the flow.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.FundYieldHistory;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.cash.xinqianbao.base.NewWalletOpenAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.PriceInfo;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.OkCancelDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewWalletOpenUpActivity extends AbstractTradeActivity implements View.OnClickListener{
	/**
	 * Set to this instance in onWellebexInitPage and never cleared here, so the static field keeps
	 * the activity reachable from other classes.
	 */
	public static NewWalletOpenUpActivity destroyNewWalletOpenUpActivity;
	/** 展示列表框 */
	private NewWalletOpenListView listView;
	/** 底部注册按钮 */
	private Button registerButton;
	/**
	 * Created on the first startOpenFlow call and reused after that, so its callback keeps writing
	 * electronicContractSigned of this activity.
	 */
	private NewWalletOpenHelper openHelper;
	
	/**
	 * Stays null until the first 10610 reply or a 908 message runs initListAdapter; every refresh
	 * path checks it to choose between creating the adapter and notifying it.
	 */
	private NewWalletOpenAdapter adapter;
	/** 查看更多 */
	private ImageView moreImageView;
	private TextView  moreTextView; 
	private ScrollView scrollView;
	/** 选中项 */
	private int selectedIndex=-1;
	/** 保存各产品条目的信息 */
	final Map<Integer, ListItemBase> listItems = new HashMap<Integer, ListItemBase>();
	/**产品的信息*/
	private FundInfoQueryRequest queryResult;
	/**是否签署 电子合同*/
	private boolean electronicContractSigned;
	/**基金账户信息*/
	private TradeBusiness accountInfo;
	/**计数器 来记录一共查到了多少个基金*/
	private int fundCount=0;
	/**创建适配器时置为true，收到收益率更新后置为false*/ 
    private boolean rateUpdatePending;
	/**用户客户类型*/
	private String customerType;
	/**是否需要先解约*/
	private boolean unsigned;
	/**钱包支持的产品代码集合*/
	private String[] fundCodes;
	/**用于轮询查基金净值*/
	private FundYieldHistory pollTask;
	/**产品介绍URLStr*/
	private String introduceUrl;
	/**最新动态的信息String*/
	private String latestNews;
	/**加载产品介绍的线程*/
	private Thread introduceThread;
	/**
	 * No assignment exists in this class, so the adapter always receives false.
	 */
	private boolean canSelect;
	/**显示最新动态*/
	private TextView newsTextView;
	/**用来标志是否便利第一次赋值启动默认选择*/
	private boolean defaultSelected;
	/**此处重定义 handler*/
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 567 carries no payload; the text comes from latestNews, which the introduction
			// thread writes just before sending.
			if(msg.what==567)
			{
			  this.post(new Runnable() {
				@Override
				public void run() {
					newsTextView.setText(latestNews);
				}
			});
			}
			else if(msg.what==908){
				// Code 908 only refreshes the list: it notifies an existing adapter or creates one
				// when none exists yet.
				this.post(new Runnable() {
					@Override
					public void run() {
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							initListAdapter();
						}	
					}
				});
			}else{
				// Any other code lands here, including yield lists from FundYieldHistory; this
				// branch blocks the handler's thread for 100 ms before reading msg.obj.
				SystemClock.sleep(100);
				List<PriceInfo> obj = (List<PriceInfo>) msg.obj;
				// Only code 0 with a non-empty history in the message itself updates the items, so
				// results from an earlier pollTask still apply after a later 10610 response.
				if (msg.what == 0  
						&& obj!=null 
						&& obj.size()>0) {
					// Each item gets a fresh iterator and compares only the first history entry's
					// remark with its product code; on a match it copies values from the last
					// entry. For example, a five-entry history remarked "A" sets item "A" from
					// entry 4's price and average text and leaves the other items untouched.
					for (int i = 0; i < listItems.size(); i++) {
						ListItemBase tempInfo= listItems.get(i);
						Iterator<PriceInfo> priceInfo = obj.iterator();	                
						if (priceInfo.hasNext()) {
							PriceInfo price = priceInfo.next();							
							if (tempInfo.getNewProdCode().equals(price.getRemark())) {
								Log.i("参数更新", i+"handleMessage: "+obj.get(obj.size()-1).getPrice());
								tempInfo.setNewInterestRate(obj.get(obj.size()-1).getPrice());
								tempInfo.setNewWhreturn(""+obj.get(obj.size()-1).getAveragePriceText());
								rateUpdatePending=false;
								}
							}
						}
					//更新UI
					runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}else{
									initListAdapter();
								}	
							}
						});
					}
			}
		}
	};
	/**网络请求回调	*/
	@SuppressLint("HandlerLeak")
	NetworkEventHandler networkCallback = new NetworkEventHandler(){
		@Override
		public void errorResult() {
		}
		@Override
		public void hsHandleMessage(Message msg) {
		}
		@Override
		protected void netWorkError(INetworkEvent event) {
			// Error 220049 and blank error texts show no toast; any other failure shows the
			// server's error text.
			if(!event.getErrorNo().equals("220049")&&!CommonUtils.isBlank(event.getErrorInfo())){
				ToastUtil.showShortToast(event.getErrorInfo());
			}
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Each reply type arrives here, and functionNO picks the parser; the 10610 check is a
			// separate if placed after the chain.
			INetworkEvent iNetworkEvent = (INetworkEvent)msg.obj;				
			byte[] info = iNetworkEvent.getMessageBody();					
			int functionNO = iNetworkEvent.getFunctionId();		
			//查基金信息			
			if(functionNO == 7413 ){
				// queryResult keeps the whole reply and is later handed to the adapter and to
				// openHelper.startSign, with its row cursor left on the last row setIndex chose.
				queryResult=new FundInfoQueryRequest(info);
				for(int i = 0;i < queryResult.getRowCount();i ++){
					queryResult.setIndex(i);
					for (int j = 0; j < fundCodes.length; j++) {
					if(queryResult.getFundCode().equals(fundCodes[j])){
						//存储基金信息
						ListItemBase lb=new ListItemBase(i,queryResult.getFundName(),queryResult.getFundCode(),queryResult.getFundCompany(),queryResult.getChargeType(),queryResult.getString("end_date"),0.00,"","","", false, false, false, true,false,false);
						// Items are keyed by fundCount, so the keys run 0..n-1 with no gaps and
						// the listItems.get(i) loops reach every item. Example: rows X, A, B with
						// wallet codes {A, B} give item 0 (row 1) and item 1 (row 2), set
						// fundCount to 2 and send two 10610 requests. fundCount is not reset here,
						// so a later 7413 reply adds items after the earlier ones.
						listItems.put(fundCount, lb);
						fundCount++;
						queryProductInfo(queryResult.getFundCode());
					}
				  }
				}
			}else if(functionNO == 7470){
				// accountInfo is replaced before the error check, so an error reply still changes
				// the rows onClick reads later, while unsigned keeps its old value.
				accountInfo = new TradeBusiness(iNetworkEvent.getMessageBody());
				if(iNetworkEvent.getErrorNo().equals("220049")&&!CommonUtils.isBlank(iNetworkEvent.getErrorInfo())){
					return;
				}
				for(int i = 0;i < accountInfo.getRowCount();i ++){
					accountInfo.setIndex(i);
					boolean inWallet=false;
					for (int j = 0; j < fundCodes.length; j++) {
						// unsigned becomes true if any row has both a code that is not among the
						// wallet codes and a status other than "4". It is cleared only by a
						// successful 7476 reply.
						if(accountInfo.getString("fund_code").equals(fundCodes[j])){
							inWallet=true;
						}
					}
					// Example: wallet codes {A, B} and rows A (status 1), C (status 4), D (status
					// 2) stop at D and set unsigned; row C alone would not, because rows with
					// status "4" are skipped.
					if(!inWallet&&!accountInfo.getString("ofcashacct_status").equals("4")){
						unsigned=true;
						break;
					}
				}
			}else if(functionNO == 7476){		
				 FundRegisterRequest mSignRequest = new FundRegisterRequest(info);				
				 String errNo = mSignRequest.getErrorNo();	
				 // An error number of zero or an empty one counts as success.
				 if("0".equals(errNo) || "".equals(errNo)){
					unsigned=false;
					new ToastDialog(NewWalletOpenUpActivity.this,
							NewWalletOpenUpActivity.this.getString(R.string.hs_xjb_unsigned_sus), R.drawable.success_bg,
							new ToastDialogCallBack() {

								@Override
								public void onOkClick() {
									// Both the OK and the dismiss paths restart opening for the
									// current selection and request the account rows again, so a
									// remaining conflict sets unsigned once more.
									startOpenFlow();
									queryAccountInfo();
								}

								@Override
								public void onDismiss() {
									startOpenFlow();
									queryAccountInfo();
								}

								@Override
								public void onCancelClick() {
								}
							}).show();
					}else{
					// On failure the dialog shows the server's text with no callback, and unsigned
					// stays set.
					new ToastDialog(NewWalletOpenUpActivity.this, mSignRequest.getErrorInfo(), R.drawable.fail_bg, null).show();
					}
			}
			// Each 10610 reply covers one product. customerType "1" reads the org fields for
			// minimum and step; any other type reads the personal fields. customerType must
			// already be set by onWellebexInitPage, because equals is called on it.
			if(functionNO ==10610){
				//产品起购信息请求
				TradeBusiness productInfo = new TradeBusiness(info);
				String maxQuota =productInfo.getString("max_pdshare");
				String newProdCode=productInfo.getString("prod_code");
				String minsize;
				String machPace;
				if(customerType.equals("1")){
					minsize = productInfo.getString("min_orgfapp_balance");
					machPace = productInfo.getString("org_lowlimit_balance2");
				}else{
					minsize = productInfo.getString("min_perfapp_balance");
					machPace = productInfo.getString("min_share2");
				}
				// Every item whose code matches receives the same limits.
				for (int i = 0; i < listItems.size(); i++) {
					ListItemBase tempInfo= listItems.get(i);
					if(newProdCode.equals(tempInfo.newProdCode)){						
						tempInfo.setMinsize(minsize);
						tempInfo.setMaxQuota(maxQuota);
						tempInfo.setMachPace(machPace);
					}
				}
				// Adapter creation and introduction loading run on the UI thread. Every reply
				// restarts the fetches for all items, so with two funds the two replies start four
				// page loads, and latestNews ends as whichever load finishes last.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							initListAdapter();
						}
						//查完基金 在去查基金介绍
						loadIntroductions();
					}
				});
				// Each reply replaces pollTask with a poll for its own product; the results reach
				// the default branch of uiHandler.
				pollTask = new FundYieldHistory(newProdCode);
				pollTask.setHandler(uiHandler);
				pollTask.queryNetValues(0);
			}
		}
	};
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The order matters: the reply handlers read customerType and fundCodes, and the views
		// must be bound before the first reply builds the adapter.
		customerType=ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientType();
		destroyNewWalletOpenUpActivity=this;
		fundCodes=AccountUtils.getWalletFundCodes(false);
		bindViews();
		queryAccountInfo();
		registerNetworkListener();
	}
	/**查基金产品信息*/
	private void queryProductInfo(String productCode){
		// Asks for one product's limits; networkCallback handles the reply in its 10610 branch.
		TradeBusiness tradeBusiness = new TradeBusiness(10610);				
		tradeBusiness.insertString("prod_code",productCode);	
		 TradeRequests.sendDefault( tradeBusiness,
				 networkCallback);
	}
	/**查基金账户信息*/
	private void queryAccountInfo(){
		 // The 7470 reply drives the unsigned check; it is requested at start-up and again after a
		 // successful cancel.
		 TradeBusiness netBusiness = new TradeBusiness(103,7470);
		 TradeRequests.sendDefault( netBusiness,
				 networkCallback);
		 
	}

	private void  bindViews(){
		listView = (NewWalletOpenListView)findViewById(R.id.new_wallet_open_list_view);
		registerButton=(Button)findViewById(R.id.new_open_register_btn);
		moreImageView = (ImageView) findViewById(R.id.new_iv_more);
		moreTextView  = (TextView) findViewById(R.id.new_tv_more);
		scrollView = (ScrollView)findViewById(R.id.new_sv);
		newsTextView =(TextView) findViewById(R.id.new_wallet_open_tv);
		// The contact row is the only listener attached here; the register and "more" listeners
		// are attached only when the adapter is created, so before that those clicks do nothing.
		product_contact_layout = (RelativeLayout) findViewById(R.id.product_contact_layout);
		product_contact_layout.setOnClickListener(this);
	}
	
	@Override
	protected void onSetContentView(Context mContext, ViewGroup viewGroup) {
		View.inflate(mContext, R.layout.new_wallet_open_up_activity, getMainLayout());	
	}
	/**绑定Adapter*/
	private void initListAdapter() {
		if(adapter==null){
			// Set only when the adapter is created; a matching yield update clears it again.
			rateUpdatePending=true;
			adapter = new NewWalletOpenAdapter(NewWalletOpenUpActivity.this, listItems,scrollView, queryResult, canSelect,new NewWalletOpenAdapter.UpdateItemView() {
				
				@Override
				public void onUpdateItemView(int index) {
					// getChildAt counts the currently attached children, so index is used as a
					// child position within listView.
					View updateView = listView.getChildAt(index);
					adapter.getView(index, updateView, listView);
				}
				
				@Override
				public void onRefreshDataView() {
				}

				@Override
				public void onMaxUpdateItemView(int index) {
					//时候只便利第一次赋值启动默认选择
					if(defaultSelected==false)
					{
					// Only the first callback selects an item. Later callbacks, and any that come
					// after a user click has set defaultSelected, leave the selection alone.
					// Example: if the adapter reports index 1 and then index 0, item 1 stays
					// selected.
					defaultSelected=true;
					for (int i = 0; i < listItems.size(); i++) {
						listItems.get(i).setNewItemCb(false);
					}
					//选中该项
					selectedIndex = index;
					listItems.get(index).setNewItemCb(true);
					adapter.notifyDataSetChanged();
					}
				}
			});
			listView.setAdapter(adapter);
			//点击底部注册
			registerButton.setOnClickListener(this);
			//点击查看更多 或更多图片
			moreImageView.setOnClickListener(this);
			moreTextView.setOnClickListener(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Setting this flag here stops a later onMaxUpdateItemView from overriding the
					// user's choice.
					defaultSelected=true;
					for (int i = 0; i < listItems.size(); i++) {
						listItems.get(i).setNewItemCb(false);
					}
					//选中该项
					selectedIndex = position;
					listItems.get(position).setNewItemCb(true);
					adapter.notifyDataSetChanged();
					scrollView.smoothScrollBy(0, 1);
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
    /**加载各条目的产品介绍*/
	private void loadIntroductions(){
		// Each call overwrites introduceUrl, so after the loop it holds the last item's URL, which
		// the "more" click opens.
		for (int i = 0; i < listItems.size(); i++) {
			loadIntroduction(listItems.get(i).getNewProdCode());
		}
	}
	/**
	 * 开始开通流程
	 */
	private void startOpenFlow(){
		// The helper and its callback are created once; the selected item and queryResult are read
		// again on every call.
		if (openHelper==null){
			openHelper=new NewWalletOpenHelper(NewWalletOpenUpActivity.this,new NewWalletOpenHelper.NewWalletOpenInterface() {
				
				@Override
				public void electronicContract(boolean tureFlase) {
					// The stored flag is passed to the agreement screen as isElectronicContract.
					electronicContractSigned = tureFlase;
				}
				@Override
				public void defeatToast() {
					try {
						// Opens the agreement screen for the selected item, together with the
						// stored contract flag.
						Intent intent = new Intent(NewWalletOpenUpActivity.this,NewWalletAgreementActivity.class);
						intent.putExtra("ListItemBase", listItems.get(selectedIndex));
						intent.putExtra("title", "产品协议");
						intent.putExtra("display", "0");
						intent.putExtra("isElectronicContract", electronicContractSigned);
						intent.putExtra("electronic_signature_agreement", "product_introduce");
						startActivity(intent);
					}catch(Exception e){

					}
				}
			});
		}
		openHelper.startSign(listItems.get(selectedIndex),queryResult);
	}
	
	private void registerNetworkListener(){
		TradeRequests.sendR( networkCallback);
	}
	
	/** 获取基金最新动态数据*/
	private void loadIntroduction(final String fundcode){
		if(introduceThread!=null){
			uiHandler.removeCallbacks(introduceThread);
		}
		introduceUrl = AccountUtils.getProductIntroduceUrl(0, fundcode);
		final String url = introduceUrl;
		//后台线程解析产品介绍页面
		introduceThread=new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					// Only the first div on the page is used: the loop body runs once and then
					// breaks, turning that div's HTML into trimmed plain text followed by a
					// newline. A page with no div gives an empty string. An exception also empties
					// latestNews, and both paths send 567, so the text view is updated either way.
					Elements allP = Jsoup.connect(url).get().select("div");
					ListIterator<Element> varList=allP.listIterator();	
					String news="";
					while(varList.hasNext()) {
						String s = Html.fromHtml(allP.get(0).toString()).toString();
						news+=s.trim()+"\n";
					    break;
				    }
					latestNews=news;
					uiHandler.sendEmptyMessage(567);
					} catch (Exception e) {
						latestNews="";
						uiHandler.sendEmptyMessage(567);
					}
			}
		});
		introduceThread.start();
	}

	@Override
	public void onClick(View view) {
		//底部注册面板
		if (view.getId() == R.id.new_open_register_btn) {
			// Three outcomes: a selection with no conflict opens directly, no selection shows a
			// prompt, and a selection while unsigned is set asks to cancel the conflicting
			// contract first.
			if(selectedIndex!=-1&&!unsigned){
				startOpenFlow();
			} else if(selectedIndex==-1) {
				ToastUtil.showShortToast(getString(R.string.hs_xjb_select_record_prod));
			} else {
				new OkCancelDialog(this, getString(R.string.hs_xjb_is_unsigned), "", "确定",
						new ToastDialogCallBack() {
							@Override
							public void onOkClick() {
								FundRegisterRequest request = new FundRegisterRequest();
								// Reads the row accountInfo currently points at, which the 7470
								// loop leaves at the first conflicting row.
								request.setFundCompany(accountInfo.getString("fund_company"));
								request.setFundCode(accountInfo.getString("fund_code"));
								request.setStockAccount(accountInfo.getString("stock_account"));
								request.setTransAccount(accountInfo.getString("trans_account"));
								// The result comes back through networkCallback.
								TradeRequests.sendDefault(request, networkCallback);
							}

							@Override
							public void onDismiss() {
							}

							@Override
							public void onCancelClick() {
							}
						}, "取消", null).show();
			}
		
		} else if(view.getId()==R.id.new_iv_more||view.getId()==R.id.new_tv_more){
					Intent intent =new Intent(this,NewWalletAgreementActivity.class);
					intent.putExtra("display", "1");
					intent.putExtra("title", "产品介绍");
					// introduceUrl stays null until loadIntroduction first runs; after that it is
					// the URL of the last item loaded.
					intent.putExtra("ProductIntroduce", introduceUrl);
					startActivity(intent);
		} else if (view.getId() == R.id.product_contact_layout) {
			startActivity(new Intent(this,NewWalletCodeListActivity.class));
		}
	}
	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Adds one header button named "ke_fu", which onHeaderClick routes to the activity with id
		// "1-70".
		HeaderTypeName ke_fu = new HeaderTypeName("ke_fu", null);
		mHeaderView.setButtons(1, ke_fu);       
		mHeaderView.setButtonVisibility("ke_fu", View.VISIBLE);
	}

	@Override
	public void onHeaderClick(String name) {
		super.onHeaderClick(name);
		if (name.equals("ke_fu")) {
			ActivityRouter.openActivityById(this, "1-70");
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "新钱包";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this instance, so a newer
		// instance's reference survives.
		if (destroyNewWalletOpenUpActivity == this)
			destroyNewWalletOpenUpActivity = null;
	}
	/**
	 * Assigned in bindViews; tapping it opens NewWalletCodeListActivity.
	 */
	private RelativeLayout product_contact_layout;
}
