/*
 * Holds the status code and message read from a server response; the response beans here extend it
 * and add their own result.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分
 */
public class BaseBean implements Serializable
{
	private int code;// 状态码，200 成功
	private String msg;// 提示信息

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
}
