/*
 * Puts the TaldaLiaSDK core, its user and pay plugins and its tracking calls behind one lazily
 * created singleton that the game calls directly. init must run first. It stores the game's
 * TaldaLiaInitListener and registers an ITaldaLiaSDKListener that passes numeric result codes,
 * auth tokens and query results back to that listener, mostly on the main thread, and then starts
 * the core SDK. Most other public methods record the caller's Activity as context and post the
 * matching plugin call to the main thread, so they return before the work is done. The
 * isSwitchAccount flag decides how a later auth result is reported, and channel ids fall back to
 * values cached from a bundled properties file.
 */
package com.taldalia.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.utils.AsyncTaskUtils;
import com.taldalia.sdk.verify.UToken;
import com.sy.base.tracking.TrackingEvent;
import com.sy.base.tracking.TrackingSDK;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 集成SDK接口
 */
public class TaldaLiaPlatform {

	/**
	 * Asset opened by updateDefaultChannelId and read as Java properties, using the keys
	 * TALDALIA_CHANNEL and TALDALIA_SUB_CHANNEL.
	 */
	private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";//包渠道配置文件名称
	
	/**
	 * Set on the first getInstance call and kept in a static field, so every caller shares the
	 * same flag and channel cache.
	 */
	private static TaldaLiaPlatform instance;//SDK 实例
	/**
	 * Set to false by onLoginResult and to true by onSwitchAccount(String); onAuthResult reads it
	 * later to send the token to either onSwitchAccount or onLoginResult.
	 */
	private boolean isSwitchAccount = false;//是否是切换帐号
	/**
	 * An empty value means the file has not been loaded yet; updateDefaultChannelId uses only this
	 * field as its loaded check, even though it fills both fields.
	 */
	private String defaultChannelId = "";//默认渠道号
	/**
	 * Can become null after loading if the key is absent, and getSubChannel then returns that
	 * null.
	 */
	private String defaultSubChannelId = "";//默认子渠道号
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private TaldaLiaPlatform() {}

	/**
	 * 获取Sdk实例
	 * @return
	 */
	public static TaldaLiaPlatform getInstance() {
		if(instance == null)
			instance = new TaldaLiaPlatform();
		return instance;
	}
	
	
	/********************1、集成sdk必须实现的过程 start********************/
	
	/**
	 * 初始化 
	 * @param context				上下文
	 * @param callback				初始化回调
	 */
	public void init(final Activity context, final TaldaLiaInitListener callback) {
		// Recorded before the null check, so the tracking event fires even when init returns at
		// once with no callback.
		TrackingEvent.fusionInitStart(System.currentTimeMillis());
        if (null == callback) { //未设置回调, 则不初始化
        	Log.d("TaldaLiaSDK", "TaldaLiaInitListener must be not null.");
        	return;
        }
        
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform init");
        try {//初始化
        	// The game listener is stored before onCreate and init run, so early results already
        	// have a target.
        	TaldaLiaSDK.getInstance().setTaldaLiaInitListener(callback);//设置初始化回调
        	TaldaLiaSDK.getInstance().setSDKListener(new ITaldaLiaSDKListener() {
				
				@Override
				public void onResult(final int code, final String msg) {
					// onResult can arrive on any thread; only this log runs there, and the code
					// switch below is posted to the main thread.
					Log.d("TaldaLiaSDK", "onResult.code:" + code + ";msg:" + msg);
					
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// Codes 1 and 2 go to onInitResult, 5 to onLoginResult with a null
							// token, 9 to 12 and 33 to 35 to onPayResult with the message, and 27,
							// 28, 36 and 37 to onRealNameResult. Any other code is dropped.
							switch (code) {
							case 1://初始化成功
								Log.d("TaldaLiaSDK", "onResult CODE_INIT_SUCCESS");
								// Init success first asks judgeAct about the init Activity. False
								// starts the retry task with argument 3, and true raises event
								// 991006 on the core's context. In both cases the game receives
								// code 1 afterwards.
								boolean check=IntegratedataSDK.getInstance().judgeAct(context);
								if(!check){
									Log.d("TaldaLiaSDK--", "Login Act pay");
									AsyncTaskUtils.activeRetryAsyncTask(3);
								}else{
									EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991006, true, null, null);
								}
								
								callback.onInitResult(1, msg);
								break;
							case 2: //初始化失败
								callback.onInitResult(2, msg);
								break;
							case 5: //登陆失败
								// Passes a null token, unlike the failed-auth path in
								// onAuthResult, which passes the failed UToken itself.
								callback.onLoginResult(5, null);
								break;
							case 9://支付成功
								callback.onPayResult(9, msg);
								break;
							case 10://支付失败
								callback.onPayResult(10, msg);
								break;
							case 11://取消支付
								callback.onPayResult(11, msg);
								break;
							case 12://支付失败
								callback.onPayResult(12, msg);
								break;
							case 27:
								callback.onRealNameResult(27);
								break;								
							case 28:
								callback.onRealNameResult(28);
								break;
							case 33:
								callback.onPayResult(33, msg);
								break;
							case 34:
								callback.onPayResult(34, msg);
								break;
							case 35:
								callback.onPayResult(35, msg);
								break;
							case 36:
								callback.onRealNameResult(36);
								break;
							case 37:
								callback.onRealNameResult(37);
								break;
							default:
								break;
							}
						}
					});
				}

