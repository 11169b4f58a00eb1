/*
 * Holds one client's login state on top of TradeSession: the client information map keyed by
 * counter field names, the raw login packets, the account type and the holder accounts of each
 * market. One of the load methods fills holderAccounts and holderDetails from a cursor-style
 * answer, and most of them also fill the risk and delist agreement records. Each load replaces the
 * holder maps left by the previous one. The typed setters, putRow and the UserInfo, TradeConfig,
 * MarginConfig and TradeSysInfo views all read and write the same clientInfo map, so a value
 * stored through any of them is visible through the others.
 */
package com.wellebex.common.model;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.funds.FuturesSeatInfo;
import com.wellebex.armo.sdk.common.busi.option.OptionSeatInfo;
import com.wellebex.armo.sdk.common.busi.trade.general.SeatAccountQuery;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户会话信息.
 */
public class ClientSession extends TradeSession
{
	/** 返回信息*/
	private BizDataPacket responseData;
	/** 前客户信息.*/
	private ClientSession previousSession;
	/**
	 * Static, so it is shared by every session instance rather than kept per login.
	 */
	private static boolean pendingFlag;
	/**客户所是否开启免持投资功能*/
	private boolean enabled = false;
	/** 客户所有帐号 */
	private Map<String,String> clientInfo;
	/** 最初登录后登录成功时的二级菜单数据 */
	private ArrayList<String> dataList;
	/**
	 * Login answer packet; getClientType reads client_type from here, not from clientInfo.
	 */
	private BizDataPacket clientData;
	private BizDataPacket extraData;
	/**原始报文*/
	private TradeBusiness bizInfo;
	/**所有二级帐号的情况，结构是{'1':{['123456','3321654']}}*/
	private Map<String,List<String>> holderAccounts;
	/**
	 * Free-form values kept by putAttribute; the map is created on the first put, so getAttribute
	 * returns null before then.
	 */
	private Map<String,Object> attributes;

	/**客户所有二级帐号，结构是{'1':{['123456':'123','456']}} */
	private Map<String,List<NameValue>> holderDetails;
	/**客户所有二级帐号的权限*/
	private Map<String,String> holderRights;
	/**风险 退市风险揭示对象*/
	private ArrayList<ArrayList<String>> delistRecords = new ArrayList<ArrayList<String>>();
	/**
	 * Each entry, like those of delistRecords, is a list of market, account and agreement status;
	 * the find methods match only entries of exactly those three elements.
	 */
	private ArrayList<ArrayList<String>> riskRecords = new ArrayList<ArrayList<String>>();
	
	/**
	 * Level 1 of getEntries, getEntryNames and getEntryLabels; secondaryEntries is level 2.
	 */
	private StockFlagConfig [] primaryEntries;
	private StockFlagConfig [] secondaryEntries;
	/**此客户的账户类型*/
	private ProductType accountType;
	/**
	 * Cache of the last getSortedHolders result, returned as is when holderAccounts is null.
	 */
	private CharSequence [][] sortedHolders;
	
	/**客户信息是否锁定*/
	private boolean locked = false;
	private boolean ready = false;
	/**
	 * Pairs a holder account (name) with its seat number (value) inside holderDetails;
	 * getHolderValue matches on the name.
	 */
	public class NameValue
	{
		private String name;
		private String value;
		
		public NameValue(String name,String value)
		{
			this.name = name;
			this.value = value;
		}
		
