package com.dalvivel.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.dalvivel.entity.Weather;
import com.dalvivel.test.MainActivity;
import com.dalvivel.test.R;

/**
 * On each broadcast, fetches weather for the stored city off the main thread and then posts a
 * notification.
 */
public class NotifyReceiver extends BroadcastReceiver {

	private String city = null ;
	private Weather weather ;
    private Context context = null;
    private PendingResult pending = null;


    /**
     * Created on the thread that builds the receiver, so handleMessage and notification run there
     * after the network thread finishes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Skips posting on HTTP or stream errors, where resolve returned null.
            if (weather != null) {
                notification(context,weather);
            }
            pending.finish();
            super.handleMessage(msg);
        }
    };

	@Override
	public void onReceive(final Context context, Intent intent) {
        this.context = context;

		city = CityStore.readCity(context);
		if (city != null) {
			// Keeps the broadcast, and so the process, alive after onReceive returns, until
			// handleMessage has posted the notification.
			pending = goAsync();
		}
		new Thread(){
			public void run() {
				if(city!=null){
					Log.d("cityname", city);
					// Drops the last character of the stored name before the request, for example
					// a 3-character stored name sends only its first 2. Day 1 is tomorrow.
					weather = Factory.resolve(Factory.requestData(city.substring(0, city.length()-1), 1));
					handler.sendMessage(new Message());
				}
			}
		}.start();


	}

    private void notification(Context c,Weather w){
        Bitmap bitmap= BitmapFactory.decodeResource(c.getResources(),
                R.mipmap.ic_launcher);

        Intent i = new Intent(c, MainActivity.class) ;
        // FLAG_CANCEL_CURRENT replaces any earlier intent under request code 0.
        PendingIntent pi = PendingIntent.getActivity(c, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager nm = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification nf = new NotificationCompat.Builder(c)
        .setLargeIcon(bitmap)
        .setSmallIcon(R.drawable.ic_notify)
        .setTicker("明日天气")
        .setContentTitle("天气提醒")
        .setContentText("天气："+w.getWeather_1()+"\n气温："
                +w.getTemperature_1()+"\n风力："+w.getWindDir_1()
                +w.getWindPow_1())
        .setSound(RingtoneManager.getActualDefaultRingtoneUri(c, RingtoneManager.TYPE_NOTIFICATION))
        .setAutoCancel(true)
        .setContentIntent(pi)
        .build();
        // The fixed id 0 makes each new notification replace the previous one.
        nm.notify(0, nf);
    }

}
