/*
 * A like-action response bean whose current like status and count sit directly on the bean, with
 * no nested result object.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 宝物点赞
 *
 */
public class TreasurePraiseInfo extends BaseBean implements Serializable
{
		private      int like_status;// 点赞当前状态
		private      String like;// 赞
		
		public int getLike_status() {
			return like_status;
		}


		public void setLike_status(int like_status) {
			this.like_status = like_status;
		}


		public String getLike() {
			return like;
		}


		public void setLike(String like) {
			this.like = like;
		}

}
