/*
 * Click handler for trade entry points. It reads tradeType from a Bundle set as the clicked view's
 * tag and uses it to choose a session and screen. If the local login flag is set, it opens a trade
 * screen directly. Otherwise it reports through the OnTradeClick callback whether a login is still
 * needed.
 */
package com.wellebex.winner.trade.inter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class TradeOnClickListener implements View.OnClickListener{
    /**
     * Null when the no-argument constructor is used; in that case the not-logged-in path does
     * nothing.
     */
    private OnTradeClick onTradeClickListener;

    public TradeOnClickListener(OnTradeClick onTradeClick) {
        onTradeClickListener = onTradeClick;
    }

    public TradeOnClickListener() {
    }
    public void navigateToTrade(Context context, Bundle tag) {
        // Bundle.getInt returns 0 when the key is missing, so a tag without tradeType is treated
        // as type 0.
        final int tradeType = tag.getInt("tradeType");
        if(ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("next_activity_id", "1-21-1");
            // Both routes carry tradeType and the same next_activity_id; the user_active_mode
            // preference chooses the activity, with "1-875" for value 1 and "1-3" for any other
            // value.
            if(ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1){
                ActivityRouter.openActivity(context, "1-875", intent);
            } else {
                ActivityRouter.openActivity(context, "1-3", intent);
            }
        } else {
            ClientSession currentSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            // If the current session already matches the type, the callback gets needLogin false
            // without changing sessions.
            if (currentSession != null && currentSession.getAccountTypeValue().getType() == tradeType) {
                if (onTradeClickListener != null) {
                    onTradeClickListener.onTradeClick(context, tag, false);
                }
                return;
            }

            // The first stored session of the requested type becomes current. Only when no session
            // of that type exists does the callback get needLogin true.
            for (ClientSession session : ConfigManager2.getInstance().getSessionManager().getSessions()) {
                if (session.getAccountTypeValue().getType() == tradeType) {
                    ConfigManager2.getInstance().getSessionManager().setCurrentSession(session);
                    if (onTradeClickListener != null) {
                        onTradeClickListener.onTradeClick(context, tag, false);
                    }
                    return;
                }
            }

            if (onTradeClickListener != null) {
                onTradeClickListener.onTradeClick(context, tag, true);
            }
        }

    }
    public interface OnTradeClick {
        void onTradeClick(Context context, Bundle tag, boolean needLogin);
    }

    @Override
    public void onClick(View view) {

        // The view's tag must be a Bundle, or this cast throws ClassCastException.
        Bundle tag = (Bundle) view.getTag();
        navigateToTrade(view.getContext(),tag);
    }


}
