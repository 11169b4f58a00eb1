package com.wellebex.common.utils.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Calendar;

/**
 * Dialogs shared by the modules: confirmations, the text dialog of a layout, date pickers, the
 * exit confirmation and the dimming of the window behind a popup.
 */
public class DialogUtils {

    /** Asks whether to leave the app; confirming ends it. */
    public static void showExitDialog(Activity activity) {
        CommonUtils.showSelectDialog(activity, "确定要退出吗？", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                CommonUtils.exitApp();
            }
        });
    }

    /**
     * Fills the layout (tv_title, optional tv_content page or text, btn_ok/btn_cancel) into dialog
     * and shows it; the caller sets btn_ok's action on the returned view.
     */
    public static View buildTextDialogView(Context context, AlertDialog dialog, int layoutId, String title,
                                           String content, boolean onlyOk) {
        return DialogHelper.buildContentDialogView(context, dialog, layoutId, title, content, onlyOk);
    }

    /** Shows dialog with a title, a (styled) message, cancel, and confirm running onConfirm. */
    public static View buildDialogView(Context context, final AlertDialog dialog, String title, CharSequence message,
                                       View.OnClickListener onConfirm) {
        View root = View.inflate(context, R.layout.confirm_dialog, null);
        ((TextView) root.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) root.findViewById(R.id.dialog_content)).setText(message);
        root.findViewById(R.id.dialog_content1).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.dialog_confirm).setOnClickListener(onConfirm);
        dialog.show();
        dialog.setContentView(root);
        return root;
    }

    /** A confirmation with cancel and confirm buttons, each given the dialog to close. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onConfirm,
                                         DialogInterface.OnClickListener onCancel) {
        DialogHelper.showTwoButtonDialog(context, "提示", message, onConfirm, onCancel, "");
    }

    /** A date picker opened on today. */
    public static DatePickerDialog createDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    /** A date picker opened on the yyyyMMdd date in input (today when it holds none). */
    public static void showDatePicker(Activity activity, EditText input, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog picker = createDatePickerDialog(activity, listener);
        String s = input == null ? "" : input.getText().toString();
        if (s.matches("\\d{8}")) {
            picker.updateDate(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1,
                    Integer.parseInt(s.substring(6)));
        }
        picker.show();
    }

    /** Dims (alpha < 1) or restores (1) the activity's window behind a popup. */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
