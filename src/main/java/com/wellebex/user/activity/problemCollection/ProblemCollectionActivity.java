/*
 * Shows a multi-line edit field above a submit button. A tap trims the text and, if it is empty,
 * shows a toast and stops. Otherwise it builds a plain-text ACTION_SEND intent with a subject and
 * the description followed by a fixed version string plus the device maker, model and Android
 * release. It then opens the system chooser so the user picks the sending app.
 */
package com.wellebex.user.activity.problemCollection;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.toast.ToastUtil;

/**
 * 问题收集：用户描述问题，附上版本与机型，交给系统分享发给客服
 */
public class ProblemCollectionActivity extends AbstractBaseActivity {
    private EditText problemEdit;
    private Button sendButton;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        problemEdit = new EditText(context);
        problemEdit.setHint("请描述您遇到的问题");
        problemEdit.setMinLines(5);
        sendButton = new Button(context);
        sendButton.setText("提交");
        layout.addView(problemEdit);
        layout.addView(sendButton);
        container.addView(layout);
    }

    @Override
    protected void onWellebexInitPage() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String problem = problemEdit.getText().toString().trim();
                // The check runs after trim, so text of only spaces or line breaks counts as empty
                // and is refused.
                if (TextUtils.isEmpty(problem)) {
                    ToastUtil.showShortToast("请描述您遇到的问题");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "问题反馈");
                // "app freezes" becomes "app freezes", a blank line, then lines for the version,
                // the maker and model, and "Android" with the release number.
                intent.putExtra(Intent.EXTRA_TEXT, problem + "\n\n版本：7.0.0.1\n机型：" + Build.MANUFACTURER + " "
                        + Build.MODEL + "\n系统：Android " + Build.VERSION.RELEASE);
                // The chooser asks each time which app sends the text; no target app is fixed.
                startActivity(Intent.createChooser(intent, "提交问题"));
            }
        });
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "问题收集";
    }
}
