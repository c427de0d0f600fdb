/*
 * Response for home page product lists. Each entry has an id, name, description and thumbnail,
 * like and favourite values as strings, and the current user's like and favourite status as ints;
 * MyOneRecyclerAdapter reads the name and thumbnail.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页精品推荐、最新藏品bean
 */
public class HomeBoutiqueInfo extends BaseBean implements Serializable
{
	private List<BoutiqueEntity> result;

	public List<BoutiqueEntity> getResult() {
		return result;
	}

	public class BoutiqueEntity implements Serializable{
		private String id;// 产品 id
		private String proname;// 产品名称
		private String prodesc;// 产品描述
		private String thumb_proimg;// 产品缩略图
		/**
		 * like and favorite arrive as strings, while the two status fields below are ints.
		 */
		private String like;// 赞
		private String favorite;// 收藏
		/**
		 * There are no setters, unlike TreasureInfo entries, so a changed status cannot be written
		 * back into this entry.
		 */
		private int like_status;// 是否点赞
		private int favorite_status;// 是否收藏

		public String getId() {
			return id;
		}
		public String getProname() {
			return proname;
		}
		public String getProdesc() {
			return prodesc;
		}
		public String getThumb_proimg() {
			return thumb_proimg;
		}
		public String getLike() {
			return like;
		}
		public String getFavorite() {
			return favorite;
		}
		public int getLike_status() {
			return like_status;
		}
		public int getFavorite_status() {
			return favorite_status;
		}
	}
}
