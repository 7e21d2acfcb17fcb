/*
 * Stand-in for the ShareSDK share service: the platform's name and its share parameters.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
