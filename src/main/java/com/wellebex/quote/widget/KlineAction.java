/*
 * Builds a control bar for a K-line chart from a layout of seven image buttons and turns their
 * input into calls on a KlineActionListener. The zoom and landscape buttons call the listener on
 * click. The two move buttons go through a touch listener: a short tap sends one move, and holding
 * past the long-press timeout makes a background thread post repeated moves to a Handler, which
 * calls the listener on its own thread. The left and right buttons slide the other buttons to
 * collapse or expand the bar and swap which of the two is shown. A listener has to be set before
 * any button is used, since the handlers call it without checking for null.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hs_quote.R;

/**
 * 说明：K线图的操作
 */

public class KlineAction extends LinearLayout {

    private Context context;

    /**
     * 右移  左移 放大 缩小 横屏
     */
    private ImageView rightButton;
    private ImageView leftButton;
    private ImageView largeButton;
    private ImageView reduceButton;
    private ImageView moveLeftButton;
    private ImageView moveRightButton;
    private ImageView landButton;

    private KlineActionListener listener;

    public KlineAction(Context context) {

        super(context);
        initView(context);
    }

    public KlineAction(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public KlineAction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setKlineActionListener(KlineActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called by every constructor; inflates the layout into this LinearLayout and binds the
     * buttons, so each id below must exist in kline_action_layout or findViewById returns null and
     * the listener setup throws.
     */
    public void initView(Context context) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kline_action_layout, this);

        //绑定xml中的按钮
        rightButton = (ImageView) findViewById(R.id.kline_action_btn_right);
        leftButton = (ImageView) findViewById(R.id.kline_action_btn_left);
        largeButton = (ImageView) findViewById(R.id.kline_action_btn_large);
        reduceButton = (ImageView) findViewById(R.id.kline_action_btn_reduce);
        moveLeftButton = (ImageView) findViewById(R.id.kline_action_btn_move_left);
        moveRightButton = (ImageView) findViewById(R.id.kline_action_btn_move_right);
        landButton = (ImageView) findViewById(R.id.kline_action_btn_land);

        /**
         * 右移按钮默认不可用
         */
        rightButton.setEnabled(false);

        // The bar starts expanded, with leftButton active and rightButton disabled, which is the
        // same state the VISIBLE branch of animateSlide restores.
        rightButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        largeButton.setOnClickListener(clickListener);
        reduceButton.setOnClickListener(clickListener);
        landButton.setOnClickListener(clickListener);

        // Move buttons get only a touch listener, and because it returns true for every event
        // their moves never come through onClick.
        moveLeftButton.setOnTouchListener(touchListener);
        moveRightButton.setOnTouchListener(touchListener);

    }

