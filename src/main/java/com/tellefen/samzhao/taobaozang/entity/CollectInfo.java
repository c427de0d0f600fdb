/*
 * Response for the user's favourites: a list of saved products, each with its id, name,
 * description, image, thumbnail and the time it was saved, all kept as strings.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏bean
 */
public class CollectInfo extends BaseBean implements Serializable
{
	private List<ResultCollectEntity> result;

	public List<ResultCollectEntity> getResult() {
		return result;
	}

	/**
	 * Non-static inner class, so creating one outside deserialization needs an enclosing
	 * CollectInfo instance.
	 */
	public class ResultCollectEntity implements Serializable{
		private String pro_id;// 产品 id
		private String proname;// 产品名称
		private String prodesc;// 产品描述
		private String proimg;// 产品图片
		private String thumb_proimg;// 产品缩略图
		/**
		 * Kept as the string received; no date parsing is done here.
		 */
		private String add_time;// 收藏时间

		public String getPro_id() {
			return pro_id;
		}
		public String getProname() {
			return proname;
		}
		public String getProdesc() {
			return prodesc;
		}
		public String getProimg() {
			return proimg;
		}
		public String getThumb_proimg() {
			return thumb_proimg;
		}
		public String getAdd_time() {
			return add_time;
		}
	}
}
