package com.wellebex.home.mvvm;

import android.arch.lifecycle.MutableLiveData;

/**
 * Declares no members of its own. All behaviour is inherited from MutableLiveData.
 */
public class HsLiveData<T> extends MutableLiveData<T> {
}
