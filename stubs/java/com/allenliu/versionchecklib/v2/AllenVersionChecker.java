// Stand-in for the update-dialog library, which no registry serves: keeps the one update mission.
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private DownloadBuilder mission;

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        cancelAllMission(null);
        mission = new DownloadBuilder(uiData);
        return mission;
    }

    public void cancelAllMission(Context context) {
        if (mission != null) {
            mission.cancel();
            mission = null;
        }
    }
}
