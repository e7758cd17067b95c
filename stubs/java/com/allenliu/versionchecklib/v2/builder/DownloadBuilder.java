// Stand-in for the update-dialog library's mission, which no registry serves: asks in a dialog, downloads the release and opens it.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private boolean forceRedownload;
    private AlertDialog dialog;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(Context context) {
        handler.post(() -> dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setPositiveButton("Update", (d, which) -> new Thread(() -> download(context)).start())
                .setNegativeButton("Cancel", (d, which) -> {
                    if (forceUpdateListener != null) {
                        forceUpdateListener.onShouldForceUpdate();
                    }
                })
                .show());
    }

    public void cancel() {
        handler.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    private void download(Context context) {
        File apk = new File(context.getCacheDir(), Uri.parse(uiData.downloadUrl).getLastPathSegment());
        try {
            if (forceRedownload || !apk.exists()) {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uiData.downloadUrl).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    Files.copy(response.body().byteStream(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            handler.post(() -> context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
