/*
 * Runs a two-party video session on the AnyChat SDK for a hosting activity and reports progress to
 * a JavaScript bridge. connect creates a fresh SDK and starts connecting. The connect, login,
 * video-call and room callbacks then advance callState, answer the incoming call and record the
 * remote user and room. start runs once the activity exists: it applies configured SDK options,
 * builds the video surfaces and overlay views, and enters the recorded room. One shared instance
 * holds all session state, so start resets the per-call flags, and the exit paths end by finishing
 * the activity, with goBack also leaving the room and releasing the SDK.
 */
package com.wellebex.obmanychat.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatStateChgEvent;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.R;
import com.wellebex.obmanychat.config.ChatSettingsProvider;
import com.wellebex.obmanychat.config.VideoConfig;

import java.io.UnsupportedEncodingException;

public class VideoCallController implements View.OnClickListener, AnyChatBaseEvent, AnyChatStateChgEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent, AnyChatVideoCallEvent{
    /**
     * Created lazily by getInstance and never cleared here, so values from an earlier call stay
     * until start or connect overwrite them.
     */
    private static VideoCallController sInstance;

    /**
     * The hosting activity, set by init. Its relativeLayout, inflater and finish() are used
     * throughout, so it must be set before measureScreen, setupViews or any callback that finishes
     * it.
     */
    public TwoVideoActivity activity;
    public Context context;
    /**
     * The visible window size in pixels, from measureScreen. Every view size and position in
     * setupViews is derived from these two values.
     */
    public int screenWidth;
    public int screenHeight;
    private String userName;
    /**
     * HTML tip text passed to connect. An empty string hides the message panel and lets the small
     * remote surface draw above the window.
     */
    private String tipHtml = "";
    /**
     * Layout selector from connect. "1" shows the remote video full screen with the local video as
     * an inset; any other value swaps the two.
     */
    private String layoutType = "";

    private SurfaceView localVideoView;
    private SurfaceView remoteVideoView;
    private Button overlayButton;
    private ImageView switchCameraButton;

    /**
     * Null whenever no SDK session exists. The camera and leave helpers check for null and then do
     * nothing.
     */
    public AnyChatCoreSDK sdk = null;
    /**
     * 5 is set for any call result other than 2 or 1, not only for interruptions.
     */
    public  int callState = 0; //1-登录成功 3-已进入房间 4-见证通过 5-异常中断 6-见证未通过

    /**
     * roomId, roomPassword and remoteUserId are filled in by the incoming call request in
     * OnAnyChatVideoCallEvent. enterRoom and the camera controls read them, so that request must
     * arrive before start.
     */
    private int roomId;
    private String roomPassword;
    private int remoteUserId;
    /**
     * checkVideoStatus binds a stream's surface only while its flag is false, and start clears
     * both flags for a new call.
     */
    private boolean localCameraOn = false;
    private boolean remoteCameraOn = false;
    private Animation topInAnimation;
    private Animation topOutAnimation;
    private LinearLayout messageLayout;
    private ImageView toggleArrowView;
    private ImageView otherViewBackground;
    /**
     * Re-entry guard for goBack. The first call raises it to 1, and later calls do nothing until
     * start resets it to 0.
     */
    public int backCount = 0;

    /**
     * 1 until a call result arrives, then 0. handleBack maps it to the goBack argument so the
     * JavaScript report is skipped once a result has already been sent.
     */
    private int closeMode = 1;

    /**
     * These two values are compared with dwEventType in OnAnyChatVideoCallEvent to choose the
     * request branch or the result branch.
     */
    private static int CALL_REQUEST_TYPE = 1;
    private static int CALL_RESULT_TYPE = 4;
    
