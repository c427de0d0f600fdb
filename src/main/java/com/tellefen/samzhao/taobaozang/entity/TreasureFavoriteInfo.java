/*
 * Carries a product's favourite status as an int and its favourite value as a string, besides the
 * shared code and message; there is no result list.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 宝物收藏
 */
public class TreasureFavoriteInfo extends BaseBean implements Serializable
{
	private int favorite_status;// 收藏当前状态（0未收藏,1已收藏）
	private String favorite;// 收藏

	public int getFavorite_status() {
		return favorite_status;
	}
	public String getFavorite() {
		return favorite;
	}
}
