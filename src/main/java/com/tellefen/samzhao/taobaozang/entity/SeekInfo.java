/*
 * Search response: a list of matching products, each with an id, name, description, image,
 * detail-page link and creation time, all as strings.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果bean
 */
public class SeekInfo extends BaseBean implements Serializable
{
	private List<SeekEntity> result;

	public List<SeekEntity> getResult() {
		return result;
	}

	public class SeekEntity implements Serializable{
		private String id;// 产品 id
		private String proname;// 产品名称
		private String prodesc;// 产品描述
		private String proimg;// 产品图片
		/**
		 * A link to the product's detail page, kept separate from the image address.
		 */
		private String url;// 详情链接
		/**
		 * Kept as the string received; no date parsing is done here.
		 */
		private String create_time;// 创建时间

		public String getId() {
			return id;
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
		public String getUrl() {
			return url;
		}
		public String getCreate_time() {
			return create_time;
		}
	}
}
