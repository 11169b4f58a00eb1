/*
 * Transient entry point for VIEW intents: onResume reads the Uri, passes it to dispatchScheme and
 * then finishes, so this activity never stays on screen. If the app is running in the foreground,
 * dispatchScheme brings its task forward and starts the target page followed by
 * SchemeTargetActivity. Otherwise it relaunches the app from its launch intent with the Uri under
 * "external_data", the key that HsMainActivity.handleExternalIntent reads.
 */
package com.wellebex.main.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.other.SchemeTargetActivity;
import com.wellebex.gmubase.manager.HybridCore;

import java.util.List;

/**
 * 通过Scheme方式被唤起时的入口，将数据转交给正在运行的任务栈，或重新启动应用。
 */
public class LightSchemeActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    @Override
    protected void onResume() {
        final Intent intent = getIntent();
        if(intent !=null && Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri  uri = intent.getData();
            int startFlag = intent.getFlags();
            // A launch from the recents list replays the old intent, so its data is dropped and
            // null is dispatched, which brings the app up without a target page.
            if((startFlag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) !=0){ // 从最近任务启动
                dispatchScheme(null);
            }else if(uri != null){
                dispatchScheme(uri);
            }
        }
        super.onResume();
        // finish runs after super.onResume, so this activity leaves the task as soon as it has
        // dispatched.
        finish();
    }

    /**
     *@param data:第三方携带的数据.
     */
    private void dispatchScheme(Uri data) {
        boolean isAppRunning = false;
        try {
            // The app counts as running only if ActivityStack has a top activity and a non-empty
            // stack and the foreground check also passes; otherwise it is launched fresh.
            isAppRunning = ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getStackSize() > 0;
        } catch (NullPointerException e) {
        }
        if(isAppRunning&&CommonUtils.isAppRunningForeground(this)){ // scheme唤起之后，将第三方携带的数据传递给我们的APP
            openInRunningTask(data);
        }else{ // app未运行，启动app,并将数据传递过去
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()); // 创建一个APP的主Activity
            intent.putExtra("external_data",data);
            // CLEAR_TASK together with NEW_TASK wipes any existing task of the app, so the launch
            // starts from an empty stack carrying the Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
    private void openInRunningTask(final Uri uri){
        ActivityManager m = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 30 running tasks and moves each one whose top activity belongs to this
        // package to the front; the last such task supplies topActivity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = m.getRunningTasks(30);
        String pkname = getPackageName();
        String topActivity = "";

        for(int i=0;i<runningTaskInfos.size();i++){
            if(pkname.equals(runningTaskInfos.get(i).topActivity.getPackageName())){
                m.moveTaskToFront(runningTaskInfos.get(i).id,m.MOVE_TASK_WITH_HOME);
                topActivity = runningTaskInfos.get(i).topActivity.getClassName();
            }
        }
        String query = "";
        // getQuery is wrapped because uri is null in the recents case. A non-empty query retargets
        // the launch to the class of HybridCore's "main" template.
        try{
            query = uri.getQuery();
        }catch(Exception e){
        }

        if(!TextUtils.isEmpty(query)){ // 带参数时跳转到主模板页面
            topActivity = HybridCore.getInstance().getTemplateParser().getTemplate("main").getClassname();
        }

        if(!TextUtils.isEmpty(topActivity)){
            Intent internal = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromNotifacation",true);
            internal.putExtras(bundle);
            internal.setAction(Intent.ACTION_MAIN);
            internal.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = null;
            try {
                componentName = new ComponentName(this,Class.forName(topActivity));
                internal.setComponent(componentName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            internal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Both intents are started together: internal brings the target class forward with
            // REORDER_TO_FRONT, and SchemeTargetActivity starts on top of it to handle the Uri. If
            // the class is not found, internal is sent without a component.
            Intent target = new Intent(this , SchemeTargetActivity.class);
            target.setData(uri);

            startActivities(new Intent[]{internal,target});
        }
    }
}
