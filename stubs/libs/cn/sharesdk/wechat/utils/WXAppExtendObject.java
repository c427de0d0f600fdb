// Stand-in for ShareSDK's WXAppExtendObject, written from the app's calls.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