    /**
     * Written by the UI thread in onTouch and read or written by the polling thread; volatile
     * makes each write visible to the other thread.
     */
    volatile long pressStartTime =0;
    volatile long pressCurrentTime = 0;
    volatile boolean pressing = false;
    /**
     * The polling thread of the latest press. An older thread ends its loop once it is replaced.
     */
    private volatile Thread pressThread;
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()){

                case MotionEvent.ACTION_DOWN:

                    // Each down resets the start time and the flag, so a new long press is timed
                    // from this touch and not from an earlier one.
                    pressStartTime = System.currentTimeMillis();
                    pressing = true;
                    pressThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            while (pressing && pressThread == Thread.currentThread()){

                                //自定义长按事件
                                pressCurrentTime = System.currentTimeMillis();
                                // Until the long-press timeout passes, the loop only updates
                                // pressCurrentTime; after that each pass posts one move and sleeps
                                // 100 ms, so with a 500 ms timeout, holding for 1.5 s sends about
                                // ten moves.
                                if(pressCurrentTime - pressStartTime > ViewConfiguration.getLongPressTimeout()){

                                    if(view.getId() == R.id.kline_action_btn_move_left){
                                        // Posting to messageHandler instead of calling the
                                        // listener here makes the listener run on the Handler's
                                        // thread rather than this background thread.
                                        messageHandler.sendEmptyMessage(0);
                                    }else if (view.getId() == R.id.kline_action_btn_move_right){
                                        messageHandler.sendEmptyMessage(1);
                                    }

                                    // An interrupt only ends the current sleep; the loop goes on
                                    // while pressing is true and this is still the latest thread.
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    pressThread.start();
                    break;

                case MotionEvent.ACTION_UP:

                    // Clearing pressing ends the polling loop at its next check. The short-press
                    // test compares the last time the polling thread recorded with the start: a
                    // press held past the timeout already sent its repeats and sends nothing more,
                    // while a shorter one sends exactly one move.
                    pressing = false;
                    //判断是否短按
                    if(pressCurrentTime - pressStartTime < ViewConfiguration.getLongPressTimeout()){

                        if(view.getId() == R.id.kline_action_btn_move_left){
                            messageHandler.sendEmptyMessage(0);
                        }else if (view.getId() == R.id.kline_action_btn_move_right){
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:

                    // A cancelled gesture stops the repeats but sends no short-press move.
                    pressing = false;
                    break;
            }
            // Returning true keeps the whole gesture, including the UP event, for this listener.
            return true;
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this view and handleMessage runs there; what 0 is a left move, 1 a right move, and
     * any other value is ignored.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what){

                case 0://左移
                    listener.moveLeft();
                    break;

                case 1://右移
                    listener.moveRight();
                    break;
            }
        }
    };

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view.getId() == R.id.kline_action_btn_large){//放大
                listener.large();
            }else if (view.getId() == R.id.kline_action_btn_reduce){//缩小
                listener.reduce();
            }else if (view.getId() == R.id.kline_action_btn_land){//横屏
                listener.land();
            }else if (view.getId() == R.id.kline_action_btn_right){//右移动画-controller
                // distance is the current x gap between leftButton and largeButton, and getX
                // includes any translation already applied. translationX sets an absolute offset,
                // so the buttons go to 1, 2, 3 and 4 times that gap, with landButton also at 4.
                // Durations shrink along the bar, so landButton ends first, at 100 ms, and its
                // VISIBLE end state shows the expanded set.
                float startX = leftButton.getX();
                float distance = largeButton.getX() - startX;
                animateSlide(largeButton, 500, distance, -1);
                animateSlide(reduceButton, 400, distance * 2, -1);
                animateSlide(moveLeftButton, 300, distance * 3, -1);
                animateSlide(moveRightButton, 200, distance * 4, -1);
                animateSlide(landButton, 100, distance * 4, View.VISIBLE);
            }else if (view.getId() == R.id.kline_action_btn_left){//左移动画-controller
                // Same as above with negative offsets and reversed durations, so landButton ends
                // last, at 500 ms, and its GONE end state collapses the bar. With buttons 60 px
                // apart and no translation, largeButton goes to -60 and reduceButton to -120, each
                // reaching leftButton's position if the spacing is even.
                float startX = leftButton.getX();
                float distance = largeButton.getX() - startX;
                animateSlide(largeButton, 100, -distance, -1);
                animateSlide(reduceButton, 200, -distance * 2, -1);
                animateSlide(moveLeftButton, 300, -distance * 3, -1);
                animateSlide(moveRightButton, 400, -distance * 4, -1);
                animateSlide(landButton, 500, -distance * 4, View.GONE);
            }
        }
    };

    /**
     * 左右移动动画
     * @param view
     * @param duration
     * @param distance
     * @param finalState 动画结束后的按钮状态，-1 表示不改变
     */
    public void animateSlide(final View view, int duration, float distance, final int finalState){

        // Only a call whose finalState is GONE or VISIBLE changes visibility and enabled state
        // when it ends; with -1 the end callback does nothing, so in each click branch only
        // landButton's animation switches the bar. withLayer draws the view on a hardware layer
        // while it animates.
        ViewCompat.animate(view)
                .setDuration(duration)
                .translationX(distance)
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View view) {

                    }
                    @Override
                    public void onAnimationEnd(View view) {

                        /**
                         * 动画结束后  改变按钮的显示状态
                         */
                        if(finalState == View.GONE){

                            // Collapsed: the zoom and move buttons become INVISIBLE and keep their
                            // layout space, leftButton is GONE, and only rightButton can be
                            // pressed to expand again.
                            leftButton.setVisibility(View.GONE);
                            rightButton.setVisibility(View.VISIBLE);
                            largeButton.setVisibility(View.INVISIBLE);
                            reduceButton.setVisibility(View.INVISIBLE);
                            moveLeftButton.setVisibility(View.INVISIBLE);
                            moveRightButton.setVisibility(View.INVISIBLE);

                            leftButton.setEnabled(false);
                            rightButton.setEnabled(true);

                        }else if (finalState == View.VISIBLE){

                            // Expanded: every button but landButton is shown again and the enabled
                            // pair is reversed, matching the state initView starts with.
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                            largeButton.setVisibility(View.VISIBLE);
                            reduceButton.setVisibility(View.VISIBLE);
                            moveLeftButton.setVisibility(View.VISIBLE);
                            moveRightButton.setVisibility(View.VISIBLE);

                            leftButton.setEnabled(true);
                            rightButton.setEnabled(false);
                        }
                    }
                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .withLayer()
                .start();
    }

    /**
     * 隐藏横屏按钮
     */
    public void setLandGone() {
        // Neither end state in animateSlide changes landButton, so once hidden here it stays
        // hidden through later collapses and expansions.
        if (landButton != null) {
            landButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch on the bar itself keeps taps between the buttons from passing up
        // to the parent's own touch handling.
        return true;
    }
}
