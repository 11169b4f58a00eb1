/*
 * A floating overlay window with two log panes, one for sent content and one for returned content.
 * The user can collapse, resize, drag, pause, resume, clear and save it. The constructor builds
 * two sets of window parameters: a sized expanded set and a wrap-content collapsed set anchored
 * bottom-right. It then inflates the layout and routes every button to onClick. show() and hide()
 * switch between the two parameter sets by removing and re-adding the same root view. Stop and
 * resume are only passed on to the PrintWindowListener given to setListener.
 */
package com.wellebex.common.utils.log.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日志打印悬浮窗
 */
public class PrintWindowView implements View.OnClickListener {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams expandedParams, collapsedParams;
    private View rootView, showLayout, bottomLayout, hideLayout, resetLayout;
    private TextView sendContentView, returnContentView;
    /**
     * Integer division runs first, so a 1080-pixel-wide screen gives 1080 / 5 = 216, times 3 = 648
     * pixels.
     */
    private int windowWidth = CommonUtils.getScreenWidth() / 5 * 3;
    private int windowHeight = CommonUtils.getScreenHeight() / 5 * 3;
    private PrintWindowListener listener;
    /**
     * Static, so it holds the path of the most recent save for every instance; createLogFile
     * overwrites it before each write.
     */
    private static String logFilePath = "";
    /**
     * Raw screen coordinates of the previous touch event, from which the drag listener measures
     * how far the pointer moved.
     */
    private float touchX, touchY;

    public PrintWindowView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        expandedParams = new WindowManager.LayoutParams();
        expandedParams.width = windowWidth;
        expandedParams.height = windowHeight;
        expandedParams.format = PixelFormat.TRANSLUCENT;
        expandedParams.setTitle("Print");
        // Not focusable and not touch-modal, so key input goes to the app underneath and touches
        // outside the window pass through to it.
        expandedParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        expandedParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        expandedParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        expandedParams.x = 0;
        expandedParams.y = 0;

        collapsedParams = new WindowManager.LayoutParams();
        collapsedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        collapsedParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        collapsedParams.format = PixelFormat.TRANSLUCENT;
        collapsedParams.setTitle("Print");
        collapsedParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        collapsedParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            expandedParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            collapsedParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            expandedParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            collapsedParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        rootView = LayoutInflater.from(this.context).inflate(R.layout.common_print_log, null);
        sendContentView = rootView.findViewById(R.id.send_content_view);
        returnContentView = rootView.findViewById(R.id.return_content_view);
        showLayout = rootView.findViewById(R.id.show_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        resetLayout = rootView.findViewById(R.id.reset_layout);
        // A tap collapses the window. A long press swaps the bottom button bar for the reset bar,
        // and ok_tv later swaps them back.
        View hideTv = rootView.findViewById(R.id.hide_tv);
        hideTv.setOnClickListener(this);
        hideTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                bottomLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        rootView.findViewById(R.id.clear_tv).setOnClickListener(this);
        rootView.findViewById(R.id.save_tv).setOnClickListener(this);
        rootView.findViewById(R.id.stop_tv).setOnClickListener(this);
        rootView.findViewById(R.id.resume_tv).setOnClickListener(this);
        rootView.findViewById(R.id.add_btn).setOnClickListener(this);
        rootView.findViewById(R.id.reduce_btn).setOnClickListener(this);
        hideLayout = rootView.findViewById(R.id.hide_layout);
        hideLayout.setOnClickListener(this);
        rootView.findViewById(R.id.ok_tv).setOnClickListener(this);

        // The window is attached here only if the inflated layout starts with the expanded content
        // visible; otherwise nothing is on screen until show() runs.
        if (showLayout.getVisibility() == View.VISIBLE) {
            if (rootView.getParent() != null) {
                windowManager.removeView(rootView);
            }
            windowManager.addView(rootView, expandedParams);
        }
        setupDrag();
    }