		public String getName() {
			return name;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * 获取是否开启免密码投资,默认false
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置是否开启免密码投资
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	/**
	 * 查找风险揭示信息
	 * 
	 * @param market
	 * @param stockAccount
	 * @return
	 */
	public String findRiskRecord(String market, String stockAccount)
	{
		// Linear scan that returns the status of the first record whose market and account equal
		// the arguments; null or malformed records are skipped, and null means no match.
		for (int i = 0; i < riskRecords.size(); i++)
		{
			ArrayList<String> record = riskRecords.get(i);
			if (record == null) continue;
			if (record.size() != 3) continue;
			if (record.get(0).equals(market) && record.get(1).equals(stockAccount))
			{
				return record.get(2);
			}
		}
		return null;
	}
	
	/**
	 * 查找退市揭示信息
	 * 
	 * @param market
	 * @param stockAccount
	 * @return
	 */
	public String findDelistRecord(String market, String stockAccount)
	{
		// Same lookup as findRiskRecord, over delistRecords.
		for (int i = 0; i < delistRecords.size(); i++)
		{
			ArrayList<String> record = delistRecords.get(i);
			if (record == null) continue;
			if (record.size() != 3) continue;
			if (record.get(0).equals(market) && record.get(1).equals(stockAccount))
			{
				return record.get(2);
			}
		}
		return null;
	}
	
	/**
	 * 存入退市揭示信息
	 * 
	 * @param market
	 * @param stockAccount
	 * @param status
	 */
	public void putDelistRecord(String market, String stockAccount, String status)
	{
		// Walks backwards so that removing a matching record does not shift the ones still to be
		// checked; after the append there is exactly one record for this market and account.
		for (int i = delistRecords.size() -1; i >= 0; i--)
		{
			ArrayList<String> record = delistRecords.get(i);
			if (record.get(0).equals(market) && record.get(1).equals(stockAccount))
			{
				delistRecords.remove(i);
			}
		}
		ArrayList<String> record = new ArrayList<String>();
		record.add(market);
		record.add(stockAccount);
		record.add(status);
		this.delistRecords.add(record);
	}
	
	/**
	 * 存入风险揭示信息
	 * 
	 * @param market
	 * @param stockAccount
	 * @param status
	 */
	public void putRiskRecord(String market, String stockAccount, String status)
	{
		// Same replace-then-append as putDelistRecord, on riskRecords.
		for (int i = this.riskRecords.size() -1; i >= 0; i--)
		{
			ArrayList<String> record = this.riskRecords.get(i);
			if (record.get(0).equals(market) && record.get(1).equals(stockAccount))
			{
				this.riskRecords.remove(i);
			}
		}
		ArrayList<String> record = new ArrayList<String>();
		record.add(market);
		record.add(stockAccount);
		record.add(status);
		this.riskRecords.add(record);
	}
	
	public void setResponseData(BizDataPacket responseData)
	{
		this.responseData = responseData;
	}
	
	public BizDataPacket getResponseData()
	{
		return this.responseData;
	}
	
	public ClientSession getPreviousSession()
	{
		return this.previousSession;
	}
	
	public void setPreviousSession(ClientSession previousSession)
	{
		this.previousSession = previousSession;
	}
	
	public static boolean consumePendingFlag()
	{
		// Returns true at most once each time the flag is raised, because it clears the flag as it
		// reports it.
		if (pendingFlag)
		{
			pendingFlag = false;
			return true;
		}
		return false;
	}
	
	/**
	 * 获取客户风险等级.
	 * 
	 * @return 返回客户风险等级，如果没有登录业务，返回null.
	 */
	public String getClientRiskLevel()
	{
		// Null both when no client information was stored and when the map is empty.
		if(clientInfo==null){
			return null;
		}
		if(clientInfo.size()<=0){
			return null;
		}else{
			return clientInfo.get("client_risklevel");
		}
	}
	
	public void putInfo(String key, String value)
	{
		// Creates the map on first write; the one-line setters near the end of the class and
		// putRow all store through here.
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		clientInfo.put(key, value);
	}
	
	/**
	 * 获取用户信息
	 * @return
	 */
	public Map<String, String> getInfo()
	{
		return clientInfo;
	}
	
	/**
	 * 设置客户信息
	 * @param clientInfo
	 */
	public void setInfo(Map<String, String> clientInfo)
	{
		this.clientInfo = clientInfo;
	}
	
	public BizDataPacket getClientData()
	{
		return clientData;
	}
	
	public void setClientData(BizDataPacket clientData)
	{
		// A null packet is ignored and the previous packet is kept.
		if(clientData==null){
			return;
		}
		// When the answer has no client_type, organ_prop is copied into it, so getClientType and
		// UserInfo.getUserType still find a value.
		if(TextUtils.isEmpty(clientData.getString("client_type"))){
			String organProp = clientData.getString("organ_prop");
			if(!TextUtils.isEmpty(organProp)){
				clientData.insertString("client_type", organProp);
			}
		}
		this.clientData = clientData;
	}
	
	public String getClientName()
	{
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("client_name");
		}
	}
	
	public String getIdNo()
	{
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("id_no");
		}
	}
	
	public String getClientType()
	{
		// Null until setClientData has accepted a packet.
		if (this.clientData != null)
		{
			return this.clientData.getString("client_type");
		}
		return null;
	}
	
	public TradeBusiness getBizInfo()
	{
		return bizInfo;
	}
	
	public void setBizInfo(TradeBusiness bizInfo)
	{
		this.bizInfo = bizInfo;
	}
	
	public Map<String, List<String>> getHolderAccounts()
	{
		if(this.holderAccounts!=null){
			return holderAccounts;
		}
		return null;
	}
	
	public String getHolderAccount(String exchangeType, int dir)
	{
		if(this.holderAccounts==null){
			return null;
		}
		
		List<String> accounts = holderAccounts.get(exchangeType);
		if(accounts==null){
			return null;
		}
		if(accounts.size()==0){
			return null;
		}
		// dir is a position in the market's list; with the main-flag ordering of most loaders, 0
		// is the main account. An index past the end gives null.
		if (dir  < accounts.size()) {
			return accounts.get(dir);
		}
		return null;
	}
	
