/*
 * Reads and writes the logged-in user's cached profile, notification switches, home picture data
 * and service center contacts in the SharedPreferences held by TaobaoApplaction.preferences. Each
 * setter opens an editor, puts one value and commits it, and each getter returns a fixed default
 * when the key is missing: null for strings, true for the three notification flags and 0 for the
 * service center QQ. Lists and the home picture data are stored as JSON strings and rebuilt with
 * GsonTools when read. Every method needs TaobaoApplaction.onCreate to have assigned preferences
 * before it is called.
 */
package com.tellefen.samzhao.taobaozang;

import com.tellefen.samzhao.taobaozang.entity.HomePictureInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Only static methods are declared here, so callers never create an instance.
 */
public class Setting {

	/*
	 * 操作 登录后缓存用户信息到手机
	 */
	/** 存储 缓存用户ID到手机缓存 */
	public static void setCurrentUserId(String user_id) {
		// commit writes synchronously and returns only after the value is saved, so a getter
		// called right afterwards sees the new value.
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_ID, user_id).commit();
	}

	/** 读取缓存用户ID */
	public static String getCurrentUserId() {
		// Returns null when no user ID has been stored or after removeUsertId has cleared it.
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_ID,
				null);
	}

	/** 存储 缓存商家手机号 */
	public static void setCurrentUserPhone(String user_phone) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_PHONE, user_phone).commit();
	}

	/** 读取缓存商家手机号 */
	public static String getCurrentMerchantPhone() {
		// Reads the key that setCurrentUserPhone writes.
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_PHONE,
				null);
	}

	/** 存储 缓存商家密码到手机缓存 */
	public static void setCurrentUserPwd(String pwd) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_PWD, pwd).commit();
	}

	/** 读取缓存商家密码 */
	public static String getCurrentUserPwd() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_PWD,
				null);
	}
	
	/**
	 * 存储头像到本机
	 */
	public static void setCurrentUserAvatar(String avatar) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_AVATAR, avatar).commit();
	}

	/**
	 * 读取缓存本机头像
	 * 
	 * @return
	 */
	public static String getCurrentUserAvatar() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_AVATAR,
				null);
	}

	/**
	 * 存储用户昵称到本机
	 */
	public static void setCurrentUserNickName(String nickname) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_NICKNAME, nickname).commit();
	}

	/**
	 * 读取缓存用户昵称
	 * 
	 * @return
	 */
	public static String getCurrentUserNickName() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_NICKNAME,
				null);
	}

	/**
	 * 存储用户姓名到本机
	 */
	public static void setCurrentUserName(String username) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_NAME, username).commit();
	}

	/**
	 * 读取缓存用户姓名
	 * 
	 * @return
	 */
	public static String getCurrentUserName() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_NAME,
				null);
	}

	/**
	 * 存储用户Email到本机
	 */
	public static void setCurrentUserEmail(String email) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_EMAIL, email).commit();
	}

	/**
	 * 读取缓存用户Email
	 * 
	 * @return
	 */
	public static String getCurrentUserEmail() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_EMAIL,
				null);
	}

	/**
	 * 存储用户QQ到本机
	 */
	public static void setCurrentUserQQ(String qq) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_QQ, qq).commit();
	}

	/**
	 * 读取缓存用户QQ
	 * 
	 * @return
	 */
	public static String getCurrentUserQQ() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_QQ,
				null);
	}

	/**
	 * 存储用户邮寄地址到本机
	 */
	public static void setCurrentUserAddress(String address) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_ADDRESS, address).commit();
	}

	/**
	 * 读取缓存用户邮寄地址
	 * 
	 * @return
	 */
	public static String getCurrentUserAddress() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_ADDRESS,
				null);
	}

	/**
	 * 存储用户绑定状态到本机
	 */
	public static void setCurrentUserStatus(String status) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.CURRENT_USER_STATUS, status).commit();
	}

	/**
	 * 读取缓存用户绑定状态
	 * 
	 * @return
	 */
	public static String getCurrentUserStatus() {
		return TaobaoApplaction.preferences.getString(Constants.CURRENT_USER_STATUS,
				null);
	}

	/**
	 * 存储用户爱好标签状态到本机
	 */
	public static void setCurrentUserHobbyTags(List<String> strings) {

		// strings must not be null, because size() is called on it here before anything is stored.
		LogUtil.i("LogInActivity", "ssss长度:" + strings.size());
		LogUtil.i("LogInActivity", "sssszi:" + new Gson().toJson(strings));

		// The list is saved as one JSON array string, so two tags a and b are stored as ["a","b"].
		TaobaoApplaction.preferences
				.edit()
				.putString(Constants.CURRENT_USER_HOBBY_TAGS,
						new Gson().toJson(strings)).commit();
	}

	/**
	 * 读取缓存用户爱好标签
	 * 
	 * @return
	 */
	public static List<String> getCurrentUserHobbyTags() {

		List<String> userHobby = null;

		String userJosn = TaobaoApplaction.preferences.getString(
				Constants.CURRENT_USER_HOBBY_TAGS, null);

		// A missing key and an empty string both leave userHobby null, so callers get null rather
		// than an empty list in either case.
		if (userJosn == null || userJosn.equals("")) {

		} else {
			// The JSON written by setCurrentUserHobbyTags is handed to GsonTools to turn back into
			// a list of strings.
			userHobby = GsonTools.json2StringArray(userJosn);
		}

		return userHobby;
	}
	
	/**
	 * 存储主页图片链接
	 */
	public static void setHomePictureURL(String string) {

	

		TaobaoApplaction.preferences
				.edit()
				.putString(Constants.HMOE_PICTURE,string).commit();
	}

	/**
	 * 读取缓存用户主页图片链接
	 * 
	 * @return
	 */
	public static  List<HomePictureInfo.PictureEntity>  getHomePictureURL() {

		List<HomePictureInfo.PictureEntity>  homePictureURL = null;

		String HomePictureUrl = TaobaoApplaction.preferences.getString(
				Constants.HMOE_PICTURE, null);

		// Without stored picture data the method returns null.
		if (HomePictureUrl == null || HomePictureUrl.equals("")) {

			
			
		} else {
			
			// The stored string is parsed as a whole HomePictureInfo, and only its result list is
			// returned to the caller.
			HomePictureInfo codeInfo = GsonTools.changeGsonToBean(HomePictureUrl,
					HomePictureInfo.class);
			homePictureURL=codeInfo.getResult();
		}

		return homePictureURL;
	}
	
	
	
	
	
	
	/**
	 * 存储用户是否可以收到推送
	 */
	public static void setCurrentUserIsPush(boolean isPush) {
		TaobaoApplaction.preferences.edit()
		.putBoolean(Constants.CURRENT_USER_ISPUSH, isPush).commit();
	}

	/**
	 * 读取缓存用户是否可以收到推送
	 * 
	 * @return
	 */
	public static boolean getCurrentUserisPush() {
		// Defaults to true, so push is on until the user turns it off.
		return TaobaoApplaction.preferences.getBoolean(Constants.CURRENT_USER_ISPUSH,
				true);
	}
	
	/**
	 * 存储用户是否提醒声音
	 */
	public static void setCurrentUserIsSound(boolean isSound) {
		TaobaoApplaction.preferences.edit()
		.putBoolean(Constants.CURRENT_USER_isSOUND, isSound).commit();
	}

	/**
	 * 读取缓存用户是否提醒声音
	 * 
	 * @return
	 */
	public static boolean getCurrentUserisSound() {
		return TaobaoApplaction.preferences.getBoolean(Constants.CURRENT_USER_isSOUND,
				true);
	}
	
	/**
	 * 存储用户是否提醒震动
	 */
	public static void setCurrentUserIsVibration(boolean isVibration) {
		TaobaoApplaction.preferences.edit()
		.putBoolean(Constants.CURRENT_USER_isVIBRATION, isVibration).commit();
	}

	/**
	 * 读取缓存用户是否提醒震动
	 * 
	 * @return
	 */
	public static boolean getCurrentUserisVibration() {
		// Like the push and sound flags, vibration defaults to true when never set.
		return TaobaoApplaction.preferences.getBoolean(Constants.CURRENT_USER_isVIBRATION,
				true);
	}

	/**
	 * 存储服务中心的联系电话
	 * 
	 * @param number
	 */
	public static void setServiceCenterTel(String number) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.SERVICE_CENTER_TEL, number).commit();
	}

	/**
	 * 读取服务中心的联系电话
	 * 
	 * @return
	 */
	public static String getServiceCenterTel() {
		return TaobaoApplaction.preferences.getString(Constants.SERVICE_CENTER_TEL,
				null);
	}
	
	
	/**
	 * 存储服务中心的联系QQ
	 * 
	 * @param QQNumber
	 */
	public static void setServiceCenterQQ(int QQNumber) {
		// Stored with putInt, so the value must be read back with getInt; getServiceCenterQQ does
		// that.
		TaobaoApplaction.preferences.edit()
				.putInt(Constants.SERVICE_CENTER_QQ, QQNumber).commit();
	}

	/**
	 * 读取服务中心的联系QQ
	 * 
	 * @return
	 */
	public static int getServiceCenterQQ() {
		// Returns 0 when the service center reply has never been stored.
		return TaobaoApplaction.preferences.getInt(Constants.SERVICE_CENTER_QQ,
				0);
	}
	
	/**
	 * 存储服务中心的联系邮箱
	 * 
	 * @param mail
	 */
	public static void setServiceCenterMail(String mail) {
		TaobaoApplaction.preferences.edit()
				.putString(Constants.SERVICE_CENTER_EMAIL, mail).commit();
	}

	/**
	 * 读取服务中心的联系邮箱
	 * 
	 * @return
	 */
	public static String getServiceCenterMail() {
		return TaobaoApplaction.preferences.getString(Constants.SERVICE_CENTER_EMAIL,
				null);
	}

	/** 删除缓存用户信息–退出时 */
	public static void removeUsertId() {

		// 移除之前登录用户保持的缓存信息
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_ID)
				.commit();
		// Each key is removed through its own editor and committed separately, one commit per key.
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_PWD)
				.commit();
		TaobaoApplaction.preferences.edit()
				.remove(Constants.CURRENT_USER_NICKNAME).commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_NAME)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_AVATAR)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_EMAIL)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_QQ)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_ADDRESS)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_STATUS)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_HOBBY_TAGS)
		.commit();
		// Removing the push, sound and vibration flags makes their getters fall back to the
		// default true after logout; the phone, home picture and service center keys are left
		// untouched.
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_ISPUSH)
		.commit();
		
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_isSOUND)
		.commit();
		TaobaoApplaction.preferences.edit().remove(Constants.CURRENT_USER_isVIBRATION)
		.commit();

	}

	public static String getPhotoPath() {
		
		// Returns a relative path with no leading slash, TaoBaoZang/photo, which callers join to a
		// base directory.
		return Constants.APP_HOME_PATH+"/"+Constants.PHOTO_PATH;
		
		
	}
}
