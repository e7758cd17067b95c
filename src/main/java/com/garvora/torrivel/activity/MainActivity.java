/*
 * Main screen: a radio pair switches between a WebView showing the brand site and a capture panel
 * whose camera button checks permissions and storage before opening NewCameraActivity. A captured
 * picture comes back as a PicTransportBean EventBus event. onGetPic scales
 * PictureManager.PictureBitmap and submitInfo uploads it with device data, location and a
 * persistent device id; the answer opens CorrectActivity for product ids 1, 2, 14 and 15 and
 * WrongActivity otherwise. initData forces English resources, fetches version info over OkHttp
 * into the static version fields to drive UpdateApk, and starts location tracking. The isupload
 * flag lets only one upload run at a time.
 */
package com.garvora.torrivel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.garvora.torrivel.bean.PicTransportBean;
import com.garvora.torrivel.httpmanager.HttpManager;
import com.garvora.torrivel.httpmanager.OnCallBack;
import com.garvora.torrivel.httpmanager.UploadImage;
import com.garvora.torrivel.httpmanager.httpbean.PictureRecogniseResponse;
import com.garvora.torrivel.utils.AMapLocationUtils;
import com.garvora.torrivel.utils.StatusBarUtils;
import com.garvora.torrivel.views.newcamera.PictureManager;
import com.torrivel.authenticator.R;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BaseActivity {
    /**
     * Request code for the four-permission request made before capture.
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 20;

    @BindView(R.id.rl_takepictures)
    RelativeLayout rl_takepictures;
    @BindView(R.id.two)
    RadioButton two;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.iv_gif)
    GifImageView iv_gif;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    /**
     * Wall-clock time of the last back press that showed the exit toast; starting at 0 makes the
     * first press always toast.
     */
    private long firstReturnPressedTime;
    public static String TAG = "ttt";
    private WebSettings webSettings;
    /**
     * elapsedRealtime of the last accepted click, for OnClick's one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Set before the request and cleared in both callbacks; while true, submitInfo drops new
     * pictures.
     */
    private boolean isupload = false;//是否提交识别中

    /**
     * Filled by setUpdateVersion on OkHttp's callback thread and read by UpdateApk right after;
     * they keep their last values, starting at 0 or null.
     */
    public static int CurrentVersion;//本地Version version号
    public static int MinVersion;
    public static int TargetVersion;
    public static String UpdateUrl;
    public static String UpdateDes;
    private DownloadBuilder builder;
    public String uuid = "";

    @Override
    protected void initView() {
        StatusBarUtils.with(this).init();
        // EventBus throws when a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webview.requestFocus(View.FOCUS_DOWN);

        webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(true);

        /** mWebView 支持自动适配打开所需缩放页面大小 */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //自適應螢幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(120);
        //隐藏缩放按钮(SysZoomControls)
        webSettings.setDisplayZoomControls(false);

        // createInstance must run before getInstance is used.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        // Every link is loaded in this same WebView; returning true tells the WebView the app
        // handled the URL itself.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webview.loadUrl("http://www.milkbrand.example");

        // 屏幕宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is 0.6 times the screen width, truncated. For example, a width of 1080 gives 647,
        // because new BigDecimal(0.6) holds the double's exact value just under 0.6 and intValue
        // drops the fraction.
        int height = new BigDecimal(0.6).multiply(new BigDecimal(width)).intValue();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, iv_logo.getId());
        // A 70 px top margin in raw pixels, not dp, below the logo.
        layoutParams.setMargins(0, 70, 0, 0);
        iv_gif.setLayoutParams(layoutParams);
    }

    @Override
    @Subscribe
    public void onDestroy() {
        // Teardown unregisters from EventBus, cancels pending update-checker missions and stops
        // location updates.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AllenVersionChecker.getInstance().cancelAllMission(this);
        AMapLocationUtils.stopLocationService();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. A slower press only shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - firstReturnPressedTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Press return again to exit", Toast.LENGTH_SHORT).show();
            firstReturnPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * The event object's contents are ignored; the picture is read from the static
     * PictureManager.PictureBitmap.
     */
    @Subscribe
    public void onGetPic(PicTransportBean picTransportBean) {
        submitInfo(UploadImage.getScaledPic(PictureManager.PictureBitmap));
    }

    private void submitInfo(byte[] picture) {
        if (isupload) {
            return;
        }
        isupload = true;
        showLoading();

        // Form fields sent with the picture; "dev_id" comes from getUniqueID and may be empty or
        // null when the id file cannot be read or written.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_name", "MilkBrand");
        params.put("dev_os", "Android");
        params.put("dev_os_ver", Build.VERSION.RELEASE);
        params.put("dev_model", Build.MODEL);
        // Coordinates are sent only when both location permissions are granted; they are
        // AMapLocationUtils statics and can still be 0 without a fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            params.put("latitude", AMapLocationUtils.latitude + "");
            params.put("longitude", AMapLocationUtils.longitude + "");
        }
        params.put("dev_id", getUniqueID());

        HttpManager.getInstance().getBeanFromNet("https://api.recognition.example/v1/identify", context, params, picture, PictureRecogniseResponse.class, new OnCallBack<PictureRecogniseResponse>() {
            @Override
            public void onFailed(Exception e, int errCode) {
                // Both callbacks skip all UI work when the inherited context field is null.
                if (MainActivity.this.context == null) {
                    return;
                }
                isupload = false;
                dismissLoading();
                Toast("network fail");
            }

            @Override
            public void onSuccess(PictureRecogniseResponse pictureRecognise) {
                if (MainActivity.this.context == null) {
                    return;
                }
                isupload = false;
                dismissLoading();
                // A result opens CorrectActivity only when errcode is 0 and prod_id is 1, 2, 14 or
                // 15, the ids CorrectActivity can display. For example, prod_id 3 or a non-zero
                // errcode opens WrongActivity.
                if (pictureRecognise.getErrcode() == 0) {
                    if (pictureRecognise.getResult().getProd_id() == 1 || pictureRecognise.getResult().getProd_id() == 2 || pictureRecognise.getResult().getProd_id() == 14 || pictureRecognise.getResult().getProd_id() == 15) {// 商品识别正确
                        Intent intent = new Intent(context, CorrectActivity.class);
                        intent.putExtra("id", pictureRecognise.getResult().getProd_id());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(context, WrongActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, WrongActivity.class));
                }
            }
        });
    }

    /**
     * 唯一码
     *
     * @return 唯一码
     */
    public String getUniqueID() {
        // Keeps a random UUID in a hidden folder on external storage, outside app-private storage.
        // The first call creates the file, writes the UUID and returns it; later calls return the
        // file's first line. Any failure is logged and "" is returned.
        File dir = new File(Environment.getExternalStorageDirectory(), ".milkbrand");
        // 文件夹不存在则新建
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Log.e(TAG, "创建目录失败");
            }
        }
        File file = new File(dir, "milkbrand.data");
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                // readLine returns null for an empty file, so an empty id file yields null rather
                // than "".
                return bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            try {
                // createNewFile returns false if the file appeared after the exists check; the
                // method then falls through to "".
                if (file.createNewFile()) {
                    String s = UUID.randomUUID().toString();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(s.getBytes());
                    fos.flush();
                    fos.close();
                    return s;
                } else {
                    Log.e(TAG, "创建UUID文件失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        return "";
    }

    @Override
    protected void initData() {
        // Order: the locale is set before anything else loads strings, the version check runs
        // asynchronously, and location tracking starts last.
        setLanguage();
        getUpdateInfo();
        AMapLocationUtils.initLocation(this);
    }

    public void setLanguage() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Forces English on this Resources object's configuration, whatever the device locale.
        config.locale = Locale.ENGLISH;
        resources.updateConfiguration(config, dm);
    }

    public void getUpdateInfo() {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url("https://api.recognition.example/v1/app/milkbrand/version?os=android").header("X-Api-Key", "YOUR_API_KEY").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "获取更新失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    setUpdateVersion(response.body().string());
                    if (CurrentVersion < TargetVersion) {
                        UpdateApk();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void UpdateApk() {
        builder = AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(UpdateUrl).setTitle("New Version").setContent(UpdateDes));
        // Below the minimum, for example installed 3 with ver_mini 4, the force-update listener
        // closes this activity.
        if (CurrentVersion < MinVersion) {
            builder.setForceUpdateListener(() -> forceUpdate());
        }
        // Forces a fresh download each time instead of reusing an earlier APK.
        builder.setForceRedownload(true);
        builder.executeMission(context);
    }

    public void forceUpdate() {
        finish();
    }

    public void setUpdateVersion(String json) {
        try {
            // Any exception stops the remaining assignments, so fields set before the failure keep
            // their new values and later ones keep their old values.
            CurrentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            JSONObject result = new JSONObject(json).getJSONObject("result");
            MinVersion = result.getInt("ver_mini");
            TargetVersion = result.getInt("ver_cur");
            UpdateUrl = result.getString("update_url");
            UpdateDes = result.getString("update_desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the missing permissions in a fixed order (coarse and fine location, write and read
     * storage, camera), or null rather than an empty array when all are granted.
     */
    private String[] checkPermissions() {
        List<String> permissionsList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 定位权限
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 存储权限
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {// camera权限
            permissionsList.add(Manifest.permission.CAMERA);
        }
        if (permissionsList.size() > 0) {
            String[] permissions = new String[permissionsList.size()];
            for (int i = 0; i < permissionsList.size(); i++) {
                permissions[i] = permissionsList.get(i);
            }
            return permissions;
        } else {
            return null;
        }
    }

    private void takePicture() {
        startActivity(new Intent(this, NewCameraActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_camera, R.id.one, R.id.two})
    public void OnClick(View view) {
        // One debounce covers all three buttons: a click within 1000 ms of the last accepted one
        // is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.iv_camera:
                // On Android 6.0 and later, missing permissions are requested with code 101, but
                // the method does not wait for the answer and continues below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = checkPermissions(); // 权限集合
                    if (permissions != null && permissions.length > 0) {// 如果有权限没处理
                        requestPermissions(permissions, 101);
                    }
                }

                // For three named device brands, capture is blocked while the location is still
                // 0,0, meaning no fix yet, and a toast asks the user to enable GPS.
                if (Build.BRAND.toLowerCase().equals("vivo") || Build.BRAND.toLowerCase().equals("oppo") || Build.BRAND.toLowerCase().equals("huawei")) {
                    try {
                        if (AMapLocationUtils.latitude == 0 && AMapLocationUtils.longitude == 0) {
                            Toast("Requiring access to device location and Please turn on GPS");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Capture requires mounted external storage. On Android 6.0 and later it also
                // needs camera, both location permissions and write storage, otherwise it asks for
                // them; earlier versions grant these at install, so the camera opens directly.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            takePicture();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_TAKE_PHOTO_PERMISSION);
                        }
                    } else takePicture();
                } else Toast.makeText(MainActivity.this, "Sdcard is not available", Toast.LENGTH_SHORT).show();
                break;
            // Besides opening MenuActivity, this switches the main screen back to the web view.
            case R.id.one:
                startActivity(new Intent(context, MenuActivity.class));
                two.setSelected(false);
                webview.setVisibility(View.VISIBLE);
                rl_takepictures.setVisibility(View.GONE);
                break;
            case R.id.two:
                two.setSelected(true);
                rl_takepictures.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

}