				@Override
				public void onLoginResult(String loginResult) {//登陆结果回调
					Log.d("TaldaLiaSDK", "onLoginResult=" + loginResult);
					
					// Only resets the flag; the game hears about the login later through
					// onAuthResult.
					isSwitchAccount = false;
				}
				
				@Override
				public void onSwitchAccount(String loginResult) {//切换帐号回调
					Log.d("TaldaLiaSDK", "onSwitchAccount=" + loginResult);
					
					isSwitchAccount = true;
				}
				
				@Override
				public void onLogout() {//注销通知
					
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onLogout();
						}
					});
				}

				@Override
				public void onSwitchAccount() {
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onSwitchAccount();
						}
					});
				}

				@Override
				public void onRealNameResult(int age) {
					Log.d("TaldaLiaSDK", "onRealNameResult=" + age);
					// Called on the thread that delivered the result, not posted to the main
					// thread like most other forwards.
					callback.onRealNameResult(age);
				}
				
				@Override
				public void onAuthResult(final UToken result) {//登陆验证结果
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed switch-account auth is only logged, and the game gets no
							// callback.
							if(isSwitchAccount) {//切换帐号
								if(result.isSuc())
									callback.onSwitchAccount(result);
								else
									Log.e("TaldaLiaSDK", "switch account auth failed.");
							}else {//非切换帐号
								if(!result.isSuc()) {//登陆失败
									// The tracking report uses status 0 and an empty uid because a
									// failed token has no user to report.
									TrackingEvent.cpLoginCallback(0, "", result.toString(), System.currentTimeMillis());
									callback.onLoginResult(5, result);
								}else {//登陆成功
									// When the core delays the login callback, this branch sends
									// neither the tracking event nor onLoginResult.
									if(TaldaLiaSDK.getInstance().isDelayCallLogin()) {
										Log.i("TaldaLiaSDK", "isDelayCallLogin...");
									}else {
										TrackingEvent.cpLoginCallback(1, result.getUID(), result.toString(), System.currentTimeMillis());
										
										//SDK在此调用了callback.onLoginResult
										callback.onLoginResult(4, result);
										Log.i("TaldaLiaSDK", "rhLogin succeessful：" + result.toString());
									}
								}
							}
						}
					});
				}

				
				@Override
				public void onExtendedFunctionInterface(final int code, final boolean result, final String data) {
					Log.d("TaldaLiaSDK", "onExtendedFunctionInterface=" + code + ", result=" + result);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onExtendedFunctionInterface(code, result, data);
						}
					});
				}
				
				
				@Override
				public void onStateRequestResult(final String result){
					Log.d("TaldaLiaSDK", "onStateRequestResult="+result);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onStateRequestResult(result);
						}
					});
				}

				/**
				 * 查询账号是否绑定手机号的结果
				 */
				@Override
				public void onBindPhoneQueryResult(final int result) {
					Log.d("TaldaLiaSDK", "onBindPhoneQueryResult="+result);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onBindPhoneQueryResult(result);
						}
					});
				}

				/**
				 * 绑定手机号的结果
				 */
				@Override
				public void onBindPhoneResult(final int result) {
					Log.d("TaldaLiaSDK", "onBindPhoneResult="+result);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onBindPhoneResult(result);
						}
					});
				}

				@Override
				public void onProductQueryResult(final List<ProductQueryResult> products) {
					// A null list is logged and dropped with no callback to the game. An empty
					// list is still forwarded.
					if(products == null) {
						Log.e("TaldaLiaSDK", "product query result with null. ");
						return;
					}
					
					Log.d("TaldaLiaSDK", "product query result:" + products.size());
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onProductQueryResult(products);
						}
					});
				}

				// Permission results end here and are not passed to the game listener.
				@Override
				public void onGrantedPermissions(String[] grantedPermissions) {}

				@Override
				public void onDeniedPermissions(String[] deniedPermissions) {}

				@Override
				public void onQueryAgeResult(final int result) {
					Log.d("TaldaLiaSDK", "onQueryAgeResult= " + result);
					// Like onRealNameResult, this forwards on the delivering thread.
					callback.onQueryAgeResult(result);
				}

			});
        	
        	// onCreate runs right away, while init is only posted, so this method returns before
        	// init finishes and its outcome arrives through onResult.
        	TaldaLiaSDK.getInstance().onCreate();
        	
        	TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					TaldaLiaSDK.getInstance().init(context);
				}
			});
        	
		} catch (Exception e) {
			// Only exceptions thrown during this synchronous setup are reported here as code 2;
			// failures inside the posted init must come back through onResult.
			callback.onInitResult(2, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 实名制
	 * @param context				上下文
	 */
	public void realName(final Activity context) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform realName");
		// The context is set before posting so the plugin uses this Activity when the runnable
		// runs.
		TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().realName();
			}
		});
	}
	/**
	 * 登陆操作
	 * @param context				上下文
	 */
	public void login(final Activity context) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform login");
        
        //统一接入埋点
        TrackingEvent.fusionLoginStart(System.currentTimeMillis());
        
		TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().login();
				// judgeAct is checked only after login has started. False starts the retry task
				// with argument 1 and does not stop the login.
				boolean check=IntegratedataSDK.getInstance().judgeAct(context);
				if(!check){
					Log.d("TaldaLiaSDK--", "Login Act login");
					AsyncTaskUtils.activeRetryAsyncTask(1);
				}
			}
		});
	}
	
	/**
	 * 注销操作
	 */
	public void logout() {
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform logout");
		
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Channels that do not support logout get nothing: no plugin call and no callback.
				if(TaldaLiaUser.getInstance().isSupport("logout")) {
					TaldaLiaUser.getInstance().logout();
				}
			}
		});
	}
	
	/**
	 * 切换帐号
	 */
	public void switchAccount() {
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform switchAccount");
		
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				//统一接入埋点
				TrackingEvent.fusionSwitchStart(System.currentTimeMillis());
				TaldaLiaUser.getInstance().switchLogin();
			}
		});
	}
	
	/**
	 * 显示个人中心
	 */
	public void showAccountCenter() {
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform showAccountCenter");
		
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(TaldaLiaUser.getInstance().isSupport("showAccountCenter")) {
					TaldaLiaUser.getInstance().showAccountCenter();
				}
			}
		});
	}
	
	/**
	 * 退出游戏：渠道支持退出界面时调用渠道退出，否则直接回调游戏退出
	 */
	public void exitSDK(final TaldaLiaExitListener callback) {
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform exitSDK");
		
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// When the channel has its own exit, callback is not called here. Otherwise the
				// game's onGameExit runs directly, and a null callback is allowed.
				if(TaldaLiaUser.getInstance().isSupport("exit")) {
					TaldaLiaUser.getInstance().exit();
				}else {
					if(callback != null) {
						callback.onGameExit();
					}
				}
			}
		});
	}

	/**
	 * 支付操作
	 * @param context				上下文
	 * @param data					支付参数（包含支付金额信息 等）
	 */
	public void pay(final Activity context, final PayParams data) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform pay");
        TaldaLiaSDK.getInstance().setContext(context);

        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// data is dereferenced on the main thread, so it must be non-null. The price is
				// turned into text with String.valueOf for the tracking call.
				TrackingEvent.fusionPayStart(data.getProductId(), String.valueOf(data.getPrice()), System.currentTimeMillis());
				
				TaldaLiaPay.getInstance().pay(data);
				boolean check=IntegratedataSDK.getInstance().judgeAct(context);
				if(!check){
					Log.d("TaldaLiaSDK--", "Pay Act pay....");
					AsyncTaskUtils.activeRetryAsyncTask(1);
				}
			}
		});
	}
	
	/**
	 * 查询商品
	 * @param context				上下文
	 */
	public void queryProducts(final Activity context) {
		TaldaLiaSDK.getInstance().setContext(context);

        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().queryProducts();
			}
		});
	}
	
	/**
	 * 提交角色信息
	 * @param data					角色信息
	 */
	@Deprecated
	public void submitExtraData(final UserExtraData data) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform submitExtraData " + data);
        
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().submitExtraData(data);
			}
		});
	}
	
	/**
	 * 漏斗上报：打点接口
	 * @param roleData				角色信息
	 */
	public void extEventFunc(final String roleData) {
		
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform extEventFunc " + roleData);
		
		
		try {
			// The parse only feeds tracking. optString returns an empty string for missing keys,
			// so {"eventType":"roleLogin","roleID":"7"} sends role_id "7" and empty strings for
			// the other four entries.
			JSONObject obj = new JSONObject(roleData);
			String eventType = obj.optString("eventType") ;				//角色信息的类型（角色创建、升级等等）
			String serverID = obj.optString("serverID");					//游戏区服id
			String serverName = obj.optString("serverName");				//游戏区服名称
			String roleID = obj.optString("roleID");						//角色id
			String roleName = obj.optString("roleName");					//角色名称
			String roleCTime = obj.optString("roleCTime");				//角色创建时间
			String roleLevel = obj.optString("roleLevel");				//角色等级 
			String roleGender = obj.optString("roleGender");				//角色性别
			String vip = obj.optString("vip");							//VIP 等级
			String professionID = obj.optString("professionID");			//角色职业id
			String professionName = obj.optString("professionName");		//角色职业名称
			String moneyNum	= obj.optString("moneyNum");					//用户余额 
			String power = obj.optString("power");						//角色战力
			String partyName = obj.optString("partyName");				//角色所在公会
			String dailyActive = obj.optString("dailyActive");			//每日活跃度
			String innerVersion = obj.optString("innerVersion");			//游戏版本号
			
			// Only roleLogin events are reported to TrackingSDK; every other event type skips
			// tracking and goes straight to the plugin.
			if("roleLogin".equals(eventType)) {
				Map<String, String> conf = new HashMap<String, String>();
				conf.put("role_id", roleID);
				conf.put("role_lev", roleLevel);
				conf.put("role_name", roleName);
				conf.put("server_name", serverName);
				conf.put("server_id", serverID);
			
				TrackingSDK.getInstance().autoInfo(conf);
			}
		}catch(Throwable e) {}//解析或上报失败时忽略
		
        // Runs whether or not the parse succeeded, because the catch above swallows every
        // Throwable, and the raw string is forwarded unchanged.
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().extEventFunc(roleData);
			}
		});
	}
	/**
	 * 漏斗上报:打点接口
	 */
	public void funnelEvent(final String data) {
		// Calls the same plugin method as extEventFunc but skips the tracking parse and the
		// roleLogin report.
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaLog.d("funnelEvent...");
				TaldaLiaUser.getInstance().extEventFunc(data);
			}
		});
	}

	/**
	 * 用于游戏层跟SDK 沟通的接口
	 */
	public void userExtraMethodEntrance(final int interfaceType) {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().userExtraMethodEntrance(interfaceType);
			}
		});
	}

	/**
	 * 查询自定义功能开关状态信息
	 */
	public String querySwitchStatus(JSONObject json) {
		// Runs on the caller's thread and returns the plugin's answer directly, with no
		// main-thread post.
		return TaldaLiaUser.getInstance().querySwitchStatus(json);
	}
	/**
	 * 查询年龄
	 */
	public void queryAge(int uid){
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform queryAge " + uid);
		// Runs on the caller's thread; the answer comes back later through the listener's
		// onQueryAgeResult.
		TaldaLiaUser.getInstance().queryAge(uid);
	}
	
	/**
	 * 查询账号是否绑定手机号
	 */
	public void queryBindPhone(int uid){
		// Runs on the caller's thread; the answer comes back through onBindPhoneQueryResult, which
		// is posted to the main thread.
		TaldaLiaUser.getInstance().queryBindPhone(uid);
	}

	/**
	 * 扫描
	 * @param context
	 */
	public void scanningFunction(final Context context, final String extensionData) {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().scanningFunction(context, extensionData);
			}
		});
	}

	/**
	 * 注册上报接口
	 */
	public void adRegisterDataReport(final String registerData) {
		// Passed straight to the core on the caller's thread.
		TaldaLiaSDK.getInstance().adRegisterDataReport(registerData);
	}

	/********************1、集成sdk必须实现的过程 end********************/
	
	/********************2、用户个性化接入 start*******************/
	// 以下接口开发者可根据需要自由选择接入
	/**
	 * 扩展功能接口
	 */
	public void extendedFunctionInterface(final Context context, final int code, final String extension) {
		Log.d("TaldaLiaSDK", "TaldaLiaPlaform extendedFunctionInterface, code=" + code + ", extension=" + extension);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// With no user plugin instance, event 991011 is raised with the extension and
				// code, and the plugin is skipped.
				if(null == TaldaLiaUser.getInstance().getUserPluginInstance()) {//未接入SDK 或 未配置SDK
					EventHandler.getInstance().onEvent(context, 991011, true, extension, code);
				}else {
					TaldaLiaUser.getInstance().extendedFunctionInterface(context, code, extension);
				}
			}
		});
	}
	
	/**
	 * 检查权限
	 * @param permissions	需要检查的权限
	 */
	public void checkPermissions(final Activity activity, final String[] permissions) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().checkPermissions(activity, permissions);
			}
		});
	}
	
	/********************2、用户个性化接入 end*******************/
	
	/********************3、各个渠道支持的个性化功能接入 start*******************/

	
	/**
	 * 获取广告参数
	 * @param mcontext				上下文
	 */
	public String getADParams(Context mcontext) {
		return TaldaLiaUser.getInstance().getADParams(mcontext);
	}

	/**
	 * 更新默认渠道id
	 * @param context
	 */
	private void updateDefaultChannelId(Context context) {
		// Loading is cached on the channel id alone. If the file lacks TALDALIA_CHANNEL, getProperty
		// yields null, isEmpty(null) is true, and the file is read again on every call.
		if(!TextUtils.isEmpty(defaultChannelId)) {//已更新，直接使用
			return;
		}
		
		// try-with-resources closes the reader. Any failure, such as a missing asset, is swallowed
		// and leaves both fields as they were, so a retry happens on the next call.
		try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE_NAME), StandardCharsets.UTF_8)) {
			Properties pro = new Properties();
			pro.load(reader);

			// getProperty returns null for a missing key, and that null keeps the loaded check
			// false.
			defaultChannelId = pro.getProperty("TALDALIA_CHANNEL");//获取默认的渠道id
			defaultSubChannelId = pro.getProperty("TALDALIA_SUB_CHANNEL");//获取默认的子渠道id
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取子渠道号
	 * @param mcontext
	 */
	public String getSubChannel(Context mcontext) {
		// The plugin's value wins; the file is consulted only when the plugin returns null or an
		// empty string.
		String subChannelId = TaldaLiaUser.getInstance().getSubChannel(mcontext);//获取子渠道号

		//默认方式
		if(TextUtils.isEmpty(subChannelId)) {
			// For example, a plugin value of "" with TALDALIA_SUB_CHANNEL=5 in the file makes this
			// method return "5".
			updateDefaultChannelId(mcontext);
			subChannelId = defaultSubChannelId;
		}
		
		return subChannelId;
	}
	
	/**
	 * 获取当前渠道号
	 * @param mcontext
	 */
	public String getCurrChannel(Context mcontext) {
		String currChannelId = TaldaLiaUser.getInstance().getCurrChannel(mcontext);//获取当前渠道号

		//默认方式
		if(TextUtils.isEmpty(currChannelId)) {
			// Uses the same file load and fallback rule as getSubChannel, but returns the main
			// channel id.
			updateDefaultChannelId(mcontext);
			currChannelId = this.defaultChannelId;
		}
		
		return currChannelId;
	}

	/**
	 * 获取服务商Id
	 */
	public String getChannelDealer(Context context){
		return TaldaLiaUser.getInstance().getChannelDealer(context);
	}

	/********************3、各个渠道支持的个性化功能接入 end*******************/
	 /**
	  * 获取配置项
	  * @param configKey
	  * @return
	  */
	 public String getConfig(Context context, String configKey, int type) {
		 // Only delegates; configKey and type are passed to SDKTools unchanged.
		 return SDKTools.getConfig(context, configKey, type);
	 }
	
}