	public void loadHolders(ShareholderQueryRequest bizInfo)
	{
		// Starts from empty maps and record lists, so a null answer leaves the session with no
		// holder accounts rather than the old ones.
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		delistRecords = new ArrayList<ArrayList<String>>();
		riskRecords = new ArrayList<ArrayList<String>>();
		if (bizInfo == null) {
			return ;
		}
		// The cursor is reset first because the loop advances it once per row with moveNext.
		bizInfo.beforeFirst();
		for (int i = 0; i < bizInfo.getRowCount(); i++)
		{
			bizInfo.moveNext();
			// Accounts are appended in answer order with no main-flag reordering; the seat number
			// goes to holderDetails and both agreement statuses go to the record lists.
			List<String> accounts = this.holderAccounts.get(bizInfo.getExchangeType());
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			accounts.add(bizInfo.getStockAccount());
			this.holderAccounts.put(bizInfo.getExchangeType(), accounts);
			
			List<NameValue> details = this.holderDetails.get(bizInfo.getExchangeType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getStockAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getExchangeType(), details);
			
			ArrayList<String> record = new ArrayList<String>();
			record.add(bizInfo.getExchangeType());
			record.add(bizInfo.getStockAccount());
			record.add(bizInfo.getString("delist_agreement_status"));
			this.delistRecords.add(record);
			
			ArrayList<String> _riskrecord = new ArrayList<String>();
			_riskrecord.add(bizInfo.getExchangeType());
			_riskrecord.add(bizInfo.getStockAccount());
			_riskrecord.add(bizInfo.getString("risk_agreement_status"));
			this.riskRecords.add(_riskrecord);
		}
	}
	
	public void loadHoldersFromSeatAccounts(SeatAccountQuery bizInfo)
	{
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		delistRecords = new ArrayList<ArrayList<String>>();
		riskRecords = new ArrayList<ArrayList<String>>();
		if (bizInfo == null) {
			return ;
		}
		bizInfo.beforeFirst();
		for(int i=0;i<bizInfo.getRowCount();i++)
		{
			bizInfo.moveNext();	
			String type = bizInfo.getExchangeType();
			
			List<String> accounts = this.holderAccounts.get(type);
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			String _mainFlag = bizInfo.getMainFlag();
			// A row whose main flag is "1" goes to the front and the others are appended. Rows A
			// (0), B (1), C (0) give [A], then [B, A], then [B, A, C]; with two flagged rows the
			// later one ends up first.
			if(CommonUtils.isBlank(_mainFlag) ||  !_mainFlag.equals("1")){
				accounts.add(bizInfo.getStockAccount());
			}else{
				accounts.add(0, bizInfo.getStockAccount());
			}
			
			this.holderAccounts.put(type, accounts);
			List<NameValue> details = this.holderDetails.get(bizInfo.getExchangeType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getStockAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getExchangeType(), details);
			
			// These records hold only market and account, two elements, so findRiskRecord and
			// findDelistRecord pass over them until a put call replaces them with three-element
			// ones.
			ArrayList<String> record = new ArrayList<String>();
			record.add(type);
			record.add(bizInfo.getStockAccount());
			delistRecords.add(record);
			
			ArrayList<String> _riskrecord = new ArrayList<String>();
			_riskrecord.add(type);
			_riskrecord.add(bizInfo.getStockAccount());
			riskRecords.add(_riskrecord);

		}
	}
	
	/**
	 * 客户所有二级帐号的权限
	 * @return
	 */
	public Map<String, String> getHolderRights() {
		return holderRights;
	}
	
	public void loadHoldersFromRightsQuery(ShareholderQueryRequest bizInfo) {
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		delistRecords = new ArrayList<ArrayList<String>>();
		riskRecords = new ArrayList<ArrayList<String>>();
		// Rebuilt together with the holder maps, so rights from an earlier load do not survive.
		this.holderRights = new HashMap<String, String>();
		if (bizInfo == null) {
			return ;
		}
		bizInfo.beforeFirst();
		for(int i=0;i<bizInfo.getRowCount();i++)
		{
			bizInfo.moveNext();	
			String type = bizInfo.getExchangeType();
			
			List<String> accounts = this.holderAccounts.get(type);
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			String _mainFlag = bizInfo.getMainFlag();
			if(CommonUtils.isBlank(_mainFlag) ||  !_mainFlag.equals("1")){
				accounts.add(bizInfo.getStockAccount());
			}else{
				accounts.add(0, bizInfo.getStockAccount());
			}
			
			this.holderAccounts.put(type, accounts);
			// The key is market and account joined by an underscore, e.g. market "1" and account
			// "A01" give "1_A01"; a repeated pair keeps the rights of the last row.
			this.holderRights.put(bizInfo.getExchangeType() + "_" + 
					bizInfo.getStockAccount(), bizInfo.getString("holder_rights"));
			List<NameValue> details = this.holderDetails.get(bizInfo.getExchangeType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getStockAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getExchangeType(), details);
			
			ArrayList<String> record = new ArrayList<String>();
			record.add(type);
			record.add(bizInfo.getStockAccount());
			record.add(bizInfo.getDelistAgreementStatus());
			delistRecords.add(record);
			
			ArrayList<String> _riskrecord = new ArrayList<String>();
			_riskrecord.add(type);
			_riskrecord.add(bizInfo.getStockAccount());
			_riskrecord.add(bizInfo.getRiskAgreementStatus());
			riskRecords.add(_riskrecord);
		}
	}
	
