/*
 * Wraps a list of MagicalWaveModel rows as a ViewModel; setModels stores the given list as is, and
 * getSize reports zero while it is unset.
 */
package com.wellebex.quote.base.model.magicwave;

import com.wellebex.quote.base.model.ViewModel;

import java.util.ArrayList;

public class MagicalWaveViewModel extends ViewModel {

	private ArrayList<MagicalWaveModel> models;
	public ArrayList<MagicalWaveModel> getModels() {
		return models;
	}
	public void setModels(ArrayList<MagicalWaveModel> models) {
		this.models = models;
	}
	public int getSize(){
		return models == null ? 0 : models.size();
	}
}
