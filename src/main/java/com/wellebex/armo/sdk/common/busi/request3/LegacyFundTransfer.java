package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银证同步转帐<br>
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="500"/>
   <table cellspacing="1">
    <tr>
     <td class="td_line"><strong>序号</strong></td>
     <td class="td_line"><strong>字段标识</strong></td>
     <td class="td_line"><strong>字段名称</strong></td>
     <td class="td_line"><strong>字段说明</strong></td>
    </tr>
    <tr>
     <td>1</td>
     <td>ReqBodySet</td>
     <td>请求参数</td>
    </tr>
    <tr>
     <td></td>
     <td>branch_no</td>
     <td>营业部代码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>fund_account</td>
     <td>资金帐号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bank_account</td>
     <td>银行帐号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>transfer_direction</td>
     <td>转帐方向</td>
     <td>0=转帐  1=冲正</td>
    </tr>
    <tr>
     <td></td>
     <td>occur_balance</td>
     <td>发生金额</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>money_type</td>
     <td>币种</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>fund_password</td>
     <td>资金密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bank_password</td>
     <td>银行密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bank_no</td>
     <td>银行号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_branch_no</td>
     <td>操作营业部</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_entrust_way</td>
     <td>委托方式</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_station</td>
     <td>站点地址</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>entrust_safety</td>
     <td>委托属性</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>branch_no</td>
     <td>营业部代码</td>
     <td>无</td>
    </tr>
   </table>

 * 服务器返回的数据如下：<br>
 
 <div ><table cellspacing="1" >
    <tr>
     <td class="td_line"><strong>序号</strong></td>
     <td class="td_line"><strong>字段标识</strong></td>
     <td class="td_line"><strong>字段名称</strong></td>
     <td class="td_line"><strong>字段说明</strong></td>
    </tr>
    <tr>
     <td>1</td>
     <td>AnsBodySet</td>
     <td>返回数据集合</td>
    </tr>
    <tr>

     <td></td>
     <td>error_info</td>
     <td>错误信息</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>other_serial_no</td>
     <td>其它序号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>occur_time</td>
     <td>转帐时间</td>
     <td>无</td>
    </tr>
   </table>
   </div>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info
 * 字段值

 */






@Deprecated
public class LegacyFundTransfer  extends TradeBusiness{
	
	/**
	 * Deprecated. The two-argument base constructor receives 103 ahead of function id 500, while
	 * FundTransferRequest passes 500 alone.
	 */
	public LegacyFundTransfer() {
		super(103, 500);
	}
	
	/**
	 * The base constructor reads data first. The id is then set to 500, so the final id is 500
	 * whatever data carried.
	 */
	public LegacyFundTransfer(byte[] data) {
		super(data);
		this.setFunctionId(500);
	}
	
	/**
	 * 设置	必填	资金帐号
	 * @param value 资金帐号
	 */
	@Override
	public void setFundAccount(String value){
		// Setters in this class write with insertString, not the addColumn, appendRow,
		// updateString sequence of the newer request classes. With a null dataset the value is
		// dropped without any error.
		if(dataset!=null){
			dataset.insertString("fund_account", value);
		}
	}

	/**
	 * 设置 	必填	转帐方向
	 * @param value 转帐方向 0=转帐  1=冲正
	 */
	public void setTransferDirection(String value){
		// The class table lists 0 as transfer and 1 as reversal. The value is passed through as
		// text without a check.
		if(dataset!=null){
			dataset.insertString("transfer_direction", value);
		}
	}
	/**
	 * 设置	必填	发生金额
	 * @param value 发生金额
	 */
	public void setOccurBalance(String value){
		if(dataset!=null){
			// The amount goes in as the caller's text unchanged. Nothing here checks that it is
			// numeric or positive.
			dataset.insertString("occur_balance", value);
		}
	}
	/**
	 * 设置	必填	币种
	 * @param value 币种
	 */
	public void setMoneyType(String value){
		if(dataset!=null){
			dataset.insertString("money_type", value);
		}
	}

	
	/**
	 * 设置	必填	资金密码
	 * @param value 资金密码
	 */
	public void setFundPassword(String value){
		if(dataset!=null){
			// The fund password is stored as a plain string under fund_password, separate from
			// bank_password.
			dataset.insertString("fund_password", value);
		}
	}
	
	/**
	 * 设置	必填	银行密码
	 * @param value 银行密码
	 */
	public void setBankPassword(String value){
		if(dataset!=null){
			dataset.insertString("bank_password", value);
		}
	}
	
	/**
	 * 设置	必填	银行号
	 * @param value 银行号
	 */
	public void setBankNo(String value){
		if(dataset!=null){
			dataset.insertString("bank_no", value);
		}
	}
	
	/**
	 * 设置	必填	银行帐号
	 * @param value 银行帐号
	 */
	public void setBankAccount(String value){
		if(dataset!=null){
			dataset.insertString("bank_account", value);
		}
	}
	

	public void setEntrustId(String value) {
		insertString("entrust_id", value);
	}

	/** The amount to transfer: the occur_balance field, as setOccurBalance. */
	public void setTransferAmount(String value) {
		insertString("occur_balance", value);
	}
}
