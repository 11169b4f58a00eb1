/*
 * Screen for choosing which quote columns the saved-stock list shows and in what order, backed by
 * MyStockHeadConfig. loadData reads the ordered titles and visibility map from the presenter into
 * the EditableAndDragView, and the view's save callback writes the edited order and checked states
 * back through saveHeadList.
 */
package com.wellebex.newmystock.fragment;

import android.view.View;

import com.wellebex.common.base.BaseMVPFragment;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.presenter.MyStockHeadConfig;
import com.wellebex.quote.widget.editabledragview.EditableAndDragView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选股 -- 行情显示标签编辑
 */
public class NewEditTableLabelFragment extends BaseMVPFragment {
    /** 编辑和拖动控件 */
    private EditableAndDragView editableDragView;

    @Override
    protected BasePresenter createPresenter() {
        return markInvisible();
    }
    protected MyStockHeadConfig markInvisible() {
        return new MyStockHeadConfig();
    }
    @Override
    protected void attachPresenter(View contentView) {
        editableDragView = (EditableAndDragView) contentView.findViewById(R.id.editanddragview);
        SkinManager.getInstance().refreshView(editableDragView);
        // The view hands back the new key order and each key's visibility, which the presenter
        // stores.
        editableDragView.setOnOperateSaveListener(new EditableAndDragView.OnOperateSaveListener() {
            @Override
            public void save(ArrayList<String> keyList, HashMap<String, Boolean> checkedMap) {
                // 存储数据
                ((MyStockHeadConfig) getPresenter()).saveHeadList(keyList, checkedMap);
            }
        });
        super.attachPresenter(contentView);
    }
    @Override
    protected void loadData() {
        ArrayList<String> orderedTitles = ((MyStockHeadConfig)getPresenter()).getHeadTitles();
        HashMap<String, Boolean> orderedVisibles = ((MyStockHeadConfig)getPresenter()).getHeadVisibilityMap();
        // If either the titles or the visibility map is missing, the view is left unfilled.
        if (null == orderedTitles || null == orderedVisibles) {
            return;
        }
        editableDragView.setDatas(orderedVisibles, orderedTitles, 2, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_edit_table_label;
    }

}
