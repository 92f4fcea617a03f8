/*
 * Builds a multi-line text message from a Weather record and sends it through the WeChat open SDK,
 * either to a chat or to the timeline. One eager instance holds the IWXAPI handle. regToWeChat
 * must be called first, since api stays null until it runs; sendText then uses the handle and
 * unregFromWeChat releases the registration. DetailActivity makes these three calls from onCreate,
 * a share button and onDestroy.
 */
package com.dalvivel.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalvivel.entity.Weather;
import com.dalvivel.test.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareUtil {

    public static final int SHARE_TO_TIMELINE = 0;
    public static final int SHARE_TO_SESSION = 1;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChatShareUtil instance = new WeChatShareUtil();

    private IWXAPI api;

    private WeChatShareUtil() {
    }

    public static WeChatShareUtil getInstance() {
        return instance;
    }

    public void regToWeChat(Context ctx) {
        instance.api = WXAPIFactory.createWXAPI(ctx, APP_ID, false);
        instance.api.registerApp(APP_ID);
    }

    public void sendText(Context context, Weather weather, String date, int type) {
        // When the client is not installed, only a short toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = weather.getCity() + "市" + "\n" + date +
                    "天气情况：" +
                    "\n白天气温：" +
                    weather.getTemperature_1() +
                    "\n夜间气温：" +
                    weather.getTemperature_2() +
                    "\n空气质量：" +
                    weather.getPollution_s() +
                    "\n风力：" +
                    weather.getWindDir_1() + weather.getWindPow_1() +
                    "\n紫外线：" +
                    weather.getZwx_s();

            WXMediaMessage msg = new WXMediaMessage(textObj);
            msg.description = "天气";
            msg.title = date + "天气";
            // The share drawable is decoded again on every send and used as the message thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_menu_share);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds becomes the transaction string for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only SHARE_TO_SESSION (1) selects a chat; SHARE_TO_TIMELINE (0), or any other int,
            // goes to the timeline.
            req.scene = type == SHARE_TO_SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            instance.api.sendReq(req);
        }

    }

    public void unregFromWeChat() {
        instance.api.unregisterApp();
    }

}
