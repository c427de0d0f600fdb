/*
 * Response for an update check. result is a single object rather than a list, holding an update
 * description and a download address.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.io.Serializable;

/**
 * 版本更新bean
 */
public class VersionUpgradeInfo extends BaseBean implements Serializable
{
	/**
	 * Null when the JSON has no result object, so callers check it before reading either field.
	 */
	private VersionEntity result;

	public VersionEntity getResult() {
		return result;
	}

	public class VersionEntity implements Serializable{
		private String updateDesc;// 更新说明
		private String downloadURL;// 下载地址

		public String getUpdateDesc() {
			return updateDesc;
		}
		public String getDownloadURL() {
			return downloadURL;
		}
	}
}
