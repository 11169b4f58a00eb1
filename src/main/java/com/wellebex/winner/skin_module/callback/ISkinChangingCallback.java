/*
 * Declares start, completion and error notifications for a skin change, plus a shared
 * implementation whose methods do nothing.
 */
package com.wellebex.winner.skin_module.callback;

public interface ISkinChangingCallback {

    /**
     * 开始换肤
     */
    void onStart();

    /**
     * 换肤完毕
     */
    void onComplete();

    /**
     * 换肤错误
     * @param e 异常
     */
    void onError(Exception e);

    /**
     * A single shared stateless instance that callers can pass when they want no notifications.
     */
    EmptySkinChangingCallback EMPTY_CALLBACK = new EmptySkinChangingCallback();
    class EmptySkinChangingCallback implements ISkinChangingCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    }
}
