/*
 * Application subclass that builds the process-wide objects in onCreate: a BitmapUtils instance,
 * the screen size, the default SharedPreferences and the analytics settings. It then requests the
 * service center contacts from the server, storing them through Setting when the reply code is
 * 200, starts JPush and turns push on or off from the stored user flags, and finally installs the
 * crash handler. Other classes reach these objects through the public static fields and
 * getInstance.
 */
package com.tellefen.samzhao.taobaozang;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.tellefen.samzhao.taobaozang.entity.ServiceCenterInfo;
import com.tellefen.samzhao.taobaozang.util.CrashHandler;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.ScreenUtil;
import com.tellefen.samzhao.taobaozang.util.iPush.PushSet;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

public class TaobaoApplaction extends Application {
	private final String TAG = "TaobaoApplaction";
	public static int width;
	public static int heigh;
	public static boolean enter_main_type = true;// 标记是否从主页进入详情页面
	public static boolean enter_static_type = true;// 标记是否需要更新订单状态，true代表需要更新订单状态，false代表不需要更新订单状态

	/**
	 * Setting goes through this field for every read and write, so it stays null until onCreate
	 * assigns it.
	 */
	public static SharedPreferences preferences;// 保存缓存数据
	public static BitmapUtils mBitmapUtils;

	public static TaobaoApplaction mTaobaoApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		
		/** 设置全局BitmapUtils常量 */
		mBitmapUtils = new BitmapUtils(this);
		// Assigned before the ScreenUtil calls below, which are passed this field and would
		// otherwise receive null.
		mTaobaoApplication=this;
		
		MobclickAgent.setDebugMode(false);// 调试模式为true正式发布修改为false
		MobclickAgent.openActivityDurationTrack(false);

		/** 获取当前屏幕的尺寸 */
		width = ScreenUtil.getWidth(mTaobaoApplication);
		heigh = ScreenUtil.getHeight(mTaobaoApplication);

		// Must be set before RequestServiceCenter and pushSet, which both go through Setting and
		// therefore through this field.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		/**加载服务器信息*/
		RequestServiceCenter();
		JPushInterface.init(this);
	
		pushSet();
		// 程序崩溃时触发线程
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

	}
	
	/**获取全局装载上下文*/
	public static TaobaoApplaction getInstance(){
		return mTaobaoApplication;
		
	}

	
	/**获取服务中心信息*/
	private void RequestServiceCenter() {

		HttpxUtils httpxUtils = new HttpxUtils();
		httpxUtils.httpGet(Constants.ServiceCenter);
		httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			
			@Override
			public void callSuccessBack(String result) {
				
				LogUtil.i(TAG, "服务信息获取成功："+result);
			
				ServiceCenterInfo serviceCenterInfo =GsonTools.changeGsonToBean(result, ServiceCenterInfo.class);
				
				// The three contact values are stored only when the reply code equals 200; any
				// other code, like the empty failure callback, leaves earlier stored values
				// unchanged.
				if (serviceCenterInfo.getCode()==Constants.SUCCESSFUL_CODE) {

					Setting.setServiceCenterTel(serviceCenterInfo.getResult()
							.getContact_tel());

					Setting.setServiceCenterQQ(serviceCenterInfo.getResult()
							.getContact_qq());
					
					Setting.setServiceCenterMail(serviceCenterInfo.getResult()
							.getContact_email());

				}
				
			}
			
			
			@Override
			public void callFailureBack() {
				
			}
		});
		

	}
	
	
	private void pushSet(){
		// With push enabled, a stopped push service is resumed and the stored sound and vibration
		// choices are applied; otherwise push is stopped.
		if (Setting.getCurrentUserisPush()) {
			if(JPushInterface.isPushStopped(this.getApplicationContext())){
				JPushInterface.resumePush(this.getApplicationContext());
			}
			PushSet.setting(this, Setting.getCurrentUserisSound(), Setting.getCurrentUserisVibration());
		}else{
			JPushInterface.stopPush(this.getApplicationContext());
		}
	}
	
	
	@Override
	public void onTerminate() {
		LogUtil.d(TAG, "应用终止");
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.d(TAG, "应用配置更改");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		LogUtil.d(TAG, "应用内存过低");
		super.onLowMemory();
	}
}