	public void loadOptionHolders(OptionSeatInfo bizInfo)
	{
		// Only the holder maps are replaced; the risk and delist records from an earlier load are
		// kept.
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		if (bizInfo == null) {
			return ;
		}
		
		bizInfo.beforeFirst();
		// Iterates until moveNext reports no more rows instead of counting with getRowCount.
		while(bizInfo.moveNext())
		{
			String type = bizInfo.getExchangeType();
			
			List<String> accounts = this.holderAccounts.get(type);
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			
			String _mainFlag = bizInfo.getMainFlag();
			if(CommonUtils.isBlank(_mainFlag) ||  !_mainFlag.equals("1")){
				accounts.add(bizInfo.getOptionAccount());
			}else{
				accounts.add(0, bizInfo.getOptionAccount());
			}
			
			this.holderAccounts.put(type, accounts);
			
			List<NameValue> details = this.holderDetails.get(bizInfo.getExchangeType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getOptionAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getExchangeType(), details);
			
		}
	}
	
	public void loadHoldersFromAgreementQuery(AgreementStatusQueryRequest bizInfo)
	{
		// Stored before the null check, so a null answer also clears getAgreementStatus.
		this.agreementStatus = bizInfo;
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		delistRecords = new ArrayList<ArrayList<String>>();
		riskRecords = new ArrayList<ArrayList<String>>();
		this.holderRights = new HashMap<String, String>();
		if (bizInfo == null) {
			return ;
		}
		bizInfo.beforeFirst();
		for(int i=0;i<bizInfo.getRowCount();i++)
		{
			bizInfo.moveNext();	
			
			List<String> accounts = this.holderAccounts.get(bizInfo.getExchangeType());
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			String _mainFlag = bizInfo.getMainFlag();
			if(CommonUtils.isBlank(_mainFlag) ||  !_mainFlag.equals("1")){
				accounts.add(bizInfo.getStockAccount());
			}else{
				accounts.add(0, bizInfo.getStockAccount());
			}
			this.holderAccounts.put(bizInfo.getExchangeType(), accounts);
			this.holderRights.put(bizInfo.getExchangeType() + "_" + 
					bizInfo.getStockAccount(), bizInfo.getString("holder_rights"));
			
			List<NameValue> details = this.holderDetails.get(bizInfo.getExchangeType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getStockAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getExchangeType(), details);
			
			ArrayList<String> record = new ArrayList<String>();
			record.add(bizInfo.getExchangeType());
			record.add(bizInfo.getStockAccount());
			record.add(bizInfo.getDelistAgreementStatus());
			this.delistRecords.add(record);
			
			ArrayList<String> _riskrecord = new ArrayList<String>();
			_riskrecord.add(bizInfo.getExchangeType());
			_riskrecord.add(bizInfo.getStockAccount());
			_riskrecord.add(bizInfo.getRiskAgreementStatus());
			this.riskRecords.add(_riskrecord);
		}
	}	
	
	public void loadFuturesHolders(FuturesSeatInfo bizInfo)
	{
		// Replaces the holder maps but keeps the existing record lists, appending one delist
		// record per row and no risk record.
		this.holderAccounts = new HashMap<String, List<String>>();
		this.holderDetails = new HashMap<String,List<NameValue>>();
		if (bizInfo == null) {
			return ;
		}
		
		for(int i=0;i<bizInfo.getRowCount();i++)
		{
			// Rows are addressed by index with setIndex instead of the beforeFirst/moveNext cursor
			// the other loaders use.
			bizInfo.setIndex(i);
			String type = bizInfo.getFutuExchType();
			List<String> accounts = this.holderAccounts.get(type);
			if(accounts==null){
				accounts = new ArrayList<String>(1);
			}
			
			String _mainFlag = bizInfo.getMainFlag();
			if(CommonUtils.isBlank(_mainFlag) ||  !_mainFlag.equals("1")){
				accounts.add(bizInfo.getFuturesAccount());
			}else{
				accounts.add(0, bizInfo.getFuturesAccount());
			}
			this.holderAccounts.put(type, accounts);
			
			List<NameValue> details = this.holderDetails.get(bizInfo.getFutuExchType());
			if(details == null){
				details = new ArrayList<NameValue>();
			}
			details.add(new NameValue(bizInfo.getFuturesAccount(),bizInfo.getSeatNo()));
			this.holderDetails.put(bizInfo.getFutuExchType(), details);
			
			ArrayList<String> record = new ArrayList<String>();
			record.add(bizInfo.getFutuExchType());
			record.add(bizInfo.getFuturesAccount());
			record.add(bizInfo.getString("delist_agreement_status"));
			this.delistRecords.add(record);
			
		}
	}
	
