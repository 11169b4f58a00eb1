/*
 * Full-screen dialog that walks through a list of receipts one at a time, showing each one as a
 * text message. setItems resets the position and shows the first item. Confirm advances; deselect
 * unselects the current item, fires onCancel, then advances. Stepping past the last item fires
 * onConfirmEnd, and the dialog dismisses itself. The multiSelect flag decides which fields the
 * message shows.
 */
package com.wellebex.trade.general.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;

import java.util.List;

public class WarehouseReceiptConfirmDialog extends Dialog {
    private List<WarehouseReceipt> items;

    private OnConfirmEndListener confirmEndListener;

    /**
     * -1 means before the first item; showNext pre-increments, so the first item shown is at index
     * 0.
     */
    private int currentIndex = -1;
    private boolean multiSelect;

    public WarehouseReceiptConfirmDialog(Context context, int theme, boolean multiSelect) {
        super(context, R.style.widget_FullScreenDialog);
        this.multiSelect = multiSelect;
        initViews(context);
    }

    public WarehouseReceiptConfirmDialog(boolean multiSelect, Context context) {
        this(context, -1, multiSelect);
    }

    /**
     * Must run before any button click, since both handlers read items and currentIndex.
     */
    public void setItems(List<WarehouseReceipt> items) {
        this.items = items;
        currentIndex = -1;
        // With an empty list the first step already passes the end, so onConfirmEnd fires at once.
        showNext();
    }

    private void initViews(Context context) {
        setContentView(R.layout.warehouse_receipt_confirm_dialog);

        Button confirmBtn = findViewById(R.id.confirm_btn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showNext returns false only after it has fired onConfirmEnd, so the dialog
                    // closes only then.
                    if (!showNext()) {
                        dismiss();
                    }
                }
            });
        }

        Button deselectBtn = findViewById(R.id.deselect_btn);
        if (deselectBtn != null) {
            deselectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselects before advancing, so currentIndex still points at the item on
                    // screen.
                    deselectCurrent();
                    if (!showNext()) {
                        dismiss();
                    }
                }
            });
        }
    }

    private void deselectCurrent() {
        // Valid only while an item is on screen, with 0 <= currentIndex < items.size().
        items.get(currentIndex).setSelected(false);
        if (confirmEndListener != null) {
            // In the activity, onCancel dismisses the dialog and clears all selections.
            confirmEndListener.onCancel();
        }
    }

    /**
     * Advances, shows the item and returns true; past the end it returns false. E.g. with 2 items:
     * -1 to 0 is shown, 0 to 1 is shown, 1 to 2 ends the walk.
     */
    private boolean showNext() {
        currentIndex++;
        if (currentIndex >= items.size()) {
            if (confirmEndListener != null) {
                confirmEndListener.onConfirmEnd();
            }
            return false;
        }
        showItem(items.get(currentIndex));
        return true;
    }

    private void showItem(WarehouseReceipt warehouseReceipt) {
        String msg;
        // Multi-select shows the debt amount and the stored occur date; single mode shows the debt
        // quantity and also reformats the occur date.
        if (multiSelect) {
            msg = "发生日期：" + warehouseReceipt.getOccurDate()
                    + "\n流水编号：" + warehouseReceipt.getSerialNo()
                    + "\n证券代码：" + warehouseReceipt.getStockCode()
                    + "\n负债金额：" + warehouseReceipt.getDebtAmount()
                    + "\n原到期日："
                    + CommonUtils.reformatDateSlashes(warehouseReceipt.getOriginalDueDate());
        } else {
            msg = "发生日期："
                    + CommonUtils.reformatDateSlashes(warehouseReceipt.getOccurDate())
                    + "\n流水编号：" + warehouseReceipt.getSerialNo()
                    + "\n证券代码：" + warehouseReceipt.getStockCode()
                    + "\n负债数量：" + warehouseReceipt.getDebtQuantity()
                    + "\n原到期日："
                    + CommonUtils.reformatDateSlashes(warehouseReceipt.getOriginalDueDate());
        }
        setMessage(msg);
    }

    private void setMessage(String msg) {
        TextView message = findViewById(R.id.message);
        if (message != null) {
            message.setText(msg);
        }
    }

    public void setConfirmEndListener(OnConfirmEndListener confirmEndListener) {
        this.confirmEndListener = confirmEndListener;
    }
}
