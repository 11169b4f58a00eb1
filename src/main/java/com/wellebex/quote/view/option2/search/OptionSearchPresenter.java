/*
 * Fills the option search screen's pickers and runs searches for it, acting between a view and a
 * data source passed in at construction. init loads the saved comma-separated bourse list into one
 * picker, then requests option objects and, only once they arrive, requests dates for all their
 * codes, so the date picker is filled after the object picker. requestOptionSearch forwards the
 * user's criteria and hands the results to the view. The watch-list checks go straight to
 * MyStockManager.
 */
package com.wellebex.quote.view.option2.search;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.quote.view.option.OptionDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSearchPresenter implements OptionSearchContract.Presenter{

    private OptionSearchContract.View view;
    private OptionSearchDataSource dataSource;

    public OptionSearchPresenter(OptionSearchContract.View view, OptionSearchDataSource dataSource){
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void init() {
        List<String> tempSaList;
        // A blank value yields an empty picker, "A,B" splits into [A, B], and a value with no
        // comma becomes a one-element list.
        String temp = ConfigManager2.getInstance().getPreferences().getString("option_search_bourse");
        if (CommonUtils.isBlank(temp)) {
            tempSaList = new ArrayList<>();
        } else if (temp.contains(",")) {
            tempSaList = new ArrayList<>(Arrays.asList(temp.split(",")));
        } else {
            tempSaList = new ArrayList<>();
            tempSaList.add(temp);
        }
        view.setBoursePickerViewData(tempSaList);

        // The date request is nested in this callback because it needs the returned object codes,
        // so dates are never requested before objects arrive.
        dataSource.requestOptionObject(null, (short) 0, (short) 50, -1, (byte) 1, new OptionSearchDataSource.OptionObjectCallback() {
            @Override
            public void onObjectSuccess(List<Stock> result) {
                StringBuilder nameBuilder = new StringBuilder();
                // Codes X and Y build "X,Y," and the trailing comma is trimmed below to "X,Y". An
                // empty result leaves the builder empty, so neither picker is touched and no date
                // request is made.
                for (Stock stock : result) {
                    nameBuilder.append(stock.getCode());
                    nameBuilder.append(",");
                }
                if (nameBuilder.length() > 0) {
                    String temp = nameBuilder.toString();
                    if (temp.endsWith(",")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                    view.setObjectPickerViewData(result);
                    dataSource.requestOptionDate(temp, new OptionSearchDataSource.OptionDateCallback() {
                        @Override
                        public void onDateSuccess(List<OptionDate> result) {
                            view.setDatePickerViewData(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void requestOptionSearch(int type, String object, String date, String exercisePrice, String bourse) {

        dataSource.requestOptionSearch(type, object, date, exercisePrice, bourse, new OptionSearchDataSource.OptionSearchCallback() {
            @Override
            public void onSearchSuccess(List<Stock> result) {
                view.showSearchResultList(result);
            }
        });
    }

    @Override
    public boolean isExistMyStock(CodeInfo codeInfo) {
        return MyStockManager.hasMyStock(codeInfo);
    }

    @Override
    public boolean addMyStock(CodeInfo codeInfo) {
        return MyStockManager.addMyStock(codeInfo);
    }
}
