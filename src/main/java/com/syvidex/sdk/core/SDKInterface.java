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
	 * @param orderId
	 * @param goodsId
	 * @param goodsName
	 * @param serverId
	 * @param serverName
	 * @param cpExt
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param amount
	 * @param ratio
	 * @param notifyUrl
	 * @param sdkListener
	 */
	public void pay(Context context,String orderId, String goodsId, String goodsName, String serverId, String serverName, String cpExt,
					String roleId, String roleName, int roleLevel, float amount, int ratio, String notifyUrl,YXSDKListener sdkListener);
	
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
