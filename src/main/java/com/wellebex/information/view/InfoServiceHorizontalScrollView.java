/*
 * Builds a table of toggle buttons, one per service, in one or two rows. Each click posts a
 * Message carrying that service to the supplied handler. setHandler must be called before
 * setInfoServiceList, because buildButtons posts its work through that handler and a null handler
 * fails there. The button chosen last is the only one left checked, and the first button is
 * selected on each rebuild.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_information.R;
import com.wellebex.information.model.InfoServiceData;

import java.util.ArrayList;

/**
 * Class Description 资讯tab按钮
 */
public class InfoServiceHorizontalScrollView extends TableLayout {

	private Context context;

	/**
	 * handler
	 */
	private Handler messageHandler;
	
	/**
	 * 资讯类型列表
	 */
	private ArrayList<InfoServiceData> serviceList;
	
	/**
	 * 当前选中的toggle按钮
	 */
	private ToggleButton currentSelectToggleButton;
	
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public InfoServiceHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 设置handler
	 * @param messageHandler
	 */
	public void setHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}
	
	/**
	 * 设置要显示的服务列表
	 * @param serviceList
	 */
	public void setInfoServiceList(ArrayList<InfoServiceData> serviceList) {
		this.serviceList = serviceList;
		buildButtons();
	}
	
	/**
	 * 按钮点击监听
	 */
	private OnClickListener buttonClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if (view instanceof Button) {
				// buildButtons sets each button's id to its list index, so the id maps straight
				// back to the service.
				int index = view.getId();
				if (index >= 0 && serviceList != null && index < serviceList.size()) {
					if (messageHandler != null) {
						Message msgObj = new Message();
						// The message carries the clicked InfoServiceData in obj.
						msgObj.what = 99999;
						msgObj.obj = serviceList.get(index);
						messageHandler.sendMessage(msgObj);
					}
					
				}
				// Selection changes even when no handler is set or the index is out of range.
				setCurrentServiceButton((Button)view);
			}

		}
	};
	
	/**
	 * 根据菜单设置按钮文字
	 */
	private void buildButtons() {
		// The table is rebuilt on the handler's thread; an empty or null list leaves the existing
		// buttons in place.
		messageHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (serviceList == null || serviceList.size() <= 0) {
					return;
				}
				removeAllViews();
				int len = serviceList.size();
				TableRow topTableRow = new TableRow(context);
				addView(topTableRow);
				TableRow bottomTableRow = null;
				// A second row is added only for more than 4 services.
				if (len > 4) {
					bottomTableRow = new TableRow(context);
					addView(bottomTableRow);
				}
				TableRow.LayoutParams topLayoutParams;
				if (len > 8) {
					// With more than 8 buttons, each is a quarter of 90% of the screen width. On a
					// 1080-pixel screen that is 1080 * 9 / 10 / 4 = 243 pixels, against 270
					// otherwise.
					topLayoutParams = new TableRow.LayoutParams(CommonUtils.getScreenWidth() * 9 / 10 / 4, LayoutParams.WRAP_CONTENT);
				} else {
					topLayoutParams = new TableRow.LayoutParams(CommonUtils.getScreenWidth() / 4, LayoutParams.WRAP_CONTENT);
				}				
				for (int i = 0; i < len; i++) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_info_service_button, null);
					layout.setLayoutParams(topLayoutParams);
					ToggleButton currentButton = (ToggleButton) layout.findViewById(R.id.item_info_service_button);
					InfoServiceData data = serviceList.get(i);
					currentButton.setId(i);
					currentButton.setTag(data.getServiceNo());
					currentButton.setText(data.getName());
					currentButton.setTextOn(data.getName());
					currentButton.setTextOff(data.getName());
					currentButton.setChecked(false);
					currentButton.setOnClickListener(buttonClickListener);
					// With 6 services, (6 + 1) / 2 = 3, but i < 4 keeps buttons 0 to 3 on top and
					// puts 4 and 5 below. With 9 services, buttons 0 to 4 go on top. With 4 or
					// fewer, every button goes on top and the missing bottom row is never used.
					if (i < (len+1) / 2 || i < 4) {
						topTableRow.addView(layout);
					} else {
						bottomTableRow.addView(layout);
					}
					if (i == 0) {
						// The first button is selected without posting a message.
						setCurrentServiceButton(currentButton);
					}

				}
				
				
			}
		});
		
	}
	
	
	/**
	 * 设置当前选中的按钮
	 * @param button 选中的按钮
	 */
	private void setCurrentServiceButton(Button button) {
		if (button == null) {
			return;
		}
		button.setBackgroundResource(R.drawable.info_first_servie_button_select);
		// The previously chosen button is unchecked so only the new one stays checked. The cast
		// below relies on every button here being a ToggleButton.
		if (currentSelectToggleButton != null) {
			currentSelectToggleButton.setChecked(false);
		}
		currentSelectToggleButton = (ToggleButton) button;
		currentSelectToggleButton.setChecked(true);
	}
	
	public ArrayList<InfoServiceData> getInfoServiceList () {
		return serviceList;
	}
	

}
