package com.dallerix.birdsounds;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that polls a JSON message and posts a notification whenever the text differs
 * from the last one seen.
 */
public class NotificationService extends Service {


	private Context ctx;
	/**
	 * Static, so the timer is shared by every instance in the process. Each onCreate schedules one
	 * more task on it, and onDestroy cancels that task.
	 */
	private static Timer timer = new Timer();
	private TimerTask pollTask;
	ConnectionChecker net;
	Boolean isInternetPresent = false;
	Notificationpref npref;
	AQuery aq;
	public IBinder onBind(Intent intent){
		return null;
	}
	public void onCreate(){
		super.onCreate();
		ctx = this;

		npref = new Notificationpref(getApplicationContext());
		startService();
	}

	// Polls for a new message every minute
	private void startService(){
		// First run has no delay, then the task repeats at a fixed rate of 60000 ms (every 60 s).
		pollTask = new mainTask();
		timer.scheduleAtFixedRate(pollTask,0,60000);


	}

	private class mainTask extends TimerTask{
		public void run(){  
			net = new ConnectionChecker(getApplicationContext());
			isInternetPresent = net.isConnected();
			if(isInternetPresent){
				// TimerTask runs on the timer's own thread. The Handler moves the request onto the
				// thread that created it.
				pollHandler.sendEmptyMessage(0);


			}
		}
	}
	private final Handler pollHandler = new PollHandler();
	public class PollHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			aq = new AQuery(ctx);
			String url = "http://www.birdsounds.example/Android/birdsmessage.json";
		 	// AQuery finds the callback by its name on this handler, by reflection from its own
		 	// package: jsonCallback must keep this exact name and parameter list, in a public class.
		 	aq.ajax(url, JSONObject.class, this, "jsonCallback");	

		}
		// Shows a notification only when the message differs from the last one stored
		public void jsonCallback(String url, JSONObject  json, AjaxStatus status) {
			// json is null when the request or its parsing fails. That tick is then skipped and
			// the next poll tries again.
			if(json != null){
				
				try {
					String data = json.getString("message");
						
					
					if(!data.equals(npref.getData())){

						// Stored before posting, so the same text is never notified twice.
						npref.setData(data);
						NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						Notification.Builder builder = new Notification.Builder(ctx).setSmallIcon(R.drawable.birds_not).setTicker(data);
						// Tapping the notification removes it.
						builder.setAutoCancel(true);
						PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx,Dash.class), 0);
						builder.setContentTitle("Bird Sounds").setContentText(data).setContentIntent(contentIntent);
						// A fixed tag and id, so a new message replaces the previous notification
						// instead of adding another.
						notificationManager.notify("Title",  0, builder.build());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}
		}

	};
	public void onDestroy(){
		pollTask.cancel();
		super.onDestroy();
	}

}
