package com.wellebex.home.mvvm;

import android.arch.lifecycle.f;

/**
 * Declares no members of its own. All behaviour is inherited from f.
 */
public class HsLiveData<T> extends f<T> {
}
