/*
 * Runs the back camera through camera2: initCamera starts a dedicated thread and opens the camera
 * once the TextureView's surface exists. Opening leads to onOpened, then createSession, then
 * setPreview, which starts the repeating preview. flash and photograph post their work to the
 * camera thread. They only store state or do nothing until the session exists. Captured JPEGs
 * reach saveImage through the ImageReader; the file path then goes to the listener on the main
 * thread. initCamera must run first, because flash, photograph and destroy all use the handler it
 * creates.
 */
package mobile.word.vfive.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import mobile.word.vfive.App;
import mobile.word.vfive.base.BaseActivity;

/**
 * 相机工具：用 camera2 打开后置摄像头，在 TextureView 上预览，拍照存为 JPEG。
 * Camera work runs on its own HandlerThread; the saved picture is reported on the main thread.
 */
public class Camera2Utils {

    private final BaseActivity activity;
    private final TextureView textureView;
    private TakePhotoListener takePhotoListener;
    private HandlerThread thread;
    /**
     * Every callback and posted task below runs on this handler's thread, so session, cameraDevice
     * and flashOn are written only from that thread after initCamera.
     */
    private Handler handler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private CaptureRequest.Builder previewBuilder;
    private ImageReader imageReader;
    /**
     * Sensor rotation in degrees, passed unchanged as the JPEG orientation; stays null if the
     * camera does not report it.
     */
    private Integer orientation;
    private boolean flashOn;

    public Camera2Utils(BaseActivity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * 打开相机；TextureView 的 surface 还没准备好时，等它准备好再打开
     */
    public void initCamera() {
        // A new thread is started on each call, so call this once for each destroy.
        thread = new HandlerThread("camera2");
        thread.start();
        handler = new Handler(thread.getLooper());
        // When the surface already exists, the listener's callback would never fire, so the camera
        // is opened directly.
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera(surface, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void openCamera(SurfaceTexture texture, int width, int height) {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Skips front and external lenses; the return after openCamera means only the
                // first back camera found is used.
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_BACK) {
                    continue;
                }
                orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // 取不超过 1920 宽的最大 JPEG 尺寸（上传翻译够用）；没有配置表时用预览大小
                Size size = null;
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    for (Size s : map.getOutputSizes(ImageFormat.JPEG)) {
                        // Keeps the widest size no wider than 1920: from 4000x3000, 1920x1080 and
                        // 1280x720, 4000 is rejected and 1920 beats 1280, so 1920x1080 is chosen.
                        if (s.getWidth() <= 1920 && (size == null || s.getWidth() > size.getWidth())) {
                            size = s;
                        }
                    }
                }
                if (size == null) {
                    size = new Size(width, height);
                }
                // Holds at most one image. saveImage closes each image at once, so the next
                // capture can be delivered.
                imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
                imageReader.setOnImageAvailableListener(this::saveImage, handler);
                // The preview buffer is given the photo's size, so the preview shows the same
                // framing as the saved picture.
                texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                final Surface preview = new Surface(texture);
                // Needs the camera permission; without it CameraManager.openCamera throws
                // SecurityException, which this catch does not handle.
                manager.openCamera(id, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        cameraDevice = camera;
                        createSession(preview);
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        // On disconnect or error the device is closed and cameraDevice is never
                        // set, so session stays null and photograph does nothing.
                        camera.close();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        camera.close();
                    }
                }, handler);
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void createSession(Surface preview) {
        try {
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(preview);
            // Both the preview and ImageReader surfaces must be configured here, because a capture
            // request may only target surfaces the session was created with.
            cameraDevice.createCaptureSession(Arrays.asList(preview, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                    setPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                }
            }, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重复预览请求，闪光灯按当前开关设为常亮或关闭
     */
    private void setPreview() {
        previewBuilder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        try {
            // A new repeating request replaces the previous one, so calling this again applies a
            // changed flash mode to the running preview.
            session.setRepeatingRequest(previewBuilder.build(), null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 闪光灯开关；预览还没建立时记下开关，建立时生效
     */
    public void flash(boolean on) {
        // Posted so flashOn and the session check run on the camera thread, in order with
        // onConfigured.
        handler.post(() -> {
            flashOn = on;
            if (session != null) {
                setPreview();
            }
        });
    }

    /**
     * 拍照，照片由 ImageReader 交给 saveImage；预览还没建立时不拍
     */
    public void photograph() {
        handler.post(() -> {
            if (session == null) {
                return;
            }
            try {
                // A separate one-shot request that targets only the ImageReader; the repeating
                // preview continues around it.
                CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                builder.addTarget(imageReader.getSurface());
                builder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                // The rotation comes from the sensor alone; how the phone is held is not taken
                // into account.
                builder.set(CaptureRequest.JPEG_ORIENTATION, orientation);
                session.capture(builder.build(), null, handler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * JPEG 字节写入图片目录，再在主线程回调路径
     */
    private void saveImage(ImageReader reader) {
        // Runs on the camera thread, because the handler was passed when the listener was set.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // The bytes are copied out so the image can be closed before the slow file write, freeing
        // the reader's single slot.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        // The file is named by the current millisecond, e.g. 1234567.jpg, inside the app's image
        // folder.
        final String path = App.getContext().getImgPath() + "/" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails the listener is not called.
            return;
        }
        // The listener runs on the main thread, so it may update views directly.
        activity.runOnUiThread(() -> {
            if (takePhotoListener != null) {
                takePhotoListener.savePicture(path);
            }
        });
    }

    /**
     * 关闭会话、相机和 ImageReader，并停止相机线程
     */
    public void destroy() {
        // The closes are posted, so they run after any capture tasks already queued. quitSafely
        // then lets those queued tasks finish before the looper stops.
        handler.post(() -> {
            if (session != null) {
                session.close();
            }
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            if (imageReader != null) {
                imageReader.close();
            }
        });
        thread.quitSafely();
    }

    public interface TakePhotoListener {
        void savePicture(String picturePath);
    }
}