	/**
	 * 是否是特殊账户.
	 * @return
	 */
	public boolean isSpecialAccount()
	{
		// Types 1 and 6 both count, so every account that isPremium accepts is also special here.
		if (accountType != null && (1 == accountType.getType() || 6 == accountType.getType()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是港股通账户.
	 * @return
	 */
	public boolean isPremium()
	{
		if (accountType == null) return false;
		return 6 == accountType.getType();
	}
	
	public void setAccountType(ProductType accountType)
	{
		this.accountType = accountType;
	}
	
	/**
	 * 是否是信用账户.
	 * 
	 * @return 返回true表示是信用账户
	 */
	public boolean isCredit()
	{
		if (accountType == null) return false;
		return 2 == accountType.getType();
	}
	
	/**
	 * 是否是担保账户.
	 * 
	 * @return 返回true表示是担保账户类型
	 */
	public boolean isMargin()
	{
		if (accountType == null) return false;
		return 3 == accountType.getType();
	}
	
	/**
	 * 是否是期权账户.
	 * @return
	 */
	public boolean isOption()
	{
		if (accountType == null) return false;
		return 4 == accountType.getType();
	}
	
	/**
	 * 获取按交易市场排列好的客户帐号.
	 * 
	 * @return 返回两维数组，第一维是帐号对应的交易市场所，第二维是帐号.
	 */
	public CharSequence[][] getSortedHolders()
	{
		// Rebuilt on each call while accounts are loaded, so the result reflects the accounts
		// currently held in holderAccounts.
		if (holderAccounts != null)
		{
			// Builds two parallel lists by insertion. Each account goes after the last entry whose
			// market's first character is not greater, so markets end up ascending by first
			// character and the accounts of one market keep their list order.
			Iterator<Map.Entry<String, List<String>>> it = holderAccounts.entrySet().iterator();
			List<CharSequence> markets = new ArrayList<CharSequence>(holderAccounts.size());
			List<CharSequence> accounts = new ArrayList<CharSequence>(holderAccounts.size());
			
			List<String> items;
			Map.Entry<String, List<String>> entry;
			int pos;
			char prev;
			while (it.hasNext())
			{
				entry = it.next();
				items = entry.getValue();
				// Only the first character of the market key is compared, so keys sharing it are
				// treated as equal.
				prev = entry.getKey().charAt(0);
				for (String account : items)
				{
					if (markets.size() == 0)
					{
						markets.add(entry.getKey());
						accounts.add(account);
						continue;
					}
					
					// After market "2" with B1, account A1 of market "1" scans back past "2", pos
					// falls to -1 and becomes 0, giving [1, 2]; then A2 stops at the "1" entry
					// with pos 1, giving markets [1, 1, 2] and accounts [A1, A2, B1].
					for (pos = markets.size() - 1; pos > -1; pos--)
					{
						if (markets.get(pos).charAt(0) > prev) continue;
						
						pos++;
						break;
					}
					// 没有更小的市场时插入到最前面
					if (pos < 0)
					{
						pos = 0;
					}
					
					markets.add(pos, entry.getKey());
					accounts.add(pos, account);
				}
			}
			
			// Row 0 holds the markets and row 1 the accounts, index for index.
			sortedHolders = new CharSequence[2][];
			sortedHolders[0] = markets.toArray(new CharSequence[0]);
			sortedHolders[1] = accounts.toArray(new CharSequence[0]);
		}
		return sortedHolders;
	}
	
	/**
	 * 获取帐号类型类型对象
	 * 
	 * @return
	 */
	public ProductType getAccountTypeValue()
	{
		return this.accountType;
	}
	
	public StockFlagConfig [] getEntries(int level)
	{
		// Any level other than 1 or 2 gives null.
		if (level == 1)
		{
			return primaryEntries;
		}
		else if (level == 2)
		{
			return secondaryEntries;
		}
		return null;
	}

	public void setPrimaryEntries(StockFlagConfig[] primaryEntries) {
		this.primaryEntries = primaryEntries;
	}
	
	public String [] getEntryNames(int level)
	{
		StockFlagConfig [] entries = null;
		if (level == 1)
		{
			entries = primaryEntries;
		}
		else if (level == 2)
		{
			entries = secondaryEntries;
		}
		else
		{
			return null;
		}
		
		// An unset level gives null rather than an empty array.
		if (entries == null) return null;
		String [] names = new String[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			names[i] = entries[i].getName();
		}
		return names;
	}
	
	public String [] getEntryLabels(int level)
	{
		StockFlagConfig [] entries = null;
		if (level == 1)
		{
			entries = primaryEntries;
		}
		else if (level == 2)
		{
			entries = secondaryEntries;
		}
		else
		{
			return null;
		}
		
		if (entries == null) return null;
		String [] labels = new String[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			// The label is the code, a dash and the name, e.g. code "A" and name "Main" give
			// "A-Main".
			labels[i] = entries[i].getCode() + "-" + entries[i].getName();
		}
		return labels;
	}
	
	/**
	 * 业务操作端.
	 * 
	 * @return
	 */
	public String getOpStation()
	{
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("op_station");
		}
	}
	
	/**
	 * 获取指定用户号信息节点的值.
	 * 
	 * @param exchangeType 要读取值所属的交易市场.
	 * @param key 要查找的帐号.
	 * @return
	 */
	public String getHolderValue(String exchangeType,String key)
	{
		// Returns null when no holder details were loaded, an empty string when the market has no
		// entries or the account is absent, and otherwise the seat number of the first entry named
		// key.
		if(this.holderDetails==null){
			return null;
		}
		
		if(this.holderDetails.size()<=0){
			return null;
		}
		
		List<NameValue> details = this.holderDetails.get(exchangeType);
		String value = "";
		if(details==null || details.size()<=0){
			return value;
		}
		
		for(int i = 0; i < details.size(); i++)
		{
			NameValue nv = details.get(i);
			if(nv==null){
				continue;
			}else{
				if(nv.getName().equals(key)){
					value = nv.getValue();
					break;
				}
			}
		}
		return value;
		
	}
	/**
	 * 一级登录信息
	 */
	private String account;
	private String accountName;
	
	public String getFundAccount() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("fund_account");
		}
	}