    /**
     * Prepends: the new text goes before what the pane already holds, so the newest entry appears
     * first. For example, if the pane holds "B", appendText("A") leaves "AB".
     */
    public void appendText(String text, boolean isSendContent) {
        TextView textView;
        if (isSendContent) {
            textView = sendContentView;
        } else {
            textView = returnContentView;
        }
        StringBuffer newContent = new StringBuffer(text);
        if (!TextUtils.isEmpty(textView.getText())) {
            newContent.append(textView.getText());
        }
        textView.setText(newContent.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hide_layout) {
            show();
        } else if (v.getId() == R.id.hide_tv) {
            hide();
        } else if (v.getId() == R.id.clear_tv) {
            sendContentView.setText("");
            returnContentView.setText("");
        } else if (v.getId() == R.id.stop_tv) {
            if (listener != null) {
                listener.stop();
            }
        } else if (v.getId() == R.id.resume_tv) {
            if (listener != null) {
                listener.resume();
            }
        } else if (v.getId() == R.id.ok_tv) {
            bottomLayout.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.add_btn) {
            // The compound assignment multiplies in double and truncates back to int. So 648 grows
            // to 712 (712.8), and one reduce then gives 640 (640.8), not 648.
            windowWidth *= 1.1;
            windowHeight *= 1.1;
            expandedParams.width = windowWidth;
            expandedParams.height = windowHeight;
            windowManager.updateViewLayout(rootView, expandedParams);
        } else if (v.getId() == R.id.reduce_btn) {
            windowWidth *= 0.9;
            windowHeight *= 0.9;
            expandedParams.width = windowWidth;
            expandedParams.height = windowHeight;
            windowManager.updateViewLayout(rootView, expandedParams);
        } else {
            StringBuffer allLog = new StringBuffer(sendContentView.getText());
            allLog.append(returnContentView.getText());
            saveLog(allLog.toString());
        }
    }

    /**
     * Re-adding the view is how the layout params change from collapsed to expanded. Window
     * manager failures are printed, and the window stays as it was.
     */
    private void show() {
        showLayout.setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.GONE);
        try {
            if (rootView != null) {
                if (rootView.getParent() != null) {
                    windowManager.removeView(rootView);
                }
                windowManager.addView(rootView, expandedParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same root view is re-attached with the wrap-content params, so only the small hide
     * layout shows, in the bottom-right corner.
     */
    private void hide() {
        showLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.VISIBLE);
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
        windowManager.addView(rootView, collapsedParams);
    }

    /**
     * The file name carries the current time to the second, so each save gets its own file, in a
     * folder named after the package at the external storage root. A failure to create the file is
     * only logged.
     */
    private void createLogFile() {
        String logFileName = "log--" + new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".txt";
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + context.getPackageName();
        logFilePath = dir + File.separator + logFileName;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 保存日志
     */
    private void saveLog(String log) {
        createLogFile();
        // If neither attempt created the file, opening the stream fails with
        // FileNotFoundException, which is logged, and nothing is saved.
        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        try {
            // The stream truncates any existing file, and OutputStreamWriter without a charset
            // uses the platform default encoding. Closing in finally releases the file even when
            // the write throws.
            FileOutputStream fout = new FileOutputStream(logFile);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fout));
            try {
                writer.write(log);
                writer.flush();
            } finally {
                writer.close();
                fout.close();
            }
        } catch (FileNotFoundException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }


    /**
     * Each move adds the pointer delta to the expanded params and then resets the reference point.
     * So a touch down at raw x 100 followed by a move to 130 shifts the window 30 pixels right,
     * and a further move to 140 shifts it another 10.
     */
    private void setupDrag() {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        expandedParams.x = (int) (expandedParams.x + (event.getRawX() - touchX));
                        expandedParams.y = (int) (expandedParams.y + (event.getRawY() - touchY));
                        windowManager.updateViewLayout(rootView, expandedParams);
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public interface PrintWindowListener {
        void stop();

        void resume();
    }

    public void setListener(PrintWindowListener listener) {
        this.listener = listener;
    }
}
