package com.tellefen.samzhao.taobaozang.entity;

/** 用户的实体类
 */ 
public class UserInfo extends BaseBean {
}
