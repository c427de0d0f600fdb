/*
 * A response bean carrying a list of entrust records, each a flat record of product, contact and
 * status data held entirely as strings. The entity is a non-static inner class, so each instance
 * is tied to an enclosing EntrustRecordInfo, and Java serialization of an entity also writes that
 * outer object.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 委托记录bean
 * 
 */
public class EntrustRecordInfo extends BaseBean implements Serializable
{
	/**
	 * Null until set by setResult or by whatever fills the bean.
	 */
	private List<EntrustRecordEntity> result;
	
	public List<EntrustRecordEntity> getResult() {
		return result;
	}

	public void setResult(List<EntrustRecordEntity> result) {
		this.result = result;
	}

	public class EntrustRecordEntity implements Serializable{
		/**
		 * Kept apart from eid; nothing here links one to the other or derives one from the other.
		 */
		private String entrust_id;// 记录 id ,
		private String eid;// 记录 id ,
		/**
		 * One string; any list format inside it is not parsed here.
		 */
		private String piclist_pro;// 产品图片 ,
		private String entrust_proname;// 产品名称 ,
		private String entrust_prodesc;// 产品描述 ,
		private String entrust_username;// 姓名 ,
		private String entrust_phone;// 电话 ,
		private String entrust_qq;// qq 号码 ,
		private String entrust_email;// 邮箱地址 ,
		private String entrust_address;// 收货地址 ,
		/**
		 * A string, so callers compare text rather than numbers.
		 */
		private String status;// 状态

		public String getEid() {
			return eid;
		}
		public void setEid(String eid) {
			this.eid = eid;
		}
		public String getEntrust_id() {
			return entrust_id;
		}
		public void setEntrust_id(String entrust_id) {
			this.entrust_id = entrust_id;
		}
		public String getPiclist_pro() {
			return piclist_pro;
		}
		public void setPiclist_pro(String piclist_pro) {
			this.piclist_pro = piclist_pro;
		}
		public String getEntrust_proname() {
			return entrust_proname;
		}
		public void setEntrust_proname(String entrust_proname) {
			this.entrust_proname = entrust_proname;
		}
		public String getEntrust_prodesc() {
			return entrust_prodesc;
		}
		public void setEntrust_prodesc(String entrust_prodesc) {
			this.entrust_prodesc = entrust_prodesc;
		}
		public String getEntrust_username() {
			return entrust_username;
		}
		public void setEntrust_username(String entrust_username) {
			this.entrust_username = entrust_username;
		}
		public String getEntrust_phone() {
			return entrust_phone;
		}
		public void setEntrust_phone(String entrust_phone) {
			this.entrust_phone = entrust_phone;
		}
		public String getEntrust_qq() {
			return entrust_qq;
		}
		public void setEntrust_qq(String entrust_qq) {
			this.entrust_qq = entrust_qq;
		}
		public String getEntrust_email() {
			return entrust_email;
		}
		public void setEntrust_email(String entrust_email) {
			this.entrust_email = entrust_email;
		}
		public String getEntrust_address() {
			return entrust_address;
		}
		public void setEntrust_address(String entrust_address) {
			this.entrust_address = entrust_address;
		}		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		/**
		 * Declared among the accessors but serialized like the fields above.
		 */
		private String create_time;// 创建时间

		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		/**
		 * A single path, separate from the product picture field piclist_pro.
		 */
		private String picurl;// 照片路径

		public String getPicurl() {
			return picurl;
		}
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
		
	}
}
