/*
 * Presets the query date range to the initial date stored in the current client session, once the
 * base start has picked the query business. The "init_date" value is read as an eight-digit
 * year-month-day string. If there is no session or the string does not parse, today is used. Both
 * the begin and end dates get the same day.
 */
package com.wellebex.winner.trade.biz.query.sx;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 *   以上一会话的初始化日期作为默认查询日期
 */
public class InitDatePresenter extends QueryPresenter {

    @Override
    public void start(String activityId) {
        // Runs the base start first, so the query business and date selector are set before the
        // dates.
        super.start(activityId);

        Calendar initDate = null;
        ClientSession preSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (preSession != null) {
            String date = preSession.getInfo().get("init_date");
            try {
                DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Date dt = df.parse(date);
                initDate = Calendar.getInstance(Locale.CHINA);
                initDate.setTime(dt);
            } catch (ParseException e) {
                // A value that does not parse falls back to today rather than leaving the range
                // unset.
                initDate = Calendar.getInstance(Locale.CHINA);
            }
        } else {
            initDate = Calendar.getInstance(Locale.CHINA);
        }
        // Begin and end point to one Calendar, giving a one-day range.
        view.setSearchDate(initDate, initDate);
    }
}
