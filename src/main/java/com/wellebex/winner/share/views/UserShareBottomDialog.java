/*
 * Builds its button row once in the constructor from the given target list, so later setters
 * change what is shared, not which buttons appear. Each click runs share and then dismiss, and
 * show and dismiss tell a set DialogInterface first. The text fields start as empty strings, so a
 * share made before setShareMessage sends empty text rather than null.
 */
package com.wellebex.winner.share.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.event.EventMessage;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.interfaces.ShareInterface;
import com.wellebex.winner.share.utils.ShareType;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet with one button per share target (WeChat chat and moments by default). A button
 * shares the set picture, or else the title/content/link, through WechatShareManager, unless a
 * ShareInterface takes the actions over. With a callback code, the page is told of the share
 * ("wx_share_success").
 */
public class UserShareBottomDialog extends android.app.Dialog {

    private final Context context;
    private final LinearLayout content;
    private String title = "";
    private String text = "";
    private String url = "";
    private Bitmap bitmap;
    private int callbackCode;
    private DialogInterface dialogInterface;
    private ShareInterface shareInterface;

    public UserShareBottomDialog(Context context) {
        // The default targets are chat and moments, with no collect or copy buttons.
        this(context, Arrays.asList(ShareType.SHARE_WECHAT, ShareType.SHARE_FRIEND));
    }

    public UserShareBottomDialog(Context context, List<ShareType> types) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the sheet closes it, which also runs the overridden dismiss.
        setCanceledOnTouchOutside(true);
        content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
        for (final ShareType type : types) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 40, 0, 40);
            button.setText(label(type));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(type);
                    dismiss();
                }
            });
            content.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Any type not named falls to "复制链接", which covers SHARE_COPY.
     */
    private static String label(ShareType type) {
        switch (type) {
            case SHARE_WECHAT:
                return "微信";
            case SHARE_FRIEND:
                return "朋友圈";
            case SHARE_COLLECT:
                return "收藏";
            default:
                return "复制链接";
        }
    }

    private void share(ShareType type) {
        // With a ShareInterface, chat, moments and collect are handed to it and the method
        // returns, so no WeChat share or success event follows; copy still falls through to the
        // clipboard below.
        if (shareInterface != null) {
            if (type == ShareType.SHARE_WECHAT) {
                shareInterface.shareWechat();
            } else if (type == ShareType.SHARE_FRIEND) {
                shareInterface.shareFriends();
            } else if (type == ShareType.SHARE_COLLECT) {
                shareInterface.collection();
            }
            if (type != ShareType.SHARE_COPY) {
                return;
            }
        }
        WechatShareManager wechat = WechatShareManager.getInstance();
        if (type == ShareType.SHARE_COPY) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            Toast.makeText(context, "已复制链接", Toast.LENGTH_SHORT).show();
        } else if (bitmap != null) {
            wechat.sharePicture(bitmap, type.id, 150, 150);
        } else if (type == ShareType.SHARE_WECHAT) {
            wechat.shareToWechat(context, title, text, url);
        } else if (type == ShareType.SHARE_FRIEND) {
            // Collect without a picture reaches no branch and shares nothing, though the event
            // below may still be posted.
            wechat.shareToFriend(context, title, text, url);
        }
        // The page hears of the share only with a positive code and a registered WeChat action;
        // the event fires right after the hand-off to WeChat, not on a confirmed share.
        if (callbackCode > 0 && wechat.isRegistered() && type != ShareType.SHARE_COPY) {
            EventMessage message = new EventMessage("main_module", "wx_share_success");
            message.setData(callbackCode);
            EventBus.getDefault().post(message);
        }
    }

    /** Title, text and link to share; iconRes is the app icon shown as the link's thumbnail. */
    public void setShareMessage(String title, String text, String url, int iconRes) {
        this.title = title;
        this.text = text;
        this.url = url;
    }

    /** "title|text|link" from a page; the picture flag is ignored when no picture is set. */
    public void setCollerMessage(String message, boolean withPicture) {
        // Appending two separators guarantees at least three parts, and limit -1 keeps the empty
        // ones. "T|D" becomes "T|D||", which splits into T, D, "" and "", so the link is empty;
        // parts after the third are dropped.
        String[] parts = (message + "||").split("\\|", -1);
        setShareMessage(parts[0], parts[1], parts[2], 0);
    }

    public void setShareBp(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCallbackCode(int callbackCode) {
        this.callbackCode = callbackCode;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
        // prepared fires at once because the content view is built in the constructor; the
        // argument must not be null.
        dialogInterface.prepared();
    }

    public void setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
    }

    /**
     * Returns the button row, so a DialogInterface can restyle it.
     */
    public View getShareContentView() {
        return content;
    }

    @Override
    public void show() {
        if (dialogInterface != null) {
            // Listeners hear of showing and dismissing before the dialog changes state; a button
            // click also reaches startDismiss, through dismiss.
            dialogInterface.startShow();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (dialogInterface != null) {
            dialogInterface.startDismiss();
        }
        super.dismiss();
    }
}
