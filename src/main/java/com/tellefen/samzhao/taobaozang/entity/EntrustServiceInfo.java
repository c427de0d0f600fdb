/*
 * Response listing service entries, each a title and content pair, which EntrustServiceAdapter
 * shows one per row.
 */
package com.tellefen.samzhao.taobaozang.entity;

import java.util.List;

/**
 * 委托服务bean
 */
public class EntrustServiceInfo extends BaseBean
{
	private List<EntrustServiceEntity> result;

	public List<EntrustServiceEntity> getResult() {
		return result;
	}

	/**
	 * Its entries do not declare Serializable, unlike the entry classes in the other beans.
	 */
	public class EntrustServiceEntity{
		private String title;// 服务名称
		private String content;// 服务说明

		public String getTitle() {
			return title;
		}
		public String getContent() {
			return content;
		}
	}
}
