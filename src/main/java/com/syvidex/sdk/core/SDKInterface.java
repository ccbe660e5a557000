package com.syvidex.sdk.core;

import android.content.Context;

/**
 * SDK 对外接口
 *
 */
public interface SDKInterface {
	/**
	 * 初始化方法
	 * @param context
	 * @param appKey
	 * @param sdkListener
	 */
	public void init(Context context, String appKey, YXSDKListener sdkListener);

	/**
	 * 登陆
	 * @param context
	 * @param sdkListener
	 */
	public void login(Context context, YXSDKListener sdkListener);
	
	/**
	 * 切换账号
	 * @param context
	 * @param sdkListener
	 */
	public void changeAccount(Context context, YXSDKListener sdkListener);

	/**
	 * 支付
	 * @param context
	 * @param gid
	 * @param sid
	 * @param title
	 * @param desc
	 * @param uid
	 * @param roleid
	 * @param rolename
	 * @param servername
	 * @param rmbtogaoldrbt
	 * @param amount
	 * @param level
	 * @param cburl
	 * @param sdkListener
	 */
	public void pay(Context context,String gid, String sid, String title, String desc, String uid, String roleid,
					String rolename, String servername, int rmbtogaoldrbt, float amount, int level, String cburl,YXSDKListener sdkListener);
	
	/**
	 * 退出
	 * @param context
	 */
	public void exit(Context context, YXSDKListener sdkListener);
	
	/**
	 * 注销
	 * @param context
	 */
	public void logout(Context context, YXSDKListener sdkListener);

	/**
	 * 获取用户当前的实名状态
	 * @param context
	 */
	public void getUserAgeLevel(Context context, YXSDKListener sdkListener);
	
	/**
	 * 设置SDK通信监听器
	 * @param listener
	 */
	public void setCommunicationListener(YXSDKListener listener);

}
