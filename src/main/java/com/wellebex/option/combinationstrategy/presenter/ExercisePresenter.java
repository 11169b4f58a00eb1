/*
 * Drives combination exercise. It queries exercise info, asks for exercise details of a pair of
 * option codes, and submits the exercise, each through one callback that forwards the reply to the
 * view by function id. The exchange type given at construction goes into every request.
 */
package com.wellebex.option.combinationstrategy.presenter;

import android.content.Context;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionBaseRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.option.combinationstrategy.interfaces.ICombinationExerciseView;

public class ExercisePresenter {

	private String exchangeType;

	private ICombinationExerciseView view;

	@SuppressWarnings("unused")
	private Context context;

	public ExercisePresenter(String exchangeType, ICombinationExerciseView view, Context context) {
		this.exchangeType = exchangeType;
		this.view = view;
		this.context = context;
	}

	/**
	 * 9123 and 28913 replies reach the view directly, while 28911 results are posted through
	 * post().
	 */
	protected NetworkEventHandler callback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			int functionId = event.getFunctionId();
			if (functionId == 9123) {//查询行权信息
				ExerciseInfoQuery packet = new ExerciseInfoQuery(event.getMessageBody());
				view.showCombinationExerciseView(packet);
			} else if (functionId == 28913) {
				final OptionBaseRequest request = new OptionBaseRequest(event.getMessageBody());
				view.setCombinationExerciseAbout(request);
			} else if (functionId == 28911) {//组合行权
				final OptionBaseRequest request = new OptionBaseRequest(event.getMessageBody());
				post(new Runnable() {
					@Override
					public void run() {
						view.showResult(request);
					}
				});
			}
		}

		@Override
		public void error(final INetworkEvent event) {
			super.error(event);
			if (28913 == event.getFunctionId()) {
				post(new Runnable() {
					@Override
					public void run() {
						view.setCombinationExerciseAbout(new OptionBaseRequest(event.getMessageBody()));
					}
				});
			}
		}

		@Override
		public void errorResult() {

		}
	};

	/**
	 * Sets the exchange type through setExchangeType and uses plain sendRequest, unlike
	 * CombinationPresenter's queryExerciseInfo.
	 */
	public void queryExerciseInfo() {
		ExerciseInfoQuery query = new ExerciseInfoQuery();
		query.setExchangeType(exchangeType);
		RequestHelper.sendRequest(query, callback);
	}

	/**
	 * The reply or its error returns to setCombinationExerciseAbout.
	 */
	public void queryExerciseAbout(String firstOptionCode, String secondOptionCode) {
		OptionBaseRequest request = new OptionBaseRequest(28913);
		request.insertString("exchange_type", exchangeType);
		request.insertString("first_option_code", firstOptionCode);
		request.insertString("second_option_code", secondOptionCode);
		RequestHelper.sendRequest(request, callback);

	}

	/**
	 * The 28911 result is posted to view.showResult; an error for it reaches only super.error.
	 */
	public void submitExercise(String firstOptionCode, String secondOptionCode,
							   String entrustAmount) {
		OptionBaseRequest request = new OptionBaseRequest(28911);
		request.insertString("exchange_type", exchangeType);
		request.insertString("entrust_amount", entrustAmount);
		request.insertString("first_option_code", firstOptionCode);
		request.insertString("second_option_code", secondOptionCode);
		RequestHelper.sendRequest(request, callback);
	}
}
