/*
 * Contract for a swappable page component: it takes a Bundle, hands out its root View, follows
 * resume and pause, accepts two listeners, and answers skin, sort-cancel and closeEyes calls.
 */
package com.wellebex.mystock.view;

import android.os.Bundle;
import android.view.View;

public interface HTMyStockDelgate {
    public void setBundle(Bundle b);
    public View getView();
    public void onResume();
    public void onPause();
    public void setMyStockChangeInterface(MyStockChangeInterface myStockChangeInterface);
    public void setEmptyViewListener(EmptyViewListener emptyViewListener);
    public void skinChanged();
    public boolean cancelSort();

    void closeEyes(boolean isOpen);
}
