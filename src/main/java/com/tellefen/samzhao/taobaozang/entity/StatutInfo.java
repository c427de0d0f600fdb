/*
 * Response for news, trade and notice items. Each entry has an id, title, body text, three cover
 * image fields, a creation time and a sign-up flag, all kept as strings.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态（新闻、交易、公告）bean
 */
public class StatutInfo extends BaseBean implements Serializable
{
	private List<StatutEntity> result;

	public List<StatutEntity> getResult() {
		return result;
	}

	public class StatutEntity implements Serializable{
		private String id;// id
		private String title;// 标题
		private String details;// 内容
		private String cover;// 封面
		/**
		 * The middle and thumbnail covers are separate fields from cover, each with its own
		 * getter.
		 */
		private String middle_cover;// 中图
		private String thumb_cover;// 缩略图
		private String create_time;// 创建时间
		/**
		 * The flag is the string "0" or "1", so it must be compared as text, not as a number or
		 * boolean.
		 */
		private String is_allow_signup;// 是否允许报名（0否,1是）

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getDetails() {
			return details;
		}
		public String getCover() {
			return cover;
		}
		public String getMiddle_cover() {
			return middle_cover;
		}
		public String getThumb_cover() {
			return thumb_cover;
		}
		public String getCreate_time() {
			return create_time;
		}
		/**
		 * Returns the raw string; callers decide what "0" and "1" mean for display.
		 */
		public String getIs_allow_signup() {
			return is_allow_signup;
		}
	}
}
