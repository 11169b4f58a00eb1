/*
 * Builds the detail section of the stock quotation panel inside an existing LinearLayout and keeps
 * its field views filled with values. render rebuilds the rows from a display model's second and
 * third label groups, puts a dashed divider between the groups and records every labelled field
 * view. refreshValues then passes the model's value map to each recorded view, and renders first
 * if no views are recorded.
 */
package com.wellebex.quote.integration.quotation.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.integration.quotation.model.QuoteDisplayModel;
import com.wellebex.quote.integration.quotation.view.StockQuotationDetailFieldView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 *     股票详情Panel
 * </p>
 */
public class StockDetailPanel {
    // 详情数据容器
    private LinearLayout container;
    // 上下文
    private Context context;
    // 详情数据视图
    private final List<StockQuotationDetailFieldView> detailViews = new ArrayList<>();

    /**
     * Expects the parent to contain the layout with this id; the container is looked up there
     * once.
     */
    public StockDetailPanel(Context context, ViewGroup parent) {
        this.context = context;
        container = (LinearLayout) parent.findViewById(R.id.colligate_data_layout);
    }

    /**
     * Counts only direct children, so a divider or a two-field row layout counts once rather than
     * once per field.
     */
    public int getChildCount(){
        return container.getChildCount();
    }

    /**
     * A null model leaves the current rows as they are; otherwise the old views are dropped before
     * rebuilding, so repeated calls do not stack rows.
     */
    public void render(QuoteDisplayModel model) {
        if(model!=null){
            detailViews.clear();
            container.removeAllViews();
            this.addFieldRows(model.getSecondSpans(),model.getSecondLabels());
            this.addFieldRows(model.getThirdSpans(),model.getThirdLabels());
            // Applies the current skin to the newly created views.
            SkinManager.getInstance().refreshView(container);
        }
    }

    /**
     *  添加字段行
     *  spans: 每行的列数(1 或 2)
     */
    private void addFieldRows(int[] spans,String[] labels){
        // A missing or empty array skips the whole group, including its divider.
        if(spans == null || spans.length<1 || labels == null||labels.length<1)return;
        // 添加分割线
        if (container.getChildCount() > 0) {
            // A divider is added only when rows already exist, so it separates groups and never
            // leads the section.
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(2f));
            layoutParams.setMargins(0, CommonUtils.dpToPx(20f), CommonUtils.dpToPx(20f), CommonUtils.dpToPx(20f));
            view.setLayoutParams(layoutParams);
            //关闭硬件加速
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackgroundResource(R.drawable.common_dash_line_hor_cccccc);
            container.addView(view);
        }
        int rowCount = spans.length;
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout.LayoutParams fieldLayoutParams = new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.WRAP_CONTENT,1
        );
        // index is the running sum of spans and points one past the last label used; spans {2,1,2}
        // with four labels read labels 0-1, then 2, then 3 plus a blank slot.
        int index = 0;
        for(int i=0;i<rowCount;i++){
            final int span = spans[i];
            index += span;
            // A span other than 1 or 2 adds no row but still advances index.
            if(span==1){
                // 列 1
                StockQuotationDetailFieldView fieldView = new StockQuotationDetailFieldView(context);
                fieldView.setLayoutParams(rowLayoutParams);
                fieldView.setFieldName(labels[index - 1]);
                container.addView(fieldView);
                detailViews.add(fieldView);
            }else if(span == 2){
                // 列 2
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(rowLayoutParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 行布局 fieldView 1
                StockQuotationDetailFieldView fieldView1 = new StockQuotationDetailFieldView(context);
                fieldView1.setLayoutParams(fieldLayoutParams);
                fieldView1.setFieldName(labels[index - 2]);
                rowLayout.addView(fieldView1);
                detailViews.add(fieldView1);

                // 行布局 fieldView 2
                StockQuotationDetailFieldView fieldView2 = new StockQuotationDetailFieldView(context);
                fieldView2.setLayoutParams(fieldLayoutParams);

                // When the labels run out, the second slot stays as a blank placeholder that keeps
                // the two-column layout; it is not recorded, so refreshValues never fills it.
                if(index>labels.length){
                    fieldView2.setFieldName("");
                }else {
                    fieldView2.setFieldName(labels[index - 1]);
                    detailViews.add(fieldView2);
                }
                rowLayout.addView(fieldView2);
                container.addView(rowLayout);
            }

        }
    }

    public void refreshValues(QuoteDisplayModel displayModel){
        if(displayModel!=null){
            // The rows are built lazily if no render has recorded any views yet.
            if(detailViews.size()==0){
                this.render(displayModel);
            }
            HashMap<String,String> valueMap = displayModel.getValues();
            for(StockQuotationDetailFieldView fieldView:detailViews){
                fieldView.setValues(valueMap);
            }
        }
    }


}
