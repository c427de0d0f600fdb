// Stand-in for ShareSDK's WXMediaMessage, written from the app's calls.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
