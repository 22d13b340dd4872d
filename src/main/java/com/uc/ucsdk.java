/*
 * Bridges native code and UCGameSDK through static methods. start stores the ids and, only when
 * the network is available, registers a logout listener and queues SDK initialization on the UI
 * thread. login, logout, the float button, the user centre and pay likewise post their SDK call to
 * the current activity's UI thread and return at once. Results come back through the callback_
 * methods, which queue the matching native method on the GL thread of Viewer.mainView, so a Viewer
 * must exist before any result arrives. Native code therefore receives results asynchronously, in
 * the order they are queued.
 */
package com.uc;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.gardetec.Global;
import com.gardetec.render.Viewer;
import com.xis.android.device.NetworkInfo;

public class ucsdk{
	
	/**
	 * Set by start and read back through the getters and the init parameters.
	 */
	static int cpid=0;
	static int gameid=0;
	static int serverid=0;
	static boolean debugmode=false;
	
	public static final int get_cpid(){return cpid;}
	public static final int get_gameid(){return gameid;}
	public static final int get_serverid(){return serverid;}
	public static final boolean get_debugmode(){return debugmode;}
	public static final String get_sid(){
		return UCGameSDK.defaultSDK().getSid();
	}

	/**
	 * Returns false when the network is unavailable or the logout listener cannot be set; true
	 * means only that initialization was queued, and its outcome arrives later through
	 * callback_start.
	 */
	public static final boolean start(int _cpid, int _gameid, int _serverid, boolean _debugmode )	{
        Log.d("ucsdk","ucsdk.start enter ------");
		cpid=_cpid;
		gameid = _gameid;
		serverid = _serverid;
		debugmode = _debugmode;
		final Activity activity=Global.getCurrentActivity();		
        if(NetworkInfo.isavailable()) {
            //设置登出通知
            try {
                // Logout notifications are routed through callback_start, the same native entry
                // that receives the init result.
                UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                    @Override
                    public void callback(int code, String msg) { callback_start(code,msg); }
                });
            } catch (UCCallbackListenerNullException e) {
                return false;
            }
            //初始化游戏参数
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     try {
                        // Built inside the UI runnable from the static fields, so it uses the
                        // values stored by this start call.
                        GameParamInfo gpi = new GameParamInfo();
                        gpi.setCpId(cpid);
                        gpi.setGameId(gameid);
                        gpi.setServerId(serverid);
                        gpi.setFeatureSwitch(new FeatureSwitch(true, true));
                        //调用此方法固定设置游戏横竖屏
                        UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
                        // The activity is fetched again when the runnable runs on the UI thread.
                        Activity activity = Global.getCurrentActivity();
                        //调用初始化接口
                        UCGameSDK.defaultSDK().initSDK(activity.getApplicationContext(), UCLogLevel.DEBUG, debugmode, gpi,
                                new UCCallbackListener<String>() {
                                    @Override
                                    public void callback(int code, String msg) {
                                        Log.d("ucsdk","ucsdk.callback_start enter ---------");
                                        Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:"+debugmode+"\n");
                                        callback_start(code, msg);
                                        Log.d("ucsdk","ucsdk.callback_start leave ---------");
                                    }
                                });
                    } catch (UCCallbackListenerNullException e) {
                        e.printStackTrace();
                        callback_start(-1, "初始化异常");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback_start(-1, "初始化异常");
                    }
                }
            });
            Log.d("ucsdk","ucsdk.start leave ------");
        	return true;
        }
        return false;
 	}
	/**
	 * Always returns true; the login result, or -1 if the SDK call throws, arrives through
	 * callback_login.
	 */
	public static final boolean login(){
        Log.d("ucsdk","ucsdk.login enter -------");
		final Activity activity = Global.getCurrentActivity();
		//登录接口在UI线程中调用
		Runnable login_runnable=new Runnable() {
            // Held as a field of the runnable, so that one listener instance is passed to the SDK.
            UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
                public void callback(int callbackCode, String msg) {
                    Log.d("ucsdk","ucsdk.callback_login enter----------");
                    Log.e("ucsdk", "ucsdk登录接口返回数据:code=" + callbackCode + ",msg="+ msg);
                    callback_login(callbackCode, msg);
                    Log.d("ucsdk","ucsdk.callback_login leave----------");
                }
            };
			@Override
			public void run() {
				try{
                    UCGameSDK.defaultSDK().login(activity, loginCallbackListener);
				}catch(Exception e){
                    Log.d("ucsdk","ucsdk.login expection ------");
					callback_login(-1,"登陆调用异常");
				}
			}
		};
		activity.runOnUiThread(login_runnable);
        Log.d("ucsdk","ucsdk.login leave -------");
		return true;
	}

	/**
	 * Always returns true and has no callback; a listener exception is only printed.
	 */
	public static final boolean logout(){
		Activity activity = Global.getCurrentActivity();
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().logout();
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
		return true;
	}
    /**
     * Calls exitSDK directly on the calling thread, unlike the other entry points, which post to
     * the UI thread.
     */
    public static final void close(){
        UCGameSDK.defaultSDK().exitSDK();
    }
    /**
     * 在UI线程中创建并显示浮动按钮
     */

	public static final void floatbutton(){
		// Creates the button before showing it; either SDK exception reports -1 through
		// callback_float, and the button's own status codes arrive through the same callback.
		final Activity activity=Global.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                Log.d("ucsdk","ucsdk.float exec");
                UCGameSDK.defaultSDK().createFloatButton(activity,
                        new UCCallbackListener<String>() {
                            @Override
                            public void callback(int statuscode, String data) {
                                Log.d("ucsdk","ucsdk.callback_float enter --------");
                                Log.d("ucsdk","ucsdk.callback_float statuscode:"+statuscode+"msg:"+data);
                                callback_float(statuscode,data);
                                Log.d("ucsdk","ucsdk.callback_float leave --------");
                            }
                        });
                UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50, true);
                Log.d("ucsdk","ucsdk.float end");
            } catch (UCCallbackListenerNullException e) {
                e.printStackTrace();
                Log.e("ucsdk","ucsdk.floatbutton 调用异常");
                callback_float(-1,"调用浮动按钮异常");
            } catch (UCFloatButtonCreateException e) {
                e.printStackTrace();
                Log.e("ucsdk","ucsdk.floatbutton 调用异常");
                callback_float(-1,"调用浮动按钮异常");
            }
            }
        });
	}
	/**
	 * Always returns true. The user centre's answer, or -1 if the call throws, arrives through
	 * callback_usercenter.
	 */
	public static final boolean enterUserCenter(){
		final Activity activity = Global.getCurrentActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().enterUserCenter(activity, new UCCallbackListener<String>() {
						public void callback(int code, String msg) {
							callback_usercenter(code, msg);
						}
					});
				} catch (Exception e) {
					callback_usercenter(-1, "用户中心调用异常");
				}
			}
		});
		return true;
	}
	/**
	 * Parameters are copied to final locals so the anonymous runnable can capture them. Always
	 * returns true; the outcome arrives through callback_pay.
	 */
	public static final boolean pay( float Amount, int ServerId, String RoleId, String RoleName, String CustomInfo){
        final Activity activity=Global.getCurrentActivity();
		final String custominfo=CustomInfo;
		final String rolename=RoleName;
		final String roleid=RoleId;
		final int  serverid=ServerId;
		final float amount=Amount;
		
		activity.runOnUiThread(new Runnable() {
            private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
                public void callback(int callbackCode, OrderInfo orderInfo) {
                    // Only codes -10, 0 and -500 are forwarded, and only code 0 carries the order
                    // details; any other code produces no callback_pay.
                    if (callbackCode == -10) {
                        callback_pay(callbackCode,null);
                    }
                    else if(callbackCode == 0){
                        callback_pay(callbackCode,orderInfo);
                    }else if (callbackCode == -500) {
                    	callback_pay(callbackCode,null);
                    }
                }
            };

			@Override
			public void run() {
                    Log.d("ucsdk","ucsdk.pay exe");
                    PaymentInfo pInfo = new PaymentInfo();
                    pInfo.setCustomInfo(custominfo);
                    pInfo.setServerId(serverid);
                    pInfo.setRoleId(roleid);
                    pInfo.setRoleName(rolename);
                    pInfo.setAmount(amount);

                    try {
                        // If the listener is rejected, the failure is only logged and no
                        // callback_pay follows.
                        UCGameSDK.defaultSDK().pay(activity, pInfo, payResultListener);
                    } catch (UCCallbackListenerNullException e) {
                        Log.d("ucsdk","ucsdk.pay 调用异常");
                    }
                Log.d("ucsdk","ucsdk.pay end");
			}
		});
		return true;
	}

    /**
     * Logs on the calling thread, then runs the native call on the GL thread. A null orderInfo is
     * sent as a null order id and pay way name, pay way 0 and amount 0.0.
     */
    static final void callback_pay(final int code,final OrderInfo orderInfo){
        Log.d("ucsdk","ucsdk.callback_pay enter --------");
        Log.d("ucsdk","ucsdk.callback_pay code:"+code);
        Viewer.mainView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (null != orderInfo)
                    native_callback_pay(code, orderInfo.getOrderId(), orderInfo.getPayWay(), orderInfo.getPayWayName(), orderInfo.getOrderAmount());
                else
                    native_callback_pay(code, null, 0, null, 0.0f);
            }
        });
        Log.d("ucsdk","ucsdk.callback_pay leave --------");
    }
    /**
     * Implemented in native code; receives the order fields flattened into primitives and strings.
     */
    static private final native void native_callback_pay(int code, String order_id,int pay_way, String pay_way_name,float amount);
    /**
     * Each callback_ method copies its arguments into a runnable, so the native method runs on the
     * GL thread instead of the SDK or UI thread that called back.
     */
    static final void callback_start(final int code, final String msg){
		Viewer.mainView.queueEvent(new Runnable() {
			@Override
			public void run() {
				native_callback_start(code,msg);
			}
		});
	}
	/**
	 * Native receiver for both the init result and logout notifications.
	 */
	static private final native void native_callback_start(int code,String msg);
	static final void callback_login(final int code, final String msg){
		Viewer.mainView.queueEvent(new Runnable() {
			@Override
			public void run() {
				native_callback_login(code,msg);
			}
		});
	}
	static private final native void native_callback_login(int code,String msg);
	static final  void callback_float(final int code, final String msg){
		Viewer.mainView.queueEvent(new Runnable() {
			@Override
			public void run() {
				native_callback_float(code,msg);			
			}
		});
	}
	static private final native void native_callback_float(int code,String msg);
	/**
	 * Private, unlike the other callbacks, and reached only from enterUserCenter.
	 */
	static private final void callback_usercenter(final int code, final String msg){
		Viewer.mainView.queueEvent(new Runnable() {
			@Override
			public void run() {
				native_callback_usercenter(code,msg);
			}
		});
	}
	static private final native void native_callback_usercenter(int code,String msg);


}
