/*
 * Holds the fixed values the app shares: the storage directory names, the camera, album and crop
 * request codes with a 300 by 300 crop size, the server endpoint URLs, and the SharedPreferences
 * key names that Setting reads and writes. Each endpoint is built by joining USER_URL with a path,
 * so changing USER_URL moves every endpoint together. The key strings are the names under which
 * values sit on the device, so renaming one makes values already stored under the old name
 * unreadable. IMAGE_URI_FROM_CAMERA and CROP_IMAGE_URI are the only fields that are not final and
 * can be reassigned at run time.
 */
package com.tellefen.samzhao.taobaozang;

import android.net.Uri;

/**
 * Only static members are declared here, so code reads them through the class name, as in
 * Constants.ServiceCenter, and never needs an instance.
 */
public class Constants {

	/**APP软件设置相关*/
	/** APP根目录,在SD卡根目录的子目录名 */
	public final static String APP_HOME_PATH = "TaoBaoZang";
	/** 图片缓存路径 */ 
	public final static String PHOTO_PATH = "photo";
	/** 请求成功码 */
	public final static int SUCCESSFUL_CODE = 200;

	/** 调用系统相册-选择图片 */
	public static final int CHOOSE_ALBUM = 1;
	/** 拍摄图片临时保存URI */
	public static Uri IMAGE_URI_FROM_CAMERA;
	/** CROP临时保存URI */
	public static Uri CROP_IMAGE_URI;
	/** 拍摄图片,调用系统相机 */
	public static final int TAKE_PICTURE = 0;
	/** 图片资源 CROP 图片的X */
	public static final int CROP_IMAGE_X = 300;
	/** 图片资源 CROP 图片的Y */
	public static final int CROP_IMAGE_Y = 300;
	/** 从相机取得图片 */
	public final static int GET_IMAGE_BY_CAMERA = 5001;
	/** 从相册取得图片 */
	public final static int GET_IMAGE_FROM_ALBUM = 5002;
	/** 剪裁图片 */
	public final static int CROP_IMAGE = 5003; 
	
	/**保存主页图片URL  */
	public final static String HMOE_PICTURE = "HomePictureURL";
	
