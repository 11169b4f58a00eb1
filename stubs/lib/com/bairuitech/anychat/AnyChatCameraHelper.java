// Stand-in for the AnyChat SDK camera helper (not served): picks the front or back camera and shows its preview
// on the surface it is the callback of.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Only a local preview is shown; preview frames are not handed to the SDK as the AnyChat helper
 * does, so no camera video reaches other users.
 */
@SuppressWarnings("deprecation")
public class AnyChatCameraHelper implements SurfaceHolder.Callback {
    private Context context;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private SurfaceHolder holder;

    public void SetContext(Context c) {
        context = c;
    }

    public int GetCameraNumber() {
        return Camera.getNumberOfCameras();
    }

    /** 1 selects the front camera, 0 the back one. */
    public void SelectVideoCapture(int front) {
        facing = front == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void SelectCamera(int front) {
        SelectVideoCapture(front);
        restart();
    }

    public void SwitchCamera() {
        SelectCamera(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1);
    }

    int facing() {
        return facing;
    }

    synchronized void restart() {
        close();
        if (holder == null) return;
        try {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    return;
                }
            }
        } catch (Exception e) {
            close();
        }
    }

    synchronized void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        restart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        close();
        holder = null;
    }
}
