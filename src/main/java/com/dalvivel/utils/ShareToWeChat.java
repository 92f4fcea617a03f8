/*
 * Shares a webpage card with link, title, description and thumbnail through the WeChat SDK. The
 * constructor creates and registers the API client, which is static, so each new instance replaces
 * the client that all instances share and that unregister acts on.
 */
package com.dalvivel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalvivel.test.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareToWeChat {

	private Context context = null ;
	

	private String APP_ID = "YOUR_WECHAT_APP_ID" ;
	private static IWXAPI api ;
	
	public ShareToWeChat(Context c,Intent i){
		context = c ;
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);

	}
	
	public void shareAppToweixin(int s){
		// Without the WeChat client installed, only a short toast is shown and nothing is sent.
		if(!api.isWXAppInstalled()){
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.wandoujia.com/apps/com.example.weather";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Material Weather";
		msg.description = "美观、省电、又实用，用过都说好。本应用只需极少流量，即可获取精确的天气信息！只提供对您有价值的信息！";
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
		R.drawable.ic_menu_share);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// s picks the destination scene, such as SendMessageToWX.Req.WXSceneSession for a chat or
		// WXSceneTimeline for moments.
		req.scene = s;
		api.sendReq(req);
	}
	
	public void unregister(){
		api.unregisterApp();
	}


	
}
