/*
 * A response bean whose result carries the user's push, message-tip and vibration switches.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 获取用户的系统设置
 */
public class SystemSettingInfo extends BaseBean implements Serializable
{
	private resultEntity result;
	public resultEntity getResult() {
		return result;
	}
	public void setResult(resultEntity result) {
		this.result = result;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to an outer SystemSettingInfo.
	 */
	public  class resultEntity implements Serializable
	{
		/**
		 * Primitive flags, so any switch left unset reads as false.
		 */
		private boolean if_accept_push;// 接受消息推送
		private boolean if_message_tips;// 消息提醒
		private boolean if_vibration;// 是否开启震动
		
		/**
		 * Getter names follow the JavaBean boolean is-prefix, which gives the doubled isIf_ form.
		 */
		public boolean isIf_accept_push() {
			return if_accept_push;
		}
		public void setIf_accept_push(boolean if_accept_push) {
			this.if_accept_push = if_accept_push;
		}
		public boolean isIf_message_tips() {
			return if_message_tips;
		}
		public void setIf_message_tips(boolean if_message_tips) {
			this.if_message_tips = if_message_tips;
		}
		public boolean isIf_vibration() {
			return if_vibration;
		}
		public void setIf_vibration(boolean if_vibration) {
			this.if_vibration = if_vibration;
		}
		
	}
	
}
