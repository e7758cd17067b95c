// Stand-in for the update-dialog library's callback, which no registry serves.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
