// Stand-in for Bugly's upgrade service (see com.tencent.bugly.Bugly). Bugly's cloud cannot be
// had, so no strategy ever arrives from it: a check finds no new version unless a strategy has been
// handed in with setUpgradeInfo (a test's own call). With a strategy, a check hands it to the
// upgradeListener, and startDownload fetches its apkUrl into the app's cache, telling the
// download listener as it goes.
package com.tencent.bugly.beta;

import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Beta {
    public static boolean autoCheckUpgrade = true;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private static UpgradeInfo strategy;
    private static DownloadTask task;
    private static DownloadListener downloadListener;
    private static File saveDir;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The strategy the upgrade service would have sent; for tests. */
    public static void setUpgradeInfo(UpgradeInfo info, File downloadDir) {
        strategy = info;
        saveDir = downloadDir;
        task = null;
    }

    /**
     * Only upgradeListener or onUpgradeNoVersion is called here; Bugly also tells
     * upgradeStateListener of a running check through onUpgrading and of a found version through
     * onUpgradeSuccess.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (strategy == null) {
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeNoVersion(isManual);
            }
        } else if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, strategy, isManual, isSilence);
        }
    }

    public static UpgradeInfo getUpgradeInfo() {
        return strategy;
    }

    public static DownloadTask getStrategyTask() {
        return task;
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }

    /**
     * Fetches with a plain HttpURLConnection into saveDir as upgrade.apk and never calls
     * upgradeStateListener.onDownloadCompleted, which Bugly calls once its own download ends.
     */
    public static void startDownload() {
        if (strategy == null || (task != null && task.getStatus() == DownloadTask.DOWNLOADING)) {
            return;
        }
        final Download download = new Download();
        task = download;
        final String url = strategy.apkUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    setProgress(download, DownloadTask.DOWNLOADING, 0, connection.getContentLength());
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(saveDir, "upgrade.apk"))) {
                        byte[] buffer = new byte[8192];
                        long saved = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            saved += n;
                            setProgress(download, DownloadTask.DOWNLOADING, saved, download.getTotalLength());
                        }
                        setProgress(download, DownloadTask.COMPLETE, saved, saved);
                    }
                } catch (Exception e) {
                    setProgress(download, DownloadTask.FAILED, download.getSavedLength(), download.getTotalLength());
                }
            }
        }).start();
    }

    private static class Download extends DownloadTask {
        void update(int status, long saved, long total) {
            this.status = status;
            this.savedLength = saved;
            this.totalLength = total;
        }
    }

    private static void setProgress(final Download download, final int status, long saved, long total) {
        download.update(status, saved, total);
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = downloadListener;
                if (listener == null) {
                    return;
                }
                if (status == DownloadTask.COMPLETE) {
                    listener.onCompleted(download);
                } else if (status == DownloadTask.FAILED) {
                    listener.onFailed(download, -1, "download failed");
                } else {
                    listener.onReceive(download);
                }
            }
        });
    }
}
