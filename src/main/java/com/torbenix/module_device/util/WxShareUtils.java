/*
 * Shares a web page link with a title, description and thumbnail into a WeChat chat through the
 * open SDK. If the app is not installed, it shows a toast and returns without sending anything.
 */
package com.torbenix.module_device.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pers.dpal.common.util.ToastUtils;

public class WxShareUtils {

    public static void shareWeb(Context context, String appId, String url, String title, String content, Bitmap bitmap) {
        // A new API object is created for the given appId on each call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every share uses the same fixed transaction tag "webpage".
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneSession sends the link to a single chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
