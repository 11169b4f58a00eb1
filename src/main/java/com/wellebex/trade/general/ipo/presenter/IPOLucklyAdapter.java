/*
 * Binds a list of IPO lottery-result rows into a RecyclerView. onCreateViewHolder inflates the
 * item layout, and LuckyViewHolder looks up each child view once. onBindViewHolder then fills
 * every field for the row at that position. It also resets each view it may have changed for an
 * earlier row, because holders are recycled. Only the first row shows the title strip, and every
 * row is stretched to the screen width.
 */
package com.wellebex.trade.general.ipo.presenter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.model.LuckyStockItem;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.List;

public class IPOLucklyAdapter extends RecyclerView.Adapter<IPOLucklyAdapter.LuckyViewHolder> {

    /**
     * Rows to display. The adapter keeps a reference to the caller's list and reads it on each
     * bind and count, so its size and contents come straight from that list.
     */
    private List<LuckyStockItem> stockItems;
    private Context context;

    public IPOLucklyAdapter(Context context, List<LuckyStockItem> stockItems) {
        this.context = context;
        this.stockItems = stockItems;
    }

    @Override
    public LuckyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ipo_luckly_item,null);
        return new LuckyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LuckyViewHolder holder, int position) {
        LuckyStockItem luckyStockItem = stockItems.get(position);
        holder.stockName.setText(luckyStockItem.getStockName());
        // Convertible-bond rows get the bond icon left of the name. The else branch clears it, so
        // a holder recycled from a bond row does not keep the icon. From API 21
        // Context.getDrawable is used; older versions go through Resources.
        if (luckyStockItem.isConvertibleBond()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.stockName.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.common_convertible_bond), null, null, null);
            } else {
                holder.stockName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.common_convertible_bond), null, null, null);
            }
        } else {
            holder.stockName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.stockCode.setText(luckyStockItem.getStockCode());
        holder.purchaseDate.setText(AccountUtils.formatDate(luckyStockItem.getPurchaseDate()));
        holder.serialNo.setText(luckyStockItem.getSerialNo());
        // Only the integer part of the allotted amount is shown, the text before the first '.', so
        // "1000.00" becomes "1000".
        String peihao = luckyStockItem.getPeihaoAmount().substring(0, luckyStockItem.getPeihaoAmount().indexOf("."));
        holder.peihaoAmount.setText(peihao);

        // Serial numbers longer than ten characters drop to 12sp. Shorter ones get back the
        // layout's own size saved in the holder, which is in pixels, hence COMPLEX_UNIT_PX.
        // Without this reset a recycled holder would keep the smaller size.
        if(luckyStockItem.getSerialNo().length() > 10) {
            holder.serialNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.serialNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.serialNoDefaultSize);
        }

        // The title strip belongs to the first row only. Other positions hide it explicitly, since
        // the same holder may have shown it for position 0 before.
        if (position == 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
        params.width = CommonUtils.getScreenWidth();
        holder.contentLayout.setLayoutParams(params);

        // Winning rows show the won status in one color and the won amount cut at its '.', so
        // "500.00" gives "500". Other rows show the not-won status in another color and a fixed
        // "0".
        if (luckyStockItem.isLucky()) {
            holder.status.setText("中签");
            holder.status.setTextColor(ColorHelper.getColor(R.color.common_EE990E));
            String luckyAmount = luckyStockItem.getLuckyAmount();
            int indexPoint = luckyAmount.indexOf(".");
            luckyAmount = luckyAmount.substring(0, indexPoint);
            holder.luckyAmount.setText(luckyAmount);
        } else {
            holder.status.setText("未中签");
            holder.status.setTextColor(ColorHelper.getColor(R.color.common_454545));
            holder.luckyAmount.setText("0");
        }
    }

    @Override
    public int getItemCount() {
        return stockItems.size();
    }

    class LuckyViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo;
        float serialNoDefaultSize;
        LinearLayout titleLayout;
        TextView peihaoAmount;
        TextView stockName;
        TextView stockCode;
        TextView purchaseDate;
        TextView status;
        TextView luckyAmount;
        LinearLayout contentLayout;
        ImageView emptyImage;

        public LuckyViewHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout)itemView.findViewById(R.id.title_layout);
            stockName = (TextView)itemView.findViewById(R.id.stock_name);
            stockCode = (TextView)itemView.findViewById(R.id.stock_code);
            purchaseDate = (TextView)itemView.findViewById(R.id.purchase_date);
            serialNo = (TextView)itemView.findViewById(R.id.serial_no);
            // Captured before any bind changes it, so onBindViewHolder can restore the layout's
            // original serial-number size in pixels.
            serialNoDefaultSize = serialNo.getTextSize();
            peihaoAmount = (TextView)itemView.findViewById(R.id.peihao_amount);
            status = (TextView)itemView.findViewById(R.id.status);
            luckyAmount = (TextView)itemView.findViewById(R.id.luckly_amount);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.content_layout);
            emptyImage = (ImageView)itemView.findViewById(R.id.empty);
        }
    }

}
