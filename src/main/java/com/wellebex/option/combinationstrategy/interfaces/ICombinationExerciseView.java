/*
 * Callbacks for a combination exercise screen: one for a generic request result, one to show an
 * exercise info reply, and one for related combination data.
 */
package com.wellebex.option.combinationstrategy.interfaces;

import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionBaseRequest;

public interface ICombinationExerciseView {
	
	
	public void showResult(OptionBaseRequest result);

	/**
	 * 显示组合行权
	 * 
	 * @param response
	 */
	public void showCombinationExerciseView(ExerciseInfoQuery response);
	
	public void setCombinationExerciseAbout(OptionBaseRequest response);

}