	public void setFundAccount(String fundAccount) {
		// Like the other login setters, this creates clientInfo on first write; the stored value
		// then feeds getPrimaryKeySeed.
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("fund_account", fundAccount);
	}

	public String getPassword() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("password");
		}
	}

	public void setPassword(String password) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("password", password);
	}

	public String getBranchNo() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("branch_no");
		}
	}

	/** Seeds of the user's unique key (main.link.AccountAnalysisUrl): the fund account and its branch, "" when unknown. */
	public String getPrimaryKeySeed() { return getFundAccount() == null ? "" : getFundAccount(); }

	/**
	 * Same empty-string fallback as getPrimaryKeySeed, applied to the branch number.
	 */
	public String getSecondaryKeySeed() { return getBranchNo() == null ? "" : getBranchNo(); }

	public void setBranchNo(String branchNo) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("branch_no", branchNo);
	}

	public String getOpBranchNo() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("op_branch_no");
		}
	}

	public void setOpBranchNo(String opBranchNo) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("op_branch_no", opBranchNo);
	}

	public String getLoginDate() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("login_date");
		}
	}

	public void setLoginDate(String loginDate) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("login_date", loginDate);
	}

	public String getAccountContent() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("account_content");
		}
	}

	public void setAccountContent(String accountContent) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("account_content", accountContent);
	}

	public String getClientId() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("client_id");
		}
	}

	public void setClientId(String clientId) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("client_id", clientId);
	}

	public void setWebClientId(String webClientId) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("web_client_id", webClientId);
	}

	public void setSecondaryEntries(StockFlagConfig[] secondaryEntries) {
		this.secondaryEntries = secondaryEntries;
	}

	public String getCorpRiskLevel() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("corp_risk_level");
		}
	}

	public void setCorpRiskLevel(String corpRiskLevel) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("corp_risk_level", corpRiskLevel);
	}

	public String getCorpRiskLevelName() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("corp_risklevel_name");
		}
	}

	public void setCorpRiskLevelName(String corpRiskLevelName) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("corp_risklevel_name", corpRiskLevelName);
	}

	public void setCorpValidFlag(String corpValidFlag) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("corp_valid_flag", corpValidFlag);
	}
	
	/**
	 * 企业信息是否有效标志
	 * @return
	 */
	public String getCorpValidFlagValue(){
		// Unlike the other getters, this creates an empty map when none exists, so getInfo no
		// longer returns null after a call.
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		return clientInfo.get("corp_valid_flag");
		
	}

	public void setCorpEndDate(String corpEndDate) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		
		this.clientInfo.put("corp_end_date", corpEndDate);
	}

	public String getUserReserveMesg() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("user_reserve_mesg");
		}
	}

	public void setUserReserveMesg(String userReserveMesg) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("user_reserve_mesg", userReserveMesg);
	}

	/**
	 * 上次操作的登录IP
	 */
	public String getLastOpIp() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("last_op_ip");
		}
	}

	public void setLastOpIp(String lastOpIp) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("last_op_ip", lastOpIp);
	}

	/**
	 * 上次操作的MAC地址
	 */
	public String getLastMacAddr() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("last_mac_addr");
		}
	}

	public void setLastMacAddr(String lastMacAddr) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("last_mac_addr", lastMacAddr);
	}

	
	/**
	 * 上次登录IP所在地
	 */
	public String getLastLoginRegion() {
		if(clientInfo==null){
			return null;
		}else{
			return clientInfo.get("last_login_region");
		}
	}

	public void setLastLoginRegion(String lastLoginRegion) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("last_login_region", lastLoginRegion);
	}
	
	public void setSessionNo(String sessionNo) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("SessionNo", sessionNo);
	}
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * 专业投资者标识.
	 * 
	 * @return
	 */
	public String getProfFlag()
	{
		if (clientInfo == null) return null;
		return clientInfo.get("prof_flag");
	}
	
	public void setProfFlag(String flag)
	{
		// Unlike most setters, this does nothing while clientInfo is null, and an empty flag
		// leaves the stored one unchanged.
		if(clientInfo==null){
			return;
		}
		if(!TextUtils.isEmpty(flag)){
			this.clientInfo.put("prof_flag", flag);
		}
	}
	
	public String getOrganFlag(){
		if(clientInfo==null){
			// Returns an empty string, not null, when the map or the key is missing.
			return "";
		}
		if(clientInfo.get("organ_flag")==null){
			return "";
		}
		return clientInfo.get("organ_flag");
	}
	
	

	public boolean isCashRegistered()
	{
		if(clientInfo==null){
			return false;
		}
		// Only the exact string "true" counts; blank, missing or any other value gives false.
		if(CommonUtils.isBlank(clientInfo.get("cash_isreg"))){
			return false;
		}else{
			return clientInfo.get("cash_isreg").equals("true");
		}
	}
	
	public void setCashIsReg(String isReg){
		// Same rules as setProfFlag: no map means no write, and an empty value is not stored.
		if (clientInfo==null) {
			return;
		}
		if (!TextUtils.isEmpty(isReg)) {
			this.clientInfo.put("cash_isreg", isReg);
		}
	}

	public static String encryptValue(String value) {
		return CommonUtils.getRiskLevelName(value);
	}
					
					
	/** 设置二级菜单数据 */
	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList;
	}
					
   /** 获取二级菜单数据 */
	public ArrayList<String> getDataList() {
		return dataList;
	}

	/**
	 * 设置组织相关的信息
	 * @param organFlag
	 */
	public void setOrganFlag(String organFlag) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("organ_flag", organFlag);
	}

	public void setSessionNoCopy(String sessionNo) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		// Writes the same SessionNo key as setSessionNo, so whichever runs last wins.
		this.clientInfo.put("SessionNo", sessionNo);
	}

	/**
	 * 自定义参数1
	 */

	public void setUserParam1(String userParam1) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("UserParam1", userParam1);
	}

	/**
	 * 自定义参数2
	 */
	public void setUserParam2(String userParam2) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("UserParam2", userParam2);
	}

	/**
	 * 自定义参数3
	 */
	public void setUserParam3(String userParam3) {
		if(clientInfo==null){
			clientInfo = new HashMap<String, String>();
		}
		this.clientInfo.put("UserParam3", userParam3);
	}

	public void setExtraData(BizDataPacket extraData) {
		this.extraData = extraData;
	}

	/**
	 * 保存登录额外获得的信息
	 * @return
	 */
	public BizDataPacket getExtraData() {
		return extraData;
	}

	public void putAttribute(String key, Object attribute)
	{
		// The map is created even when the key or value is then rejected; empty keys and null
		// values are never stored.
		if (this.attributes == null)
		{
			this.attributes = new HashMap<String, Object>();
		}
		if (TextUtils.isEmpty(key) || attribute == null) return;
		this.attributes.put(key, attribute);
	}
	
	public Object getAttribute(String key)
	{
		// Null both for a missing key and before any putAttribute.
		if (this.attributes == null || !this.attributes.containsKey(key)) return null;
		return this.attributes.get(key);
	}

	/** Set by the login flow: "1" when the science-board right must be opened at the counter. */
	private String kcbPermissionFlag = "";

	@Override
	public Map<String, String> getAccountRightsMap() {
		// A fresh empty map is returned while no rights are loaded, so writes to it do not reach
		// the session; once rights are loaded, the live map is returned.
		return holderRights == null ? new HashMap<String, String>() : holderRights;
	}

	@Override
	public String getKcbPermissionFlag() {
		return kcbPermissionFlag;
	}

	public void setKcbPermissionFlag(String flag) {
		// Null is stored as an empty string, so getKcbPermissionFlag never returns null.
		this.kcbPermissionFlag = flag == null ? "" : flag;
	}

	/** The session this one was opened from (the normal account of a credit login). */
	@Override
	public ClientSession getLinkedSession() {
		return getPreviousSession();
	}

	// ----- the same data under the names other modules call it by -----

	/** The client information of the login answer; never null. */
	public Map<String, String> getInfoMap() {
		// Returns the live map, so writes by callers change the session info.
		if (clientInfo == null) {
			clientInfo = new HashMap<String, String>();
		}
		return clientInfo;
	}

	/** The client information of the session, read and written by field name. */
	public UserInfo getUserInfo() { return new UserInfo(); }

	/**
	 * A view with no state of its own: each call reads or writes the session's clientInfo, so
	 * every instance from getUserInfo sees the same data.
	 */
	public class UserInfo {
		public String get(String key) { return infoValue(key); }

		public void put(String key, String value) { putInfo(key, value); }

		/** client_type of the login answer as a number (0 when absent). */
		public int getUserType() { return parse(getClientType()); }

		/** The client may trade on the STAR market: one of its holder accounts carries the right "O" (KcbSignDialog adds it on signing). */
		public boolean isTradeAllowed() {
			// Rights come from getAccountRightsMap, which only loadHoldersFromRightsQuery and
			// loadHoldersFromAgreementQuery fill; before either runs the map is empty and the
			// answer is false.
			for (String rights : getAccountRightsMap().values()) {
				if (rights != null && rights.contains("O")) return true;
			}
			return false;
		}
	}

	/** A plain (not credit, margin or option) trade account. */
	public boolean isNormalTrade() { return !isCredit() && !isMargin() && !isOption(); }

	public boolean isFuturesAccount() { return accountType != null && accountType.getType() == 2; }
	public boolean isPbox() { return accountType != null && accountType.isPboxStock(); }

	// Values of the login answer kept in the client information map.
	public void setRiskFlag(String v) { putInfo("risk_flag", v); }
	public void setRiskValidDate(String v) { putInfo("risk_valid_date", v); }
	public void setRiskTestStatus(String v) { putInfo("risk_test_status", v); }
	public void setNewWalletStatus(String v) { putInfo("new_wallet_status", v); }
	public void setAccountStatus(String v) { putInfo("account_status", v); }
	public void setAccountRight(String v) { putInfo("account_right", v); }
	public void setContentType(String v) { putInfo("content_type", v); }
	public void setAccountLabel(String v) { putInfo("account_label", v); }
	public void setReservedInfo(String v) { putInfo("reserved_info", v); }
	public void setMoneyType(String v) { putInfo("money_type", v); }
	public void setOldClientId(String v) { putInfo("old_client_id", v); }

	/** Fields of the login answer / suitability data read from the client information map (null when absent). */
	public String getReviewStatus() { return infoValue("review_status"); }
	public String getContractSerialNo() { return infoValue("contract_serial_no"); }
	public String getCustCode() { return infoValue("cust_code"); }
	/** fund_account_type of the login answer (1 = corporate account). */
	public String getFundAccountType() { return infoValue("fund_account_type"); }

	/**
	 * Null-safe read of clientInfo shared by the getters at the end of the class and by the view
	 * classes.
	 */
	private String infoValue(String key) { return clientInfo == null ? null : clientInfo.get(key); }

	/** "1" in the session info field stock_query_detail: stock code lookups use the detailed query. */
	public boolean useDetailStockQuery() { return "1".equals(infoValue("stock_query_detail")); }

	/** "1" in the session info field show_hold_count: the money rows show the holding count. */
	public boolean isShowHoldCount() { return "1".equals(infoValue("show_hold_count")); }

	/** "1" in the session info field pre_entry_page: trade functions open through the middle page first. */
	public boolean needsPreEntryPage() { return "1".equals(infoValue("pre_entry_page")); }

	/** Op-station rights by "branch_clientAccount", as the rights check keeps them for this session. */
	private final Map<String, String> opStationMap = new HashMap<String, String>();

	/**
	 * Returns the map itself, so entries a caller adds stay with this session.
	 */
	public Map<String, String> getOpStationMap() { return opStationMap; }

	/** The client-info answer (415): its first row joins the session info. */
	public void setClientInfo(TradeBusiness clientInfoQuery) { putRow(clientInfoQuery); }

	/** The security-verify answer: its first row joins the session info. */
	public void setSecurityVerify(TradeBusiness securityVerify) { putRow(securityVerify); }

	private void putRow(TradeBusiness answer) {
		// Copies only the first row. Each non-null column is stored under its column name,
		// overwriting any earlier value, while null columns leave existing values in place.
		com.wellebex.armo.t2sdk.common.data.dataset.Dataset ds = answer.getDataset();
		if (ds == null) return;
		ds.beforeFirst();
		// An answer with no rows changes nothing.
		if (!ds.next()) return;
		// Columns are numbered from 1 up to getColumnCount inclusive.
		for (int c = 1; c <= ds.getColumnCount(); c++) {
			String v = ds.getString(c);
			if (v != null) putInfo(ds.getColumnName(c), v);
		}
	}

	/** The entrust-property settings of the session info (entrust_prop_mode, entrust_prop_flag). */
	public TradeConfig getTradeConfig() { return new TradeConfig(); }

	/**
	 * Like UserInfo, a stateless view that re-reads clientInfo on every call, so values stored
	 * after getTradeConfig are still seen.
	 */
	public class TradeConfig {
		public int getEntrustPropMode() { return parse(infoValue("entrust_prop_mode")); }

		public int getEntrustPropFlag() { return parse(infoValue("entrust_prop_flag")); }

		/** bank_transfer_type: how bank transfers are made (1 = plain transfer). */
		public int getBankTransferType() { return parse(infoValue("bank_transfer_type")); }

		/** debit_type: how margin contract debts are repaid. */
		public int getDebitType() { return parse(infoValue("debit_type")); }

		/** sub_system_type: the counter sub-system the session's packets go to. */
		public int getSubSystemType() { return parse(infoValue("sub_system_type")); }

		/** withdraw_type: which cancel request the session uses (1 the 304 cancel, 3 the 13004 one). */
		public int getWithdrawType() { return parse(infoValue("withdraw_type")); }
	}

	/** The margin settings of the session info. */
	public MarginConfig getMarginConfig() { return new MarginConfig(); }

	/**
	 * Same stateless view pattern as TradeConfig.
	 */
	public class MarginConfig {
		/** contract_apply_mode: how margin contracts are applied for (3 = from the app). */
		public int getContractApplyMode() { return parse(infoValue("contract_apply_mode")); }
	}

	/** The counter system of the session info. */
	public TradeSysInfo getTradeSysInfo() { return new TradeSysInfo(); }

	/**
	 * Same stateless view pattern as TradeConfig.
	 */
	public class TradeSysInfo {
		/** sys_type: the counter system type. */
		public int getSysType() { return parse(infoValue("sys_type")); }
	}

	/** The agreement status answer, null until it is loaded (loadHoldersFromAgreementQuery). */
	private AgreementStatusQueryRequest agreementStatus;

	public AgreementStatusQueryRequest getAgreementStatus() { return agreementStatus; }

	/**
	 * One handler per session, created with it and never replaced.
	 */
	private final PopupMessageHandler popupMessageHandler = new PopupMessageHandler();

	/** The handler that shows the popup message of an answer. */
	public PopupMessageHandler getPopupMessageHandler() { return popupMessageHandler; }

	private static int parse(String v) {
		try {
			// Trims before parsing, e.g. " 3 " gives 3; null or non-numeric text such as "3a"
			// gives 0, so an absent field and a stored 0 look the same.
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
