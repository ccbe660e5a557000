/*
 * Bridges the abstract platform hooks to YXSDK, wrapping each YXSDK callback so its outcome
 * reaches a YXMResultListener. Init decodes the stored app key into JSON for YXSDK.init and
 * records the result in BaseYXMCore.isInitSuccess. Login and account change share one success
 * path: they persist userid, username and token through MultiSDKUtils, return a bundle of token
 * plus pid, gid and refer, set BaseYXMCore.isLoginSuccess and open the user center. Payment
 * unpacks the order and its role info into YXSDK.pay, while logout and exit close the user center
 * and clear role info before reporting success.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.msdk.utils.ZipString;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.core.YXSDKListener;

public class CXPlatform extends Platform {
	public CXPlatform(Context context, InitBean bean,
			YXMResultListener onInitResultListener) {
		super(context, bean, onInitResultListener);
	}

	@Override
	protected void initPlatform(final YXMResultListener initListener) {
		BaseYXMCore.sendLog("ds-CXPlatform --> initPlatform()");
		// The key from MultiSDKUtils is passed through ZipString.zipString2Json, and the resulting
		// JSON string is what YXSDK.init receives.
		String app_info = MultiSDKUtils.getKey(platformContext);
		String info = ZipString.zipString2Json(app_info);

		YXSDK.getInstance().init(platformContext, info, new YXSDKListener() {
			@Override
			public void onSuccess(Bundle result) {
				BaseYXMCore.sendLog("ds-CXPlatform --> initSuccess");
				// The flag is set before the listener runs, so code inside the listener already
				// sees the init outcome.
				BaseYXMCore.isInitSuccess = true;
				// The SDK's result bundle is not forwarded; the caller always gets an empty Bundle
				// on init success.
				initListener.onSuccess(new Bundle());
			}

			@Override
			public void onFailture(int n, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> initFailure --> msg --> "
						+ msg);
				BaseYXMCore.isInitSuccess = false;
				initListener.onFailture(n, msg);
			}
		});
	}

	@Override
	protected void loginPlatform(final YXMResultListener loginListener) {
		BaseYXMCore.sendLog("ds-CXPlatform --> loginPlatform()");
		YXSDK.getInstance().login(platformContext, new YXSDKListener() {
			@Override
			public void onSuccess(Bundle result) {
				// The id, name and token are stored before the reply bundle is built, so later
				// MultiSDKUtils lookups see the new account.
				MultiSDKUtils.setYXUserid(platformContext,
						result.getString("userid"));
				MultiSDKUtils.setYXUsername(platformContext,
						result.getString("username"));
				MultiSDKUtils.setYXToken(platformContext,
						result.getString("token"));
				Bundle data = new Bundle();
				data.putString("token", result.getString("token"));
				data.putString("pid", MultiSDKUtils.getPID(platformContext));
				data.putString("gid", MultiSDKUtils.getGID(platformContext));
				data.putString("refer", MultiSDKUtils.getRefer(platformContext));
				// the token is left out of the log
				BaseYXMCore.sendLog("ds-CXPlatform --> loginSuccess --> pid --> "
						+ data.getString("pid") + " --> gid --> " + data.getString("gid")
						+ " --> refer --> " + data.getString("refer"));
				BaseYXMCore.isLoginSuccess = true;
				// The user center is opened only after a successful login and before the caller is
				// notified.
				YXSDK.getInstance().showUserCenter();
				loginListener.onSuccess(data);
			}

			@Override
			public void onFailture(int n, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> loginFailure --> msg --> "
						+ msg);
				BaseYXMCore.isLoginSuccess = false;
				loginListener.onFailture(n, msg);
			}
		});
	}
	
	@Override
	public void changeAccount(Context context, final YXMResultListener changeAccountListener) {
		// The base class runs first. The old session's user center, role info and upload handler
		// are then cleared before YXSDK switches accounts.
		super.changeAccount(context, changeAccountListener);
		BaseYXMCore.sendLog("ds-CXPlatform --> changeAccount()");
		
		YXSDK.getInstance().cloaseUserCenter();
		YXSDK.getInstance().clearRoleInfo();
		UploadTokenHelper.clearUploadHandler();
		YXSDK.getInstance().changeAccount(platformContext, new YXSDKListener() {
			@Override
			public void onSuccess(Bundle result) {
				// This success path matches login's: the same values are stored, the same four
				// keys are returned, and the same flag is set.
				MultiSDKUtils.setYXUserid(platformContext,
						result.getString("userid"));
				MultiSDKUtils.setYXUsername(platformContext,
						result.getString("username"));
				MultiSDKUtils.setYXToken(platformContext,
						result.getString("token"));
				Bundle data = new Bundle();
				data.putString("token", result.getString("token"));
				data.putString("pid", MultiSDKUtils.getPID(platformContext));
				data.putString("gid", MultiSDKUtils.getGID(platformContext));
				data.putString("refer", MultiSDKUtils.getRefer(platformContext));
				// the token is left out of the log
				BaseYXMCore.sendLog("ds-CXPlatform --> changeAccountSuccess --> pid --> "
						+ data.getString("pid") + " --> gid --> " + data.getString("gid")
						+ " --> refer --> " + data.getString("refer"));
				BaseYXMCore.isLoginSuccess = true;
				YXSDK.getInstance().showUserCenter();
				changeAccountListener.onSuccess(data);
			}

			@Override
			public void onFailture(int n, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> changeAccountFailure --> msg --> "
						+ msg);
				BaseYXMCore.isLoginSuccess = false;
				changeAccountListener.onFailture(n, msg);
			}
		});
	}
	
	@Override
	public void setCommunicationListener(final YXMResultListener listener) {
		// Each SDK event is passed straight through, with the bundle, code and message unchanged.
		YXSDK.getInstance().setCommunicationListener(new YXSDKListener() {
			@Override
			public void onSuccess(Bundle result) {
				listener.onSuccess(result);
			}
			
			@Override
			public void onFailture(int n, String msg) {
				listener.onFailture(n, msg);
			}
		});
	}

	@Override
	protected void payPlatform(final Context context, DSOrderBean order,
			String expandSrc, String desc,
			final YXMResultListener payListener) {
		BaseYXMCore.sendLog("ds-CXPlatform --> payPlatform()");

		// A null order fails fast with code 407, and YXSDK.pay is never called.
		if (order == null) {
			Log.e("DS", "SDK payPlatform(),order is NULL");
			payListener.onFailture(407,
					"订单信息不能为空");
			return;
		}

		String orderId = order.getCpOrderID();
		String goodsId = order.getProductName();
		String goodsName = order.getCoinName();
		// Only the order is null-checked, so getRoleInfo() must not return null here or this
		// throws before the SDK is called.
		String serverId = order.getRoleInfo().getServerId();
		String serverName = order.getRoleInfo().getServerName();
		String ext = order.getCpExt();
		String roleid = order.getRoleInfo().getRoleId();
		String rolename = order.getRoleInfo().getRoleName();
		int rolelevel = order.getRoleInfo().getRoleLevel();
		// Price and ratio are passed to YXSDK as plain ints, with no conversion here.
		int amount = order.getPrice();
		int ratio = order.getRatio();

		YXSDK.getInstance().pay(context, orderId, goodsId, goodsName, serverId,
				serverName, ext, roleid, rolename, rolelevel, amount, ratio,
				expandSrc, new YXSDKListener() {
					@Override
					public void onSuccess(Bundle result) {
						BaseYXMCore.sendLog("ds-CXPlatform --> paySuccess");
						// On success the caller gets an empty Bundle, and the SDK's payment result
						// is dropped.
						payListener.onSuccess(new Bundle());
					}

					@Override
					public void onFailture(int n, String msg) {
						BaseYXMCore.sendLog("ds-CXPlatform --> payFailure --> code --> "
								+ n + " --> msg --> " + msg);
						payListener.onFailture(n, msg);
					}
				});
	}

	@Override
	public void logout(Context context) {
		// YXSDK.logout runs only when logoutListn is set. Otherwise the request is just logged and
		// nothing is reported back.
		if (this.logoutListn == null) {
			Log.e("DS", "登出回调未设置");
		} else {
			YXSDK.getInstance().logout(platformContext, new YXSDKListener() {
				@Override
				public void onSuccess(Bundle result) {
					BaseYXMCore.sendLog("ds-CXPlatform --> logoutSuccess");
					
					YXSDK.getInstance().cloaseUserCenter();
					YXSDK.getInstance().clearRoleInfo();
					// The upload handler is cleared together with the user center and role info,
					// as in changeAccount.
					UploadTokenHelper.clearUploadHandler();
					CXPlatform.this.logoutListn.onSuccess(new Bundle());
				}

				@Override
				public void onFailture(int n, String msg) {
					BaseYXMCore.sendLog("ds-CXPlatform --> logoutFailure --> msg --> "
							+ msg);
					// The SDK's own failure code n is replaced by 604, and only the message is
					// kept.
					CXPlatform.this.logoutListn.onFailture(604, msg);
				}
			});
		}
	}

	@Override
	public void exitGame(Context context, final YXMResultListener exitListener) {
		// The base class's exit handling runs before the SDK exit flow starts.
		super.exitGame(context, exitListener);
		BaseYXMCore.sendLog("ds-CXPlatform --> showExitDialog()");
		YXSDK.getInstance().exit(platformContext, new YXSDKListener() {
					@Override
					public void onSuccess(Bundle result) {
						BaseYXMCore.sendLog("ds-CXPlatform --> exitSuccess");
						
						// On a confirmed exit the user center is closed and role info cleared
						// before the caller is told.
						YXSDK.getInstance().cloaseUserCenter();
						YXSDK.getInstance().clearRoleInfo();
						exitListener.onSuccess(new Bundle());
					}

					@Override
					public void onFailture(int n, String msg) {
						BaseYXMCore.sendLog("ds-CXPlatform --> exitFailure --> msg --> "
								+ msg);
						// As with logout, every exit failure is reported as 604, whatever code the
						// SDK gave.
						exitListener.onFailture(604, msg);
					}
				});
	}
}
