package com.wellebex.widget.pickerview;

import android.view.View;

/** Sets up a picker's custom layout (its buttons) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
