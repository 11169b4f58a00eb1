/*
 * Wraps the watchlist view and ties it to the shared quote header passed in by the caller. Calls
 * go out from the list to the header: an empty-list click opens the header's search, and mode
 * switches set the header's hold-eye mode or its edit buttons. Calls come back from the header as
 * EventBus messages whose action string opens or closes the eyes or cancels sorting. The page
 * registers with EventBus on resume and unregisters on pause, so these messages only reach the
 * list while the page is shown.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.common.event.EventMessage;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.view.EmptyViewListener;
import com.wellebex.mystock.view.MyStockChangeInterface;
import com.wellebex.mystock.view.MyStockView;
import com.wellebex.quote.view.head.QuoteHeadViewForht;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyStockPage extends TimerTabPage {
    private LinearLayout contentLayout;
    private MyStockView myStockView;
    private QuoteHeadViewForht quoteHeadView;

    public MyStockPage(Context context, TabViewPagerController controller, QuoteHeadViewForht quoteHeadView) {
        super(context, controller);
        // The header is owned by the caller and shared; this page only calls into it and never
        // creates or releases it.
        this.quoteHeadView = quoteHeadView;
    }

    @Override
    protected void initContent() {
        inflate(getContext(), R.layout.view_vertical, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        myStockView = new MyStockView(getContext(), "", null);
        myStockView.setEmptyViewListener(new EmptyViewListener() {
            @Override
            public void onEmptyViewClick() {
                quoteHeadView.openSearch();
            }
        });
        myStockView.setMyStockChangeInterface(new MyStockChangeInterface() {

            @Override
            public void changeToMystock() {
                // Leaving hold mode turns the header's hold-eye mode off, and changeToHold below
                // turns it on.
                quoteHeadView.setHoldEyeMode(false);
            }

            @Override
            public void changeToHold() {
                quoteHeadView.setHoldEyeMode(true);
            }

            @Override
            public void changeToSort(final boolean b) {
                // Sort mode toggles the header's edit buttons. The list's rows call this while this page (its
                // content wraps the list) measures them, after the header was measured: the change waits for
                // the next frame, which lays the shown button out.
                quoteHeadView.post(new Runnable() {
                    @Override
                    public void run() {
                        quoteHeadView.updateEditButtons(b);
                    }
                });
            }
        });
        contentLayout.addView(myStockView.getView());
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onPageResume(){
        super.onPageResume();
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // resume from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myStockView.onResume();
    }

    @Override
    protected void onPagePause(){
        super.onPagePause();
        EventBus.getDefault().unregister(this);
        myStockView.onPause();
    }

    @Override
    protected void onRefreshDue() {

    }

    /**
     * Receives every object posted on the default bus; anything that is not an EventMessage, or
     * carries an action other than the three below, is ignored.
     */
    @Subscribe
    public void handlerEvnet(Object event) {
        if (event != null && event instanceof EventMessage) {
            EventMessage m = (EventMessage) event;
            if ("mystock_hold_eye_open".equals(m.getAction())) {
                // "open" maps to closeEyes(false) and "close" to closeEyes(true): the flag says
                // whether the eyes are closed.
                myStockView.closeEyes(false);
            } else if ("mystock_hold_eye_close".equals(m.getAction())) {
                myStockView.closeEyes(true);
            } else if ("mystock_sort_cancel".equals(m.getAction())) {
                myStockView.cancelSort();
            }
        }
    }

    @Override
    public void onSkinChanged() {
        SkinManager.getInstance().registerActivity(this);
    }
}
