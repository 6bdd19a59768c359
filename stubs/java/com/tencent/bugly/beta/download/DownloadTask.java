// Stand-in for Bugly's download of a new version (see com.tencent.bugly.Bugly): the package at the
// strategy's apkUrl, saved into the app's cache.
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 5;

    protected volatile int status = INIT;
    protected volatile long savedLength;
    protected volatile long totalLength;

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
