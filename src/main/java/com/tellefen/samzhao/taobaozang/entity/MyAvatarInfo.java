/*
 * Response to an avatar upload, carrying the address of the stored image besides the shared code
 * and message.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 上传头像bean
 */
public class MyAvatarInfo extends BaseBean implements Serializable
{
	private String avatar;// 头像地址

	public String getAvatar() {
		return avatar;
	}
}
