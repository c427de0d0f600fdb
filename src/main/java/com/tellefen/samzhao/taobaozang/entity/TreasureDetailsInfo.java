/*
 * A response bean whose result holds a product id together with its like and favorite state for
 * the detail screen.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 宝物详情界面获取 点赞，收藏情况
 *
 */
public class TreasureDetailsInfo extends BaseBean implements Serializable
{
	private DetailsEntity result;
	
	public DetailsEntity getResult() {
		return result;
	}


	public void setResult(DetailsEntity result) {
		this.result = result;
	}


	/**
	 * Non-static inner class, tied to an enclosing TreasureDetailsInfo instance.
	 */
	public class DetailsEntity implements Serializable
	{
		private      String id;// 产品 id ,
		/**
		 * Status values are ints that default to 0; what each value means is decided outside this
		 * class.
		 */
		private      int like_status;// 是否点赞
		private      int favorite_status;// 是否收藏
		/**
		 * Counts are strings, so any arithmetic on them needs parsing first.
		 */
		private      String like;// 赞
		private      String favorite;// 收藏
		
		public String getId() {
			return id;
		}


		public void setId(String id) {
			this.id = id;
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

		
	}
}
