/*
 * Builds WeChat messages for links or pictures and sends them through the IWXAPI the caller passes
 * in. Both paths end in send, which attaches a 150x150 thumbnail and picks the scene. Flag 1 posts
 * to Moments, and any other value sends to a chat.
 */
package com.galmerex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmerex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 分享到微信：flag为1时分享到朋友圈，为0时发给微信好友
 */
public class WechatShareUtil {
    /** 缩略图边长(像素)，微信限制缩略图大小 */
    private static final int THUMB_SIZE = 150;

    /** 分享网页链接；thumb为null时用应用图标作缩略图 */
    public static void shareLink(int flag, Context context, IWXAPI api, String url, String title,
            String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // When no thumb is given, the launcher icon is decoded and used as the thumbnail.
        send(flag, api, msg, thumb != null ? thumb
                : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
    }

    /** 分享图片 */
    public static void sharePicture(int flag, Context context, IWXAPI api, Bitmap bitmap) {
        // The shared picture also serves as its own thumbnail.
        send(flag, api, new WXMediaMessage(new WXImageObject(bitmap)), bitmap);
    }

    private static void send(int flag, IWXAPI api, WXMediaMessage msg, Bitmap thumb) {
        // Scaling to a fixed square ignores the aspect ratio, so non-square images are stretched.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only 1 selects the timeline; 0, 2 or any other value falls to the chat scene.
        req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
