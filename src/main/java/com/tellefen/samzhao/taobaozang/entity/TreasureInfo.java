/*
 * Response for the product list shown in TreasureFragment. Each entry has an id, name,
 * description, image, thumbnail, detail link, like and favourite values, and whether the current
 * user liked or saved the product.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 宝物列表bean
 */
public class TreasureInfo extends BaseBean implements Serializable
{
	private List<TreasureEntity> result;

	public List<TreasureEntity> getResult() {
		return result;
	}

	/**
	 * Unlike the other entry classes, the like and favourite fields have setters, so an entry
	 * already in a shown list can be changed in place; an adapter reading that list shows the
	 * change after notifyDataSetChanged.
	 */
	public class TreasureEntity implements Serializable{
		private String id;// 产品 id
		private String proname;// 产品名称
		private String prodesc;// 产品描述
		private String proimg;// 产品图片
		private String thumb_proimg;// 产品缩略图
		private String url;// 详情链接
		private String like;// 赞
		private String favorite;// 收藏
		/**
		 * Status values are ints; TreasureFavoriteInfo reports favorite_status the same way, so
		 * its value can be copied across with setFavorite_status.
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
		public String getProimg() {
			return proimg;
		}
		public String getThumb_proimg() {
			return thumb_proimg;
		}
		public String getUrl() {
			return url;
		}
		public String getLike() {
			return like;
		}
		public void setLike(String like) {
			this.like = like;
		}
		public String getFavorite() {
			return favorite;
		}
		public void setFavorite(String favorite) {
			this.favorite = favorite;
		}
		public int getLike_status() {
			return like_status;
		}
		public void setLike_status(int like_status) {
			this.like_status = like_status;
		}
		public int getFavorite_status() {
			return favorite_status;
		}
		public void setFavorite_status(int favorite_status) {
			this.favorite_status = favorite_status;
		}
	}
}
