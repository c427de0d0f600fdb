/*
 * Response carrying a list of recommended hobby tags.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐的兴趣爱好标签bean
 */
public class HobbyRecommendInfo extends BaseBean implements Serializable
{
	private List<HobbyEntity> result;

	public List<HobbyEntity> getResult() {
		return result;
	}

	/**
	 * Each tag holds only its name, read through getTagname.
	 */
	public class HobbyEntity implements Serializable{
		private String tagname;// 标签名称

		public String getTagname() {
			return tagname;
		}
	}
}
