// Stand-in for Bugly's upgrade callback (see com.tencent.bugly.Bugly).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence);
}
