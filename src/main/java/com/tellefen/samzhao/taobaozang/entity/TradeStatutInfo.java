/*
 * Response for the home page trade feed, where each entry holds only a title string.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页交易动态bean
 */
public class TradeStatutInfo extends BaseBean implements Serializable
{
	private List<TradeStatutEntity> result;

	public List<TradeStatutEntity> getResult() {
		return result;
	}

	public class TradeStatutEntity implements Serializable{
		private String title;// 标题

		public String getTitle() {
			return title;
		}
	}
}
