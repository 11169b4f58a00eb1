/*
 * Base AndroidViewModel that calls init from its constructor, so an override runs before the
 * subclass's own field initializers.
 */
package com.wellebex.home.mvvm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class HsViewModel extends AndroidViewModel {
    public HsViewModel(@NonNull Application application) {
        super(application);
        init();
    }

    /**
     * Hook for subclasses, called from the constructor.
     */
    protected void init() {
    }
    
}
