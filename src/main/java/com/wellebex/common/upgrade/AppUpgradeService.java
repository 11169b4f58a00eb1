/*
 * Downloads an app package from a URL passed in the start intent, shows progress in a
 * notification, checks the file and opens the system installer. onStartCommand builds a file name
 * from the URL and the installed version name, installs at once if a valid matching package is
 * already stored, and otherwise starts DownloadThread. The thread runs DownloadUtils.download,
 * whose listener updates the notification and, for a valid result, posts to the main-thread
 * handler, which installs; failures post the other message code. Fields written by onStartCommand
 * are read by the thread and the listener.
 */
package com.wellebex.common.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class AppUpgradeService extends Service {
    /**
     * 文件下载地址
     */
    private String downloadUrl;
    private NotificationManager notificationManager = null;
    /**
     * Built by showNotification and then changed by the listener, so showNotification must run
     * before a download starts.
     */
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private File storageDir = null;
    private File apkFile = null;

    /**
     * Created while the service is constructed on the main thread, so its messages are handled
     * there; code 0 means a verified download, -1 a failed one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(AppUpgradeService.this.getApplicationContext(), AppUpgradeService.this.getApplicationContext().getResources().getString(R.string.upgrade_download_sus), Toast.LENGTH_LONG).show();
                    // The install runs on the main thread after the success toast, and then the
                    // progress notification is removed.
                    installApk(apkFile);
                    notificationManager.cancel(111);
                    break;
                case -1:
                    Toast.makeText(AppUpgradeService.this.getApplicationContext(), AppUpgradeService.this.getApplicationContext().getResources().getString(R.string.upgrade_download_fail), Toast.LENGTH_LONG).show();
                    notificationManager.cancel(111);
                    break;
                default:
                    break;
            }
        }

    };

    private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
        @Override
        public void downloading(int progress) {
            // Called on the download thread for each progress step; reposting under the same id
            // updates the notification in place.
            notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.app_upgrade_text, "当前进度：" + progress + "%");
            notificationManager.notify(111, notification);
        }

        @Override
        public void downloaded() {
            notification.contentView.setViewVisibility(R.id.app_upgrade_progressbar, View.GONE);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.contentIntent = pendingIntent;
            notification.contentView.setTextViewText(R.id.app_upgrade_title, "下载完成");
            notificationManager.notify(111, notification);
            // The install is posted only when the file parses as a package signed like the
            // installed app; otherwise nothing installs and no failure message is sent.
            if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
            notificationManager.cancel(111);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; with nothing to download it stops.
        if (intent == null) {
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        downloadUrl = intent.getStringExtra("mDownloadUrl");
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is started.
        if (state.equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
            storageDir = new File(Environment.getExternalStorageDirectory(), "/winner");

            if (storageDir.exists()) {
                // The name keeps the URL's last path segment with its leading slash, then the
                // encoded installed version name and .apk, so a stored package is reused only for
                // the same URL file and installed version. The URL must contain a slash:
                // lastIndexOf otherwise returns -1 and substring throws.
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                byte[] tmp = getVersionBytes();
                fileName += new String(Base64Encoder.encode(tmp));
                fileName += ".apk";
                apkFile = new File(storageDir, fileName);
                if (!(apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath()))) {
                    // 新包不存在,准备下载
                    showNotification();
                    new DownloadThread().start();
                    return super.onStartCommand(intent, flags, startId);
                } else {
                    // 新包已存在，直接安装
                    installApk(apkFile);
                    this.stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            // When the folder does not exist yet, the download thread creates it before saving.
            showNotification();
            new DownloadThread().start();
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始安装
     */
    public void installApk(File file) {
        try {
            // From API 24 a file URI handed to another app throws, so the package is shared
            // through the app's FileProvider with read permission granted to the installer.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".winnerfileprovider", file);

                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(installIntent);
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(installIntent);
            }
        } catch (Exception e) {
            Log.e(AppUpgradeService.class.getSimpleName(), "install: ", e);
        }
    }

    /**
     * 判断文件是否完整
     */
    public boolean isValidApk(String archiveFilePath) {
        boolean result;
        try {
            PackageManager pm = getPackageManager();
            // A file that cannot be parsed yields null and counts as invalid, as does any
            // exception.
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null && isSameSigner(pm, info)) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Log.e(AppUpgradeService.class.getSimpleName(), "checkApkFile: ", e);
            result = false;
        }
        return result;
    }

    private boolean isSameSigner(PackageManager pm, PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
        PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // The archive must carry this app's package name and a signature array equal, entry by
        // entry and in order, to the installed app's.
        return getPackageName().equals(archiveInfo.packageName)
                && archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                && current.signatures != null
                && Arrays.equals(archiveInfo.signatures, current.signatures);
    }

    /**
     * 获取版本名称
     */
    private byte[] getVersionBytes() {
        String versionName = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AppUpgradeService.class.getSimpleName(), "getVersionName: ", e);
        }
        return versionName.getBytes();
    }

    /**
     * 显示进度框
     */
    private void showNotification() {
        /*
         * 创建Notification
         */
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        /*
         * 设置显示内容
         */
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.app_upgrade_notification);

        // 获取通知管理器对象
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /*
         * 点击此通知需要执行的意图
         */
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            intent.setComponent(launchIntent.getComponent());
        }
        // Tapping the finished notification brings up the app's launch activity, reusing it when
        // it is already on top.
        pendingIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContent(contentView);
        builder.setTicker("开始下载");
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingIntent);
        contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
        contentView.setTextViewText(R.id.app_upgrade_text, "当前进度：0%");
        contentView.setTextViewText(R.id.app_upgrade_title, "正在下载...");

        // From API 26 a notification must name a channel, so one is created and attached before
        // building.
        if (Build.VERSION.SDK_INT >= 26) {
            String name = "下载通知";
            String description = "程序更新";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelId = "app_update";
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            //注册通道，注册后除非卸载再安装否则不改变
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        // Any earlier notification under the same id is removed before the fresh one at 0% is
        // posted.
        notificationManager.cancel(111);
        notification = builder.build();
        notificationManager.notify(111, notification);
    }

    /**
     * Runs off the main thread because Android forbids network access there. It repeats the
     * storage and file-name steps, creating the folder if needed, and stops the service at the end
     * of the run, whether the download succeeded, failed or was skipped.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {

            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
                if (storageDir == null) {
                    storageDir = new File(Environment.getExternalStorageDirectory(), "/winner");
                }
                if (storageDir.exists() || storageDir.mkdirs()) {
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    byte[] tmp = getVersionBytes();
                    fileName += new String(Base64Encoder.encode(tmp));
                    fileName += ".apk";
                    apkFile = new File(storageDir, fileName);
                    if (!(apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath()))) {
                        // 新包不存在，准备下载
                        try {
                            // Blocks until the file is written; progress and completion reach
                            // downloadListener, while a thrown failure posts code -1.
                            DownloadUtils.download(downloadUrl, apkFile, downloadListener);
                        } catch (Exception e) {
                            // 失败
                            Message message = handler.obtainMessage();
                            message.what = -1;
                            handler.sendMessage(message);
                            Log.e(AppUpgradeService.class.getSimpleName(), "run: ", e);
                        }

                    } else {
                        // 新包已存在，直接安装
                        installApk(apkFile);

                    }
                }
            }
            AppUpgradeService.this.stopSelf();
        }
    }
}
