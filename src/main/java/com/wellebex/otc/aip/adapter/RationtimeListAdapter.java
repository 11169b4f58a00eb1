/*
 * Binds a list of RationtimeBean plans to rows of layout_aipplan_item in a list view, reusing row
 * views through a ViewHolder kept in each view's tag. Each row shows the name, the code, a status
 * text, the pay cycle text from AipTextFormatter, the charge date and the amount. A tap on a row
 * passes its position to the supplied IListActionListener.
 */
package com.wellebex.otc.aip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.AipTextFormatter;
import com.wellebex.otc.aip.bean.RationtimeBean;

import java.util.ArrayList;

public class RationtimeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept itself, not a copy, so later changes to it show here once the
     * adapter is refreshed.
     */
    private ArrayList<RationtimeBean> rations;
    private IListActionListener actionListener;


    public RationtimeListAdapter(ArrayList<RationtimeBean> detailList, Context context, IListActionListener listener) {
        this.rations = detailList;
        this.context = context;
        actionListener = listener;
    }

    @Override
    public int getCount() {
        return rations.size();
    }

    @Override
    public Object getItem(int position) {
        return rations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is offered; its child views are looked
        // up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_aipplan_item, null, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.costDateView = (TextView) convertView.findViewById(R.id.tv_costdate);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RationtimeBean bean = rations.get(position);

        holder.nameView.setText(bean.getProd_name());
        // The status is looked up with type 1 for every row, so each row shows 进行中.
        holder.stateView.setText(AIPPlanStatus.getDescription(1));
        holder.codeView.setText(bean.getProd_code());

        // The listener is set again on each bind so that it carries this call's position, not the
        // position the recycled view was first built for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.action1(position);
            }
        });

        // The cycle unit, rate and fund day are combined into one text, which is then placed into
        // the t_aip_time_adapter format string.
        String timestr = AipTextFormatter.formatCycle(
                bean.getPay_cycle_unit(),
                bean.getPay_cycle_rate(),
                bean.getEn_fund_date());
        holder.timeView.setText(context.getResources().getString(R.string.t_aip_time_adapter, timestr));
        holder.costDateView.setText(context.getResources().getString(R.string.t_aip_costdate_adapter, bean.getPeriod_date()));
        // The balance is formatted by StockFormatter.formatFixed2 before it is inserted into the
        // amount string.
        holder.amountView.setText(context.getResources().getString(R.string.t_aip_amount_adapter, StockFormatter.formatFixed2(bean.getBalance())));

        return convertView;
    }

    class ViewHolder {
        TextView nameView;//产品名称

        TextView stateView;//状态

        TextView codeView;//产品代码

        TextView timeView;//定投周期说明

        TextView costDateView;//扣款日期

        TextView amountView;//金额

        RelativeLayout itemLayout;//item布局
    }
}
