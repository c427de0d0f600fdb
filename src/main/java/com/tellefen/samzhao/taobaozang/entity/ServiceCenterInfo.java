/*
 * A response bean whose result holds the customer-service phone, QQ number and email.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 关于我们下的客服中心bean
 *
 */
public class ServiceCenterInfo extends BaseBean implements Serializable
{
	/**
	 * A single object, not a list; null until set.
	 */
	private infoEntity result;
	
	public infoEntity getResult() {
		return result;
	}

	public void setResult(infoEntity result) {
		this.result = result;
	}

	public class infoEntity implements Serializable{
		private String contact_tel;//客服联系电话
		/**
		 * An int, so an unset value reads as 0 and numbers beyond the int range cannot be held.
		 */
		private int contact_qq;//客服联系 qq
		private String contact_email;//客服联系邮箱

		public String getContact_tel() {
			return contact_tel;
		}
		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}
		public int getContact_qq() {
			return contact_qq;
		}
		public void setContact_qq(int contact_qq) {
			this.contact_qq = contact_qq;
		}
		public String getContact_email() {
			return contact_email;
		}
		public void setContact_email(String contact_email) {
			this.contact_email = contact_email;
		}
		
	}
}
