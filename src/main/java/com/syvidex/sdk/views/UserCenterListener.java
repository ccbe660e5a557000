/*
 * Four callbacks; only updatePassword carries data, the new password string.
 */
package com.syvidex.sdk.views;

/**
 * 用户中心页面的回调
 */
public interface UserCenterListener {
    void close();

    void exitAccount();

    void bindIdcardSuccess();

    void updatePassword(String pwd);
}
