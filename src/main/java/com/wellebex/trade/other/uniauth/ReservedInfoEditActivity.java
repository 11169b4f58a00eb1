/*
 * Lets the user replace the reserved message of the current session. The page shows the session's
 * current message; the OK button sends the edited text, and when resultHandler's hsHandleMessage
 * runs, the session is updated and, after the user confirms, the shown message is replaced and the
 * input cleared. newReservedInfo carries the sent text from the click to that handler. The info
 * button opens a dialog whose WebView renders stored help text that applyFontScale turns into
 * HTML.
 */
package com.wellebex.trade.other.uniauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ReservedInfoEditActivity extends AbstractTradeActivity {
	
	private EditText modifyMessageEdit;
	private Button okButton;
	private Button infoButton;
	private TextView currentMessageView;
	
	/**
	 * Fetched at init and fetched again on click if still null; resultHandler writes the new
	 * message back into this session object.
	 */
	private ClientSession userInfo;
	/**
	 * Holds the text of the latest OK click; resultHandler reads it to update both the session and
	 * the shown message.
	 */
	private String newReservedInfo;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_safety_modify_reserve, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		
		
		currentMessageView = (TextView) findViewById(R.id.current_message_tv);
		modifyMessageEdit = (EditText) findViewById(R.id.modify_message_et);
		okButton = (Button) findViewById(R.id.ok_button);
		infoButton = (Button) findViewById(R.id.info);
		okButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);
		
		userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String reservedInfo = userInfo.getUserReserveMesg();
		currentMessageView.setText(reservedInfo);
	}
	
	private Handler resultHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(android.os.Message msg) {
			// The session is updated as soon as the reply arrives, while the shown text and the
			// input change only when the user closes the success dialog.
			dismissProgressDialog();
			userInfo.setUserReserveMesg(newReservedInfo);
			DialogHelper.showMessageWithListener(ReservedInfoEditActivity.this, "预留信息修改成功!", new OnDialogClickListener() {
				
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					currentMessageView.setText(newReservedInfo);
					modifyMessageEdit.setText("");
					dialog.dismiss();
				}
			});
		};
		
		@Override
		public void errorResult() {
			dismissProgressDialog();
		};
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final int vid = v.getId();
			if(vid == R.id.ok_button) {
				if(userInfo == null) {
					userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
				}
				newReservedInfo = modifyMessageEdit.getText().toString();
				ProductType accountType = userInfo.getAccountTypeValue();
				// Empty input stops here with a message, before the progress dialog appears or any
				// request is sent.
				if(TextUtils.isEmpty(newReservedInfo)) {
					DialogHelper.showMessage(ReservedInfoEditActivity.this, "预留信息不能为空!");
					return;
				}
				showProgressDialog();
				// Account type 3 sends request type 112 and any other type sends 103, the same
				// type 3 to 112 pairing NetVoteDetailActivity uses for its sub-system number.
				int requestType = 3 == accountType.getType() ? 112 : 103;
				TradeRequests.sendReserve(newReservedInfo, resultHandler, requestType);
			}else if(vid == R.id.info) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ReservedInfoEditActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.webview_only, null);
				WebView webview = (WebView) contentView.findViewById(R.id.container); 
				// The page is loaded before the dialog is built, so the content is already in the
				// view when the dialog shows.
				webview.loadData(applyFontScale(), "text/html; charset=utf-8", null);
				
				builder.setTitle("提示说明");
				builder.setView(contentView);
				AlertDialog exitDialog = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				exitDialog.show();
			}
		}
	};
	
	/**
	 * Builds a whole HTML page: a fixed head defining the title and content styles, one div per
	 * line of the stored trade_safe_info preference, then the closing body and html tags.
	 */
	private String applyFontScale() {
		String head = "<html>" +
				"<head>" +
				"<meta charset=\"utf-8\" />"+
				"<style type=\"text/css\">" +
				".title {background:gray;font-size:15px;WORD-BREAK:break-all}" +
				".content{font-size:15px;WORD-BREAK:break-all}" +
				"</style>" +
				"</head>"+
				"<body>";
		
		String content = ConfigManager2.getInstance().getPreferences().getString("trade_safe_info");
		
		
		
		BufferedReader br;
		StringBuilder builder = new StringBuilder();
		String tempString;
		try {
			// Splits the stored text into lines. A line starting with 答 after trimming becomes an
			// indented "content" div; every other line becomes a "title" div. For example, "问 X\n答
			// Y" gives a title div, then a content div prefixed by four &nbsp;.
			br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes("utf-8"))));
			
			String cssClass = "";
			while((tempString = br.readLine()) != null) {
				if (tempString.trim().startsWith("答")) {
					cssClass = "\"content\"";
					tempString = "&nbsp;&nbsp;&nbsp;&nbsp;" + tempString;
				} else {
					cssClass = "\"title\"";
				}
				builder.append("<div class="+ cssClass + ">").append(tempString).append("</div>");
			}
			
		} catch (UnsupportedEncodingException e) {
			// After an encoding or read error the divs built so far are kept, and the page is
			// still closed and returned.
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (IOException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
		builder.append("</body></html>");
		return head + builder.toString();
	}
}
