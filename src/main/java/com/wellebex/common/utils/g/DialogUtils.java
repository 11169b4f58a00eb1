package com.wellebex.common.utils.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;

import java.util.Calendar;

/**
 * Dialogs shared by the modules: confirmations, the text dialog of a layout, date pickers, the
 * exit confirmation and the dimming of the window behind a popup.
 */
public class DialogUtils {

    /** Asks whether to leave the app; confirming ends it. */
    public static void showExitDialog(Activity activity) {
        showConfirmDialog(activity, "确定要退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CommonUtils.exitApp();
            }
        }, null);
    }

    /**
     * Fills the layout (tv_title; tv_content, a web view showing the content page or text; btn_ok,
     * and btn_cancel closing the dialog, or btn_only_ok instead of ll_bottom when onlyOk) into
     * dialog and shows it; the caller sets btn_ok's action on the returned view.
     */
    public static View buildTextDialogView(Context context, final AlertDialog dialog, int layoutId, String title,
                                           String content, boolean onlyOk) {
        View root = View.inflate(context, layoutId, null);
        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
        View contentView = root.findViewById(R.id.tv_content);
        if (content != null && contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            if (contentView instanceof WebView) {
                WebView web = (WebView) contentView;
                if (content.startsWith("http://") || content.startsWith("https://")) {
                    web.loadUrl(content);
                } else {
                    web.loadDataWithBaseURL(null, content.replace("\n", "<br/>"), "text/html", "utf-8", null);
                }
            } else if (contentView instanceof TextView) {
                ((TextView) contentView).setText(content);
            }
        }
        View bottom = root.findViewById(R.id.ll_bottom);
        View onlyOkButton = root.findViewById(R.id.btn_only_ok);
        if (onlyOk && bottom != null && onlyOkButton != null) {
            bottom.setVisibility(View.GONE);
            onlyOkButton.setVisibility(View.VISIBLE);
        } else if (root.findViewById(R.id.btn_cancel) != null) {
            root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        dialog.setContentView(root);
        return root;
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
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setCancelable(false)
                .setNegativeButton("取消", onCancel).setPositiveButton("确定", onConfirm).show();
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
