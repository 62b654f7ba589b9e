// Stand-in for JPush's NotificationMessage, written for this app: the notification handed to the receiver.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;

    public NotificationMessage(String title, String content) {
        notificationTitle = title;
        notificationContent = content;
    }
}
