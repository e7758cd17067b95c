/*
 * Full-screen camera. The camera opens in onCreate, and the preview starts once the surface
 * exists. The shutter takes a JPEG, decodes it into PictureManager.PictureBitmap, posts a
 * PicTransportBean on the default EventBus so a subscriber can read that bitmap, then closes the
 * screen. onDestroy releases the camera.
 */
package com.garvora.torrivel.activity;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvora.torrivel.bean.PicTransportBean;
import com.garvora.torrivel.views.newcamera.PictureManager;
import com.torrivel.authenticator.R;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class NewCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;

    @Override
    protected void initView() {
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
        // Only the JPEG callback is passed; the shutter and raw callbacks are null. The bitmap is
        // stored before the event is posted because subscribers read it from the static field.
        findViewById(R.id.iv_shutter).setOnClickListener(v -> camera.takePicture(null, null, (data, c) -> {
            PictureManager.PictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            EventBus.getDefault().post(new PicTransportBean());
            finish();
        }));
    }

    @Override
    protected void initData() {
        camera = Camera.open();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast("Camera preview failed");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }
}
