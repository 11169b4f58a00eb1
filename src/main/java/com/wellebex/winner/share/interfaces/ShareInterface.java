/*
 * Contract of four no-argument, no-result actions that a share component invokes.
 */
package com.wellebex.winner.share.interfaces;

/**
 * 分享的主接口
 */
public interface ShareInterface{

    void shareWechat();

    void shareFriends();

    void collection();

    void cancelShare();
}
