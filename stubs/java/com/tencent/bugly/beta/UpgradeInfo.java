// Stand-in for Bugly's upgrade strategy (see com.tencent.bugly.Bugly): the fields the app reads.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String versionName;
    public String newFeature;
    public String apkUrl;
    public long fileSize;
    public long publishTime;
    /** 2 is a forced upgrade. */
    public int upgradeType;
}
