/*
 * Receives push provider broadcasts and turns custom JSON messages into system notifications.
 * onReceive dispatches on the intent action: a registration id goes to PushRegistrar when the user
 * is logged in, a custom message goes to handlePushMessage, and every other action is only logged.
 * handlePushMessage parses the payload into Message with the Gson instance from ApiClient. Only
 * while the user is logged in and the app is not in the foreground does it post a notification;
 * the tag comes from resolveNotificationTag and a tap opens MainActivity with the target url. The
 * static nextRequestCode counter is shared by every notification built in the process.
 */
package com.evsanix.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evsanix.App;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.obvezo.utils.Logger;

import java.io.Serializable;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Request code for the next PendingIntent. buildNotification reads it and then increments it,
     * so each notification in a process gets its own code. It starts again from this value after
     * the process restarts.
     */
    public static int nextRequestCode = 0x2710;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.debug("[JPushReceiver] " +
                    "接收Registration Id : " + regId);
            // Without a login the registration id is only logged and is not sent to the server.
            if (App.isLoggedIn()) {
                PushRegistrar.register(regId);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] " +
                    "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handlePushMessage(context, bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] " + "接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Logger.debug("[JPushReceiver] " +
                    "接收到推送下来的通知的ID: " + notificationId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] " + "用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] " +
                    "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Logger.debug("[JPushReceiver]" + intent.getAction() +
                    " connected state change to " + connected);
        } else {
            Logger.debug("[JPushReceiver] Unhandled intent - " +
                    intent.getAction());
        }
    }

    private void handlePushMessage(Context context, String data) {
        Message message;
        try {
            // Gson maps the url_fg, url_bg and description keys onto Message through
            // @SerializedName. Absent keys leave cmd at 0 and the strings null.
            message = ApiClient.getGson().fromJson(data, Message.class);
        } catch (JsonSyntaxException e) {
            Logger.error("收到的推送数据不符合格式:" + data);
            return;
        }
        if (App.isLoggedIn()) {
            // Every foreground case below returns, whatever cmd or fgUrl hold. So a notification
            // is posted only when the user is logged in and App.isAppForeground() is false.
            boolean isAppForeground = App.isAppForeground();
            if (isAppForeground && message.getCmd() == 2) {
                return;
            } else
                if (isAppForeground && message.getCmd() == 1 && !TextUtils.isEmpty(
                        message.getFgUrl())) {
                    return;
                } else if (isAppForeground) {
                    return;
                }

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // getTargetUrl asks for the foreground state again, so the url is fgUrl or bgUrl
            // according to that second answer.
            String url = getTargetUrl(message);
            String tag = resolveNotificationTag(url);
            // Android replaces a shown notification that has the same tag and id. The id here is
            // always 10000, so the tag decides which earlier notification a new one overwrites,
            // and a null tag makes all untagged messages share one slot.
            notificationManager.notify(tag, 10000, buildNotification(context, message));
        }
    }

    private String resolveNotificationTag(String url) {
        String tag = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("cl://account/wallet")) {
                tag = "wallet";
            } else if (url.contains("cl://order/list")) {
                tag = "order_list";
            } else if (url.contains("cl://order/detail")) {
                Uri uri = Uri.parse(url);
                tag = uri.getQueryParameter("id");
            } else if (url.contains("cl://card/list")) {
                tag = "order_list";
            } else if (url.contains("cl://card/detail")) {
                Uri uri = Uri.parse(url);
                tag = uri.getQueryParameter("cardNo");
            }
        }
        return tag;
    }

    /**
     * The notification opens MainActivity with the target url in its "url" extra.
     */
    private Notification buildNotification(Context context, Message message) {
        Intent intent = createActivityIntent(context, MainActivity.class);
        intent.putExtra("url", getTargetUrl(message));
        // FLAG_ONE_SHOT lets each pending intent be sent only once. FLAG_CANCEL_CURRENT replaces
        // one an earlier process left with the same request code, so this one carries its own url.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nextRequestCode++, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = createNotificationBuilder(context, message.getTitle(),
                message.getContent(), pendingIntent);
        return builder.build();
    }

    private String getTargetUrl(Message message) {
        // Either value may be null when the payload lacks that key.
        return App.isAppForeground() ? message.getFgUrl() : message.getBgUrl();
    }

    private Intent createActivityIntent(Context context,
                                        Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // An activity started from a receiver's context, which is not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private NotificationCompat.Builder createNotificationBuilder(Context context, String title,
                                                 String content, PendingIntent pendingIntent) {
        // The launcher mipmap is decoded into the large icon. setAutoCancel dismisses the
        // notification when it is tapped, and the content text doubles as the ticker.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        return new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon).setColor(0xFFFFFFFF).setAutoCancel(true).setContentTitle(title).setContentText(content).setTicker(
                        content).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent);
    }

    /**
     * 推送消息实体类
     */
    public static class Message implements Serializable {
        /**
         * The cmd and title fields bind to JSON keys of the same names.
         */
        private int cmd;
        @SerializedName("url_fg")
        private String fgUrl;
        @SerializedName("url_bg")
        private String bgUrl;
        private String title;
        @SerializedName("description")
        private String content;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFgUrl() {
            return fgUrl;
        }

        public void setFgUrl(String fgUrl) {
            this.fgUrl = fgUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
