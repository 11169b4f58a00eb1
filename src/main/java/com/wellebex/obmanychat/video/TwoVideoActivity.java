/*
 * Full-screen page hosting a two-way video call run by the shared VideoCallController.
 * onSetContentView makes an empty white RelativeLayout the whole content and keeps the screen on.
 * onInitPage then hands this activity to the controller and starts the call, and closes the page
 * if either step throws. Later lifecycle callbacks forward to the controller: pause calls
 * handleBack, restart calls onRestart, and resume calls the controller's onPause. The back key
 * finishes the page directly.
 */
package com.wellebex.obmanychat.video;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wellebex.gmubase.widget.PageBaseActivity;

public class TwoVideoActivity extends PageBaseActivity {
    public RelativeLayout relativeLayout;
    public VideoCallController videoHandle;
    public Context context;
    public TwoVideoActivity viewActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetContentView(Context context, ViewGroup rootLayout) {
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams lpSdkLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lpSdkLayout);
        // With clipping off, child views may draw outside this layout's bounds.
        relativeLayout.setClipChildren(false);
        setContentView(relativeLayout);
    }


    @Override
    public void onInitPage() {
        try {
            viewActivity = this;
            videoHandle = VideoCallController.getInstance();
            // This activity is passed both as context and as the page, and init runs before start.
            videoHandle.init(this,this);
            Log.i("tag", "要开始双向视频了");
            videoHandle.start();
            relativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        catch (Exception e){
            // Any failure during setup closes the page.
            this.finish();
        }

    }


    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }


    @Override
    protected void onStop () {
        super.onStop();
    }

    @Override
    public void onPause () {
        // videoHandle is assigned only in onInitPage, so these forwards depend on that method
        // having run.
        videoHandle.handleBack();
        super.onPause();
    }

    @Override
    public void onRestart () {
        videoHandle.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume () {
        // Resume forwards to the controller method named onPause.
        videoHandle.onPause();
        super.onResume();
    }

}