	/**
	 * 网络参数常量
	 */
	public final static String USER_URL = "http://app.shop-service.example";
	/** 注册 */
	public final static String Register = USER_URL
			+ "/api.php/User/user_register.html";
	/** 登录 */
	public final static String LogIn = USER_URL + "/api.php/User/user_login.html";
	/** 忘记密码 */
	public final static String ForgetPassword = USER_URL
			+ "/api.php/User/forget_password.html";
	/** 修改手机号 */
	public final static String AmendPhone = USER_URL
			+ "/api.php/User/modify_binding.html";
	/** 修改密码 */
	public final static String AmendPassword = USER_URL
			+ "/api.php/User/update_password.html";
	/** 获取验证码 */
	public final static String Verifily = USER_URL
			+ "/api.php/User/get_verifycode.html";
	/** 主页背景图片 */
	public final static String HomePicture = USER_URL + "/api.php/Index/slider.html";
	/** 主页精品拍 */
	public final static String HomeBoutique = USER_URL
			+ "/api.php/Index/index_bestpro.html";
	/** 主页最新成交 */
	public final static String HomeTradeStatut = USER_URL
			+ "/api.php/Index/index_news.html";
	/** 主页收购信息 */
	public final static String HomeCollectr = USER_URL
			+ "/api.php/Index/index_collection.html";
	/** 主页的版本更新 */
	public final static String VersionUpgrade = USER_URL
			+ "/api.php/Index/version_upgrade.html";
	/** 关于淘宝藏网站介绍 */
	public final static String Introduce = USER_URL + "/api.php/User/about.html";
	/** 收藏列表 */
	public final static String CollectList = USER_URL
			+ "/api.php/User/collection.html";
	/**
	 * Endpoint that removes an entry from the user's collection list; it sits beside CollectList,
	 * which fetches that list.
	 */
	public final static String DeleteCollect = USER_URL
			+ "/api.php/User/remove_collection.html";
	/**
	 * TaobaoApplaction requests this endpoint during startup and stores the tel, QQ and email from
	 * the reply under the SERVICE_CENTER keys below.
	 */
	public final static String ServiceCenter = USER_URL
			+ "/api.php/User/services.html";
	/** 更换头像 */
	public final static String HeadPortrait = USER_URL
			+ "/api.php/User/avatar_upload.html";
	/** 修改资料 */
	public final static String AmendUserInfo = USER_URL
			+ "/api.php/User/update_userinfo.html";
	/** 宝贝列表 */
	public final static String TreasureList = USER_URL
			+ "/api.php/Treasure/prolist.html";
	/** 宝贝标签 */
	public final static String Treasurelabel = USER_URL
			+ "/api.php/Treasure/category.html";
	/** 宝贝赞 */
public final static String TreasurePraise = USER_URL
		+ "/api.php/Treasure/operate.html";
	/** 寻宝 */
	public final static String Seek = USER_URL + "/api.php/Treasure/tsearch.html";
	/**
	 * Endpoint for the user's system settings, built on USER_URL like the others.
	 */
	public final static String SystemSetting = USER_URL
			+ "/api.php/User/setting.html";
	/** 宝贝状态 */
	public final static String TreasureDetails = USER_URL
			+ "/api.php/Treasure/prostatus.html";
	/** 报名 */
	public final static String SignUp = USER_URL + "/api.php/Info/event_reg.html";
	/** 个人设置爱好 */
	public final static String SettingHobby = USER_URL
			+ "/api.php/User/setting_hobby.html";
	/** 用户信息 */
	public final static String UserInfo = USER_URL + "/api.php/User/userinfo.html";
	/** 活动信息 */
	public final static String StatutInfo = USER_URL + "/api.php/Info/newslist.html";
	/** 托管服务 */
	public final static String EntrustService = USER_URL
			+ "/api.php/Entrust/service.html";
	/** 活动信息WEB链接地址 */
	public final static String InfoDetailsWebUri = USER_URL
			+ "/api.php/Info/detail/id/";
	/** 宝贝WEB链接地址 */
	public final static String TreasureDetailswebUri = USER_URL
			+ "/api.php/Treasure/detail/id/";
	/** 爱好标签推荐列表 */
	public final static String HobbyRecommendList = USER_URL
			+ "/api.php/User/hobbylist.html";
	/** 托管记录列表 */
	public final static String EntrustRecord = USER_URL
			+ "/api.php/Entrust/view_entrust.html";
	/** 托管详细信息地址 */
	public final static String EntrustDatailsWebUri = USER_URL
			+ "/api.php/Entrust/detail/uid/";
	/** 托管委托 */
	public final static String EntrustAdd = USER_URL
			+ "/api.php/Entrust/add_entrust.html";

	/**存储用户信息SharedPreferences 名称*/
	/** 用户ID */
	public final static String CURRENT_USER_ID = "user_id";
	/** 用户密码 */
	public final static String CURRENT_USER_PWD = "user_pwd";
	/** 用户头像 */
	public final static String CURRENT_USER_AVATAR = "user_avatar";
	/** 用户昵称 */
	public final static String CURRENT_USER_NICKNAME = "user_nickname";
	/** 用户姓名 */
	public final static String CURRENT_USER_NAME = "user_name";
	/** 第一次注册 */
	public final static String CURRENT_USER_ONE = "one_enter";
	/** 用户绑定手机 */
	public final static String CURRENT_USER_PHONE = "user_phone";
	/** 用户绑定Email */
	public final static String CURRENT_USER_EMAIL = "user_email";
	/** 用户绑定QQ */
	public final static String CURRENT_USER_QQ = "user_qq";
	/** 用户绑定邮寄地址 */
	public final static String CURRENT_USER_ADDRESS = "user_address";
	/** 用户绑定状态 */
	public final static String CURRENT_USER_STATUS = "user_status";
	/** 可以收到推送 */
	public final static String CURRENT_USER_ISPUSH = "isPush";
	/** 提醒声音 */
	public final static String CURRENT_USER_isSOUND = "isSound";
	/** 提醒震动 */
	public final static String CURRENT_USER_isVIBRATION = "isVibration";
	/** 爱好标签 */
	public final static String CURRENT_USER_HOBBY_TAGS = "user_hobby_tags";
	
	
	/**服务中心存储名称*/
	public final static String SERVICE_CENTER_TEL="contact_tel";
	/**
	 * Setting stores the service center QQ under this key as an int rather than a string, so it
	 * must be read with getInt.
	 */
	public final static String SERVICE_CENTER_QQ="contact_qq";
	/**
	 * The service center email is stored as a string under this key.
	 */
	public final static String SERVICE_CENTER_EMAIL="contact_email";
	
	
	

}
