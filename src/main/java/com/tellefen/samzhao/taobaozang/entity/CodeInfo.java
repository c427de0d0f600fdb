/*
 * Response bean with only a single string result, such as a verification code, besides the shared
 * code and message.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 验证码等只返回结果的接口bean
 */
public class CodeInfo extends BaseBean implements Serializable
{
	private String result;// 验证码

	public String getResult() {
		return result;
	}
}