    public static VideoCallController getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCallController();
        }
        return sInstance;
    }
    
    /**
     * The activity is stored before measureScreen runs, because measureScreen reads the activity's
     * layout.
     */
    public void init(Context context, TwoVideoActivity thisActivity) {
        activity = thisActivity;
        this.context = context;
        measureScreen();
    }

    /**
     * Resets the flags left by a previous session. Options are applied before setupViews because
     * setupViews reads option 95. Views are built before enterRoom because enterRoom binds the
     * remote surface's holder. connect must already have created sdk, and a call request must
     * already have set the room.
     */
    @SuppressLint("HandlerLeak")
    public void start() {
        Log.e("tag", "-------start--------");
        backCount = 0;
        closeMode = 1;
        videoStatusLocked = false;
        localCameraOn = false;
        remoteCameraOn = false;
        applySdkOptions();
        this.sdk.mSensorHelper.InitSensor(context);
        AnyChatCoreSDK.mCameraHelper.SetContext(activity);
        setupViews();
        enterRoom();
    }

    /**
     * Gets the SDK instance and registers this object for base, text, transfer, state and
     * video-call events, then initializes it with the device API level. When the bridge's sdkType
     * is "1", the bridge's appId is also passed as a string option.
     */
    public void initSdk() {
        sdk = AnyChatCoreSDK.getInstance(null);
        sdk.SetBaseEvent(this);
        sdk.SetTextMessageEvent(this);
        sdk.SetTransDataEvent(this);
        sdk.SetStateChgEvent(this);
        sdk.SetVideoCallEvent(this);
        sdk.InitSDK(Build.VERSION.SDK_INT, 0);
        if(AnyChatJSAPI.getInstance().sdkType.equals("1")){
            sdk.SetSDKOptionString(300, AnyChatJSAPI.getInstance().appId);
        }
        Log.e("tag","");
    }

    /**
     * One SurfaceView fills the screen and the other becomes a small inset; which is which depends
     * on layoutType. Into the activity's relativeLayout it also adds the camera-switch button, the
     * inflated message and hang-up overlay, and a frame image for the inset. It also chooses the
     * starting camera.
     */
    @SuppressLint("NewApi")
    private void setupViews() {
        Log.e("tag","初始化页面开始");
        // topHeight stays 0 on every path. bottomHeight is 50 from API 15 up and 0 below.
        int topHeight = 0;
        int bottomHeight = 0;

        if (Build.VERSION.SDK_INT >= 15) {
            topHeight = 0;
            bottomHeight = 50;
        }

        int remoteVideoWidth = 0;
        int remoteVideoHeight = 0;
        boolean isStandard;
        // remoteVideoWidth is still 0 here, so the test compares (screenHeight - 20) / screenWidth
        // with 4:3. Example 1080 x 1776: 1756 / 1080 ≈ 1.63, so width = 1080 / 3 = 360, height =
        // 360 * 1.2 = 432, width = 432 * 3 / 4 = 324. A wider screen takes a quarter of each side
        // instead.
        if (((screenHeight * 1.0f - 20) / (screenWidth * 1.0f - remoteVideoWidth)) > (4.0f / 3.0f)) {
            remoteVideoWidth = (int) (screenWidth * 1.0f - remoteVideoWidth);
            remoteVideoHeight = screenHeight;
            remoteVideoWidth = remoteVideoWidth / 3;
            remoteVideoHeight = (int) (remoteVideoWidth * 1.2);
            remoteVideoWidth = remoteVideoHeight * 3 / 4;
        } else {
            remoteVideoWidth = screenWidth;
            remoteVideoHeight = screenHeight;
            remoteVideoWidth = remoteVideoWidth / 4;
            remoteVideoHeight = remoteVideoHeight / 4;
        }
        // The tested expression reduces to -(bottomHeight + remoteVideoHeight). On API 15+ with
        // height 432 it is -482, so isStandard becomes false. Below API 15, isStandard is true.
        if (Build.VERSION.SDK_INT >= 15) {
            if (screenHeight - bottomHeight - screenHeight - remoteVideoHeight < 0) {
                isStandard = false;
            } else {
                remoteVideoHeight = screenHeight - bottomHeight - screenHeight - topHeight;
                remoteVideoWidth = remoteVideoHeight / 3 * 4;
                isStandard = true;
            }
        } else {
            isStandard = true;
        }

        // In layout "1" the local view is the inset, 20 px from the right edge and, on API 15+, 20
        // px above the bottom (50 up, then 30 down). Example 1080 x 1776 with a 324 x 432 inset: x
        // = 1080 - 324 - 20 = 736, y = 1776 - 432 - 50 + 30 = 1324.
        localVideoView = new SurfaceView(context);
        if (layoutType.equals("1")) {
            localVideoView.setLayoutParams(new ViewGroup.LayoutParams(remoteVideoWidth, remoteVideoHeight));
            localVideoView.setX(screenWidth - topHeight - remoteVideoWidth - 0 - 20);
            if (Build.VERSION.SDK_INT >= 15) {
                localVideoView.setY(screenHeight - remoteVideoHeight - 0 - bottomHeight + 30);
            } else {
                localVideoView.setY(screenHeight - remoteVideoHeight - 0);
            }
        } else {
            localVideoView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
            localVideoView.setX(0);
            localVideoView.setY(0);
        }

        // Outside layout "1" the remote view is the inset. When isStandard is false it is placed
        // exactly like the local inset above.
        remoteVideoView = new SurfaceView(context);
        if (layoutType.equals("1")) {
            remoteVideoView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        } else {
            remoteVideoView.setLayoutParams(new ViewGroup.LayoutParams(remoteVideoWidth, remoteVideoHeight));
            if (isStandard) {
                remoteVideoView.setX(screenWidth - topHeight - remoteVideoWidth - 20);
                remoteVideoView.setY(screenHeight + topHeight + 0);
            } else {
                remoteVideoView.setX(screenWidth - topHeight - remoteVideoWidth - 0 - 20);
                if (Build.VERSION.SDK_INT >= 15) {
                    remoteVideoView.setY(screenHeight - remoteVideoHeight - 0 - bottomHeight + 30);
                } else {
                    remoteVideoView.setY(screenHeight - remoteVideoHeight - 0);
                }
            }
            // A remote inset with no tip text is drawn above the window. With a tip it stays
            // below, so the message overlay drawn in the window can appear over it.
            if (tipHtml.equals("")) {
                remoteVideoView.setZOrderOnTop(true);
            }
        }

        switchCameraButton = new ImageView(context);
        switchCameraButton.setLayoutParams(new ViewGroup.LayoutParams(142, 128));
        switchCameraButton.setX(screenWidth - topHeight - 142 - 60);
        // Half the gap between height and width. Example 1080 x 1776: 696 / 2 = 348 > 200, giving
        // (348 - 128) / 2 + 80 = 190. A gap of 200 or less uses a fixed 100.
        int switchTop = (screenHeight - screenWidth) / 2;
        if (switchTop > 200) {
            switchTop = (switchTop - 128) / 2 + 80;
        } else {
            switchTop = 100;
        }
        switchCameraButton.setY(switchTop + topHeight);
        switchCameraButton.setImageResource(R.mipmap.hsobm_switchvideo);
        switchCameraButton.setOnClickListener(this);
        remoteVideoView.getHolder().setKeepScreenOn(true);
        localVideoView.setOnClickListener(this);
        // A non-zero configured videoMode switches the local surface to push-buffer type before
        // anything draws into it.
        if (com.wellebex.obmanychat.config.ChatSettingsProvider.getConfig(context).videoMode != 0) {
            localVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Option 95 was set from config.logLevel in applySdkOptions. At 3, the camera helper gets
        // the local surface's lifecycle callbacks and chooses the camera. Otherwise the SDK's own
        // capture list is used.
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            localVideoView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                switchCameraButton.setVisibility(View.VISIBLE);
                // 1: front camera
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
            }
        } else {
            // Selects the first capture device whose name contains "Front". With one device, none,
            // or no match, no selection is made here.
            String[] strVideoCaptures = sdk.EnumVideoCapture();
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                switchCameraButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    String temp = strVideoCaptures[i];
                    if (temp.indexOf("Front") >= 0) {
                        sdk.SelectVideoCapture(temp);
                        break;
                    }
                }
            }
        }

        overlayButton = new Button(context);
        overlayButton.setWidth(screenWidth);
        overlayButton.setHeight(screenHeight / 10);
        overlayButton.setText("");
        overlayButton.setX(0);
        overlayButton.setY(screenHeight - 0);
        overlayButton.setClickable(false);
        overlayButton.setTextColor(Color.WHITE);

        // In layout "1" the local view is inserted at index 0, beneath the full-screen remote view
        // in the hierarchy, and setZOrderOnTop lifts its surface above. Otherwise the remote view
        // is appended first and the local view after it.
        if (layoutType.equals("1")) {
            activity.relativeLayout.addView(remoteVideoView);
            activity.relativeLayout.addView(localVideoView, 0);
            localVideoView.setZOrderOnTop(true);
            localVideoView.setZOrderMediaOverlay(true);
        } else {
            activity.relativeLayout.addView(remoteVideoView, -1);
            activity.relativeLayout.addView(localVideoView);
        }
        activity.relativeLayout.addView(switchCameraButton);


        // The inflated overlay holds the hang-up controls, the collapsible message panel and its
        // toggle row. Both the hang-up image and its text open the same confirmation dialog.
        RelativeLayout outsideLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hsobm_camera_mess_layout, null);
        LinearLayout virtualBox = (LinearLayout) outsideLayout.findViewById(R.id.virtual_box);
        RelativeLayout messageTipRelativeLayout = (RelativeLayout) outsideLayout.findViewById(R.id.mess_tip_rel);

        ImageView hangUpImage = (ImageView) outsideLayout.findViewById(R.id.guaduan_image);
        TextView hangUpText = (TextView) outsideLayout.findViewById(R.id.guaduan_text);
        hangUpImage.setOnClickListener(new HangUpClickListener());
        hangUpText.setOnClickListener(new HangUpClickListener());


        // The animations are bound to this panel so that their end listeners set its visibility.
        messageLayout = (LinearLayout) outsideLayout.findViewById(R.id.video_mess_layout);
        setupMessageAnimations(messageLayout);

        LinearLayout messageToggleLayout = (LinearLayout) outsideLayout.findViewById(R.id.mess_tip_layout);
        TextView messageToggleTextView = (TextView) messageToggleLayout.findViewById(R.id.mess_value);
        toggleArrowView = (ImageView) messageToggleLayout.findViewById(R.id.mess_img);

        messageToggleTextView.setText("听不清的时候点此查看文字，然后再回答。");
        messageToggleLayout.setOnClickListener(new MessageToggleListener());
        messageLayout.setOnClickListener(new MessageToggleListener());
        outsideLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The tip row and panel text appear only when connect received non-empty tipHtml, which is
        // rendered as HTML.
        if (!tipHtml.equals("")) {
            messageTipRelativeLayout.setVisibility(View.VISIBLE);
            ((TextView) messageLayout.findViewById(R.id.video_mess)).setText(Html.fromHtml(tipHtml));
        } else {
            messageTipRelativeLayout.setVisibility(View.GONE);
        }
        if (layoutType.equals("1")) {
            virtualBox.setVisibility(View.VISIBLE);
        } else {
            virtualBox.setVisibility(View.GONE);
        }
        activity.relativeLayout.addView(outsideLayout);

        // The frame is 4 px wider than the computed inset size and shifted 2 px left of the remote
        // view. It starts hidden and is shown or hidden by the remote side's text messages.
        otherViewBackground = new ImageView(context);
        otherViewBackground.setVisibility(View.INVISIBLE);
        otherViewBackground.setLayoutParams(new ViewGroup.LayoutParams(remoteVideoWidth + 4, remoteVideoHeight));
        otherViewBackground.setX(remoteVideoView.getX() - 2);
        otherViewBackground.setY(remoteVideoView.getY());
        otherViewBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        otherViewBackground.setImageResource(R.mipmap.hsobm_otherview_bg);
        activity.relativeLayout.addView(otherViewBackground);

        Log.e("tag","初始化页面结束");
    }

    /**
     * Loads the slide-in and slide-out animations. Slide-in ends with targetView VISIBLE,
     * slide-out ends with it GONE. The panel therefore stays VISIBLE until slide-out finishes, and
     * a tap during slide-out takes the hide path again.
     */
    public void setupMessageAnimations(final View targetView) {
        topInAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_in_anim);
        topInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.VISIBLE);
            }
        });

        topOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_out_anim);
        topOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the name for login, and the tip and layout for setupViews. Any previous SDK is torn
     * down so a new instance receives the callbacks. The connect is asynchronous and its result
     * arrives in OnAnyChatConnectMessage. Any exception is reported to the bridge with empty
     * arguments.
     */
    public void connect(String ip, int port, String userName, String msg, String type){
        try{
            Log.d("tag","---virtual_box---"+type);
            this.userName = userName;
            tipHtml = msg;
            layoutType = type;
            releaseSdk();
            initSdk();
            Log.e("tag","开始连接。。。");
            sdk.Connect(ip,port);
        }catch (Exception e){
            e.printStackTrace();
            callJsFunc("","");
        }
    }

    /**
     * backCount is raised before the teardown, so even a throw partway through blocks a second
     * run. A fromCode of 1 skips the JavaScript report. The room is left before the SDK is
     * released because leaveRoom needs sdk. Any exception still finishes the activity.
     */
    public void goBack(int fromCode) {
        try{
            Log.e("tag","---doBack:"+fromCode);
            if (backCount == 0) {
                Log.e("tag","---准备关闭视频页面---doBack");
                backCount++;
                if(fromCode != 1){
                    callJsFunc("","");
                }
                leaveRoom();
                releaseSdk();
                activity.finish();
            }
        }catch (Exception e){
            if (activity != null) activity.finish();
        }
    }

    /**
     * Passing -1 closes the camera and speech of both the local user and remoteUserId, since any
     * value other than 1 closes them. It then destroys the sensor started in start and leaves
     * roomId.
     */
    public void leaveRoom() {
        if (sdk != null) {
            Log.e("tag","-----leaveRoom");
            setLocalCameraControl(-1);
            setRemoteCameraControl(-1);
            sdk.mSensorHelper.DestroySensor();
            sdk.LeaveRoom(roomId);
        }
    }

    /**
     * After Logout and Release, sdk is nulled, so the null-checked helpers do nothing until
     * initSdk runs again. If either call throws, sdk stays set and the activity finishes.
     */
    public void releaseSdk() {
        try {
            if (sdk != null) {
                Log.e("tag","");
                sdk.Logout();
                sdk.Release();
                sdk = null;
                System.gc();
            }
        }catch (Exception e){
            if (activity != null) activity.finish();
        }
    }

    /**
     * -1 addresses the local user. 1 opens both camera and speech, any other value closes both,
     * and localCameraOn follows the result.
     */
    public void setLocalCameraControl(int open) {
        if (sdk != null) {
            if (open == 1) {
                Log.e("tag","-----打开自己摄像头");
                sdk.UserCameraControl(-1, 1);
                sdk.UserSpeakControl(-1, 1);
                localCameraOn = true;
            } else {
                Log.e("tag","-----关闭自己摄像头");
                sdk.UserCameraControl(-1, 0);
                sdk.UserSpeakControl(-1, 0);
                localCameraOn = false;
            }
        }
    }

    /**
     * Same as the local control, but for remoteUserId as recorded from the call request.
     */
    public void setRemoteCameraControl(int open) {
        if (sdk != null) {
            if (open == 1) {
                Log.e("tag","-----打开别人摄像头");
                sdk.UserCameraControl(remoteUserId, 1);
                sdk.UserSpeakControl(remoteUserId, 1);
                remoteCameraOn = true;
            } else {
                Log.e("tag","-----关闭别人摄像头");
                sdk.UserCameraControl(remoteUserId, 0);
                sdk.UserSpeakControl(remoteUserId, 0);
                remoteCameraOn = false;
            }
        }
    }

    //连接视频服务器
    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        // On success it logs in with the stored userName when sdkType is "", "0" or "1"; any other
        // sdkType skips login. On failure the bridge gets empty arguments. The login answer
        // arrives in OnAnyChatLoginMessage.
        Log.e("tag",""+bSuccess);
        if (bSuccess) {
            if(AnyChatJSAPI.getInstance().sdkType.equals("") || AnyChatJSAPI.getInstance().sdkType.equals("0")){
                sdk.Login(userName, "123456");
            }else if(AnyChatJSAPI.getInstance().sdkType.equals("1")){
                sdk.Login(userName, "123456");
            }
        }else{
            callJsFunc("","");
        }
    }


    //登录服务器
    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        // Error code 0 counts as success: callState becomes 1 and the user id goes to the bridge
        // as a string. Otherwise the bridge gets empty arguments.
        if (dwErrorCode == 0) {
            Log.e("tag","系统登录成功");
            callState = 1;
            callJsFunc("",""+dwUserId);
        } else {
            callJsFunc("","");
            Log.e("tag","");
        }
    }

    //绑定视频并进入房间
    public void enterRoom() {
        // When option 83 (set from config.pageSize) is 5, the remote surface is bound to
        // remoteUserId through the video helper. checkVideoStatus then attaches any stream that
        // already reports camera state 2 before the room is entered and camera 1 is selected.
        Log.e("tag","");
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int localBindIndex = sdk.mVideoHelper.bindVideo(remoteVideoView.getHolder());
            sdk.mVideoHelper.SetVideoUser(localBindIndex, remoteUserId);
        }
        checkVideoStatus();
        sdk.EnterRoom(roomId, roomPassword);
        AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
    }


    //登录房间
    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        // Reports to the bridge and sets callState to 3 whatever dwErrorCode is.
        callJsFunc("","");
        Log.e("tag",dwRoomId+"   dwErrorCode:"+dwErrorCode);

        callState = 3;
    }


    @Override
    public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic) {
        // Microphone, camera, chat-mode, active-state and P2P changes are only logged.
        Log.e("tag","OnAnyChatMicStateChgMessage:"+bOpenMic);
    }

    @Override
    public void OnAnyChatCameraStateChgMessage(int dwUserId, int dwState) {
        Log.e("tag","OnAnyChatCameraStateChgMessage:"+dwState);
    }

    @Override
    public void OnAnyChatChatModeChgMessage(int dwUserId, boolean bChatMode) {
        Log.e("tag","OnAnyChatChatModeChgMessage");
    }

    @Override
    public void OnAnyChatActiveStateChgMessage(int dwUserId, int dwState) {
        Log.e("tag","OnAnyChatActiveStateChgMessage："+dwState);
    }

    @Override
    public void OnAnyChatP2PConnectStateMessage(int dwUserId, int dwState) {
        Log.e("tag","OnAnyChatP2PConnectStateMessage："+dwState);
    }

    /**
     * Cleared by start and onRestart. While it is true, checkVideoStatus returns at once.
     */
    boolean videoStatusLocked = false;

    public void checkVideoStatus() {
        // Attaches a stream's surface with SetVideoPos. The remote stream needs camera state 2 and
        // a non-zero width. When option 83 is not 5, the holder is first set to RGB_565 at the
        // stream's size. localCameraOn is set before its checks, so the local attempt is made only
        // once until start clears the flag.
        Log.e("tag","-----CheckVideoStatus-----");
        if (videoStatusLocked) return;
        if (sdk != null) {
            if (!remoteCameraOn && sdk.GetCameraState(remoteUserId) == 2 && sdk.GetUserVideoWidth(remoteUserId) != 0) {
                SurfaceHolder holder = remoteVideoView.getHolder();
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    holder.setFormat(PixelFormat.RGB_565);
                    holder.setFixedSize(sdk.GetUserVideoWidth(remoteUserId), sdk.GetUserVideoHeight(remoteUserId));
                }
                Surface mSurface = holder.getSurface();
                sdk.SetVideoPos(remoteUserId, mSurface, 0, 0, 0, 0);
                remoteCameraOn = true;
            }

            if (!localCameraOn) {
                localCameraOn = true;
                if (sdk.GetCameraState(-1) == 2) {
                    if (sdk.GetUserVideoWidth(-1) != 0) {
                        SurfaceHolder holder = localVideoView.getHolder();
                        if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                            holder.setFormat(PixelFormat.RGB_565);
                            holder.setFixedSize(sdk.GetUserVideoWidth(-1), sdk.GetUserVideoHeight(-1));
                        }
                        Surface mSurface = holder.getSurface();
                        sdk.SetVideoPos(-1, mSurface, 0, 0, 0, 0);
                        localCameraOn = true;
                    }
                }
            }
        }
    }

    /**
     * Opens local and remote camera and speech. Any exception finishes the activity.
     */
    private void enableCameras(){
        try {
            setLocalCameraControl(1);
            setRemoteCameraControl(1);
        }catch (Exception e){
            if (activity != null) activity.finish();
        }
    }

    /**
     * Runs only when option 83 is 5. It stops the local camera, rebinds the remote holder to
     * remoteUserId as enterRoom does, reopens both streams and clears the lock.
     */
    public void onRestart() {
        try {
            if (sdk != null) {
                if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                    Log.e("tag","-------onRestart");
                    sdk.UserCameraControl(-1, 0);
                    int localBindIndex = sdk.mVideoHelper.bindVideo(remoteVideoView.getHolder());
                    sdk.mVideoHelper.SetVideoUser(localBindIndex, remoteUserId);
                    enableCameras();
                    videoStatusLocked = false;
                }
            }
        }catch (Exception e) {
            if (activity != null) activity.finish();
        }
    }

    /**
     * After a call result closeMode is 0, so goBack(1) closes without a second JavaScript report.
     * Before a result, goBack(0) reports first.
     */
    public void handleBack() {
        if (closeMode == 1) {
            goBack(0);
        } else {
            goBack(1);
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // A dropped link only finishes the activity; the room is not left and the SDK is not
        // released here.
        Log.e("tag","OnAnyChatLinkCloseMessage");
        if (activity != null) activity.finish();
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        // Each online-user list for the room triggers a rebind through onRestart.
        Log.e("tag","OnAnyChatOnlineUserMessage");
        onRestart();
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // Only events for the recorded caller matter. The caller leaving reports and finishes; the
        // caller entering opens remote camera and speech.
        Log.e("tag","OnAnyChatUserAtRoomMessage");
        if (dwUserId == remoteUserId) {
            if (!bEnter) {
                callJsFunc("","");
                activity.finish();
            } else {
                setRemoteCameraControl(1);
            }
        }
    }

    /**
     * Shows a confirmation that warns a forced hang-up means repeating the video witness. The
     * positive button finishes the activity only while the message panel is GONE. The negative
     * button only dismisses the dialog.
     */
    class HangUpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage("请等待见证端挂断。若您强制挂断，后续开户流程需重新视频见证。")
                    .setPositiveButton("",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (messageLayout.getVisibility() == View.GONE) {
                                        activity.finish();
                                    }
                                }
                            })
                    .setNegativeButton("",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).show();
        }
    }

    /**
     * Showing sets the panel VISIBLE at once so the slide-in can be seen. Hiding leaves it VISIBLE
     * until slide-out ends. clearAnimation cancels any slide still running before the new one
     * starts.
     */
    class MessageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (messageLayout.getVisibility() == View.GONE) {
                messageLayout.setVisibility(View.VISIBLE);
                toggleArrowView.setImageResource(R.mipmap.hsobm_arrow_up);
                messageLayout.clearAnimation();
                messageLayout.startAnimation(topInAnimation);
            } else {
                toggleArrowView.setImageResource(R.mipmap.hsobm_arrow_down);
                messageLayout.clearAnimation();
                messageLayout.startAnimation(topOutAnimation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the switch button is handled, although the local view also registers this listener.
        // Without the helper path, it selects the first capture name that differs from the current
        // one, restarting the local camera around the change. With two devices, this alternates
        // between them.
        if (v == switchCameraButton) {
            if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
                AnyChatCoreSDK.mCameraHelper.SwitchCamera();
            } else {
                String[] strVideoCaptures = sdk.EnumVideoCapture();
                String strCurCamera = sdk.GetCurVideoCapture();
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    if (!strCurCamera.equals(strVideoCaptures[i])) {
                        sdk.UserCameraControl(-1, 0);
                        localCameraOn = false;
                        sdk.SelectVideoCapture(strVideoCaptures[i]);
                        sdk.UserCameraControl(-1, 1);
                        localCameraOn = true;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        try {
            // The buffer is decoded as UTF-8 and relayed as text to remoteUserId, whatever
            // dwUserId sent it.
            String message = new String(lpBuf, "utf-8");
            sdk.SendTextMessage(remoteUserId,1,message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAnyChatTextMessage(int dwFromUserId, int dwToUserId, boolean bSecret, String message) {
        Log.e("tag","OnAnyChatTextMessage");
        // "verified" and "unverified" both finish the activity. The two RemoteVideo messages hide
        // or show the frame image. Any other text is ignored.
        if ("verified".equals(message)) {
            activity.finish();
        } else if ("unverified".equals(message)) {
            activity.finish();
        } else if ("RemoteVideoOpening".equals(message)) {
            otherViewBackground.setVisibility(View.INVISIBLE);
        } else if ("RemoteVideoCloseing".equals(message)) {
            otherViewBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filter data, extended buffers and file transfers are received and ignored.
     */
    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int taskid, int reserved1, int reserved2) {

    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
        Log.e("tag","OnAnyChatVideoCallEvent回调。。");
        // A request records the caller, room and fixed password, replies with VideoCallControl(2,
        // …) for that room, then asks the bridge to open two-way video. A result maps dwParam 2 to
        // state 4, 1 to state 6 with userStr sent to the bridge, and anything else to 5. closeMode
        // is then set to 0 before finishing.
        if (dwEventType == CALL_REQUEST_TYPE) {
            Log.e("tag","");
            remoteUserId = dwUserId;
            roomId = dwParam;
            roomPassword = "123456";
            sdk.VideoCallControl(2, remoteUserId, 0, 0, roomId, "");
            jsApi.twoWayVideo();
        }else if(dwEventType == CALL_RESULT_TYPE){
            if(dwParam == 2){
                Log.e("tag","视频见证通过");
                callState = 4;
                callJsFunc("","");
            }else if(dwParam == 1){
                callJsFunc("",userStr);
                callState = 6;
                Log.e("tag","视频见证未通过");
            }else{
                callJsFunc("","");
                callState = 5;
                Log.e("tag","对方异常中断");
            }
            closeMode = 0;
           if(activity != null) activity.finish();
        }
    }

    private void applySdkOptions() {

        // Copies VideoConfig fields into SDK int options by fixed id. The extra group applies only
        // when frameRate is 1; it forces option 31 to 2 when bitrate is 0 and sets option 32 to
        // queueSize * 4, for example 5 gives 20. Options 95 and 83 are read back later by the
        // view, room and camera code, so this must run before setupViews.
        VideoConfig config = ChatSettingsProvider.getConfig(context);

        if (config.frameRate == 1) {
            AnyChatCoreSDK.SetSDKOptionInt(30, config.bitrate);
            if (config.bitrate == 0) {
                AnyChatCoreSDK.SetSDKOptionInt(31, 2);
            }
            AnyChatCoreSDK.SetSDKOptionInt(33, 15);
            AnyChatCoreSDK.SetSDKOptionInt(32, config.queueSize * 4);
            AnyChatCoreSDK.SetSDKOptionInt(38, 480);
            AnyChatCoreSDK.SetSDKOptionInt(39, 640);
            AnyChatCoreSDK.SetSDKOptionInt(34, 2);
        }

        AnyChatCoreSDK.SetSDKOptionInt(35, config.frameRate);
        AnyChatCoreSDK.SetSDKOptionInt(40, config.resolution);
        AnyChatCoreSDK.SetSDKOptionInt(95, config.logLevel);
        AnyChatCoreSDK.SetSDKOptionInt(83, config.pageSize);
        AnyChatCoreSDK.SetSDKOptionInt(70, config.reconnectDelay);
        AnyChatCoreSDK.SetSDKOptionInt(74, config.sampleRate);
        AnyChatCoreSDK.SetSDKOptionInt(92, config.videoMode);
        AnyChatCoreSDK.SetSDKOptionInt(3, config.recordMode);
        AnyChatCoreSDK.SetSDKOptionInt(18, config.volume);
        AnyChatCoreSDK.SetSDKOptionInt(94, config.networkType);
        AnyChatCoreSDK.SetSDKOptionInt(61, config.scrollOffset);
        AnyChatCoreSDK.SetSDKOptionInt(96, config.micMuted);
        AnyChatCoreSDK.SetSDKOptionInt(84, config.cameraMuted);

    }

    public  void measureScreen() {
        // Uses the visible frame and subtracts its top from its height. Example: top 72, bottom
        // 1920 gives height 1848 - 72 = 1776; the width is the frame's width.
        Rect outRect     = new Rect();
        activity.relativeLayout.getWindowVisibleDisplayFrame(outRect);
        screenHeight = outRect.height() - outRect.top;
        screenWidth = outRect.width();
    }

    /**
     * Pausing the activity changes nothing in the session.
     */
    public void onPause(){
    }

    /**
     * Set through setJsApi. callJsFunc drops reports while it is null.
     */
    private AnyChatJSAPI jsApi;
    public void setJsApi(AnyChatJSAPI jsApi){
        this.jsApi = jsApi;
    }

    public void callJsFunc(String str1,String str2){
        // Every report from this class goes through here, so nothing reaches JavaScript before
        // setJsApi has been called.
        if(jsApi != null){
            jsApi.callJSFunc(str1,str2);
        }
    }
}
