package app.di;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.sydetor.fb.insta.downloader.R;

/**
 * The notification channel download notifications are posted on (Android O and later only).
 */
public class DownloadSettings {

    public String channelId = "downloads";

    public DownloadSettings(Context context) {
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
