/*
 * Response for login and profile data. It holds one user object rather than a list, with identity
 * and contact strings, a list of hobby tags and three notification switches.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录及用户资料bean
 */
public class LogInInfo extends BaseBean implements Serializable
{
	/**
	 * Null if the JSON has no userinfo object, so callers check getCode and this value before
	 * reading fields.
	 */
	private UserinfoEntity userinfo;// 用户资料

	public UserinfoEntity getUserinfo() {
		return userinfo;
	}

	public class UserinfoEntity implements Serializable{
		private String id;// 用户 id
		private String username;// 姓名
		private String nickname;// 昵称
		private String address;// 地址
		private String avatar;// 头像
		private String email;// 邮箱
		private String qq;// qq 号码
		/**
		 * Plain strings, unlike the tag objects in HobbyRecommendInfo.
		 */
		private List<String> hobby_tags;// 爱好标签
		/**
		 * The three switches are booleans, and Gson leaves a missing field at its default of
		 * false.
		 */
		private boolean if_accept_push;// 接受消息推送
		private boolean if_message_tips;// 消息提醒
		private boolean if_vibration;// 是否开启震动
		/**
		 * Kept as the string sent by the server; its values are not interpreted here.
		 */
		private String status;// 状态

		public String getId() {
			return id;
		}
		public String getUsername() {
			return username;
		}
		public String getNickname() {
			return nickname;
		}
		public String getAddress() {
			return address;
		}
		public String getAvatar() {
			return avatar;
		}
		public String getEmail() {
			return email;
		}
		public String getQq() {
			return qq;
		}
		public List<String> getHobby_tags() {
			return hobby_tags;
		}
		public boolean isIf_accept_push() {
			return if_accept_push;
		}
		public boolean isIf_message_tips() {
			return if_message_tips;
		}
		public boolean isIf_vibration() {
			return if_vibration;
		}
		public String getStatus() {
			return status;
		}
	}
}
