/*
 * Finishes a WeChat share once its thumbnail image has loaded: the bitmap becomes the message's
 * thumbData and the request is sent through the module's api. The start, failure and cancel
 * callbacks do nothing, so a share whose image fails to load is never sent.
 */
package com.braredor.app.client.rnModules;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class ShareImageLoadingListener implements ImageLoadingListener {
    final WeChatModule weChatModule;
    final WXMediaMessage msg;
    final String type;

    ShareImageLoadingListener(WeChatModule weChatModule, WXMediaMessage msg, String type) {
        this.weChatModule = weChatModule;
        this.msg = msg;
        this.type = type;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        msg.thumbData = weChatModule.bmpToByteArray(loadedImage);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = weChatModule.buildTransaction("webpage");
        req.message = msg;
        // Only the exact string "timeline" posts to the timeline scene; any other type, such as
        // "session", sends to a chat session.
        req.scene = type.equals("timeline") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        weChatModule.api.sendReq(req);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
