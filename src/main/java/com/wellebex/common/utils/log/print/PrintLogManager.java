package com.wellebex.common.utils.log.print;

import com.wellebex.common.config.ConfigManager2;

/**
 * 日志打印
 */
public class PrintLogManager {
    private boolean shown = false;
    private boolean running = true;
    private PrintWindowView printWindowView;
    private static PrintLogManager instance;

    private PrintLogManager() {
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Created lazily without locking, so first use should come from a single thread.
     */
    public static PrintLogManager getInstance() {
        if (instance == null) {
            instance = new PrintLogManager();
        }
        return instance;
    }

    /**
     * 显示日志窗口
     */
    public void show() {
        // The first call builds and attaches the window; later calls keep that same window.
        if (shown) {
            return;
        }
        printWindowView = new PrintWindowView(ConfigManager2.getInstance().getContext());
        printWindowView.setListener(new PrintWindowView.PrintWindowListener() {
            @Override
            public void stop() {
                running = false;
            }

            @Override
            public void resume() {
                running = true;
            }
        });
        shown = true;
    }

    /**
     * 打印日志
     */
    public void log(String log, boolean isSendContent) {
        // Text is dropped before show() is called and while paused by the window's stop button.
        if (shown && running) {
            printWindowView.appendText(log, isSendContent);
        }
    }

    /** True while the log window is shown and not paused. */
    public boolean isEnabled() {
        return shown && running;
    }

    /** The window shows each line as it comes; nothing is held back. */
    public void flush() {
    }
}
