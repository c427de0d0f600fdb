/*
 * Response for the home page carousel. Each picture has an id, title, image address, link and sort
 * value, all kept as strings.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播图bean
 */
public class HomePictureInfo extends BaseBean implements Serializable
{
	private List<PictureEntity> result;

	public List<PictureEntity> getResult() {
		return result;
	}

	public class PictureEntity implements Serializable{
		private String id;// id
		private String title;// 标题
		private String cover;// 图片地址
		private String url;// 链接
		/**
		 * Kept as a string; nothing here orders the list by it.
		 */
		private String sort;// 排序

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getCover() {
			return cover;
		}
		public String getUrl() {
			return url;
		}
		public String getSort() {
			return sort;
		}
	}
}
