// Small stand-in for the unavailable code-scanner library, written for this project:
// opens an android.hardware.Camera, shows its preview in a CodeScannerView and decodes the
// preview frames (NV21) with zxing core, synchronously inside onPreviewFrame.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CodeScanner implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** The first back-facing camera (camera id 0 when none says so). */
    public static final int CAMERA_BACK = -1;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final Context context;
    private final CodeScannerView view;
    private final MultiFormatReader reader = new MultiFormatReader();
    private int cameraId = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private Camera device;
    private volatile boolean decoding;

    private final Camera.AutoFocusCallback focusDone = (ok, c) -> later();
    private final Runnable focusAgain = () -> {
        if (device != null && autoFocusEnabled && autoFocusMode == AutoFocusMode.SAFE) {
            try { device.autoFocus(focusDone); } catch (RuntimeException ignored) { later(); }
        }
    };

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
        view.surface.getHolder().addCallback(this);
    }

    public int getCamera() { return cameraId; }
    /**
     * In this stub the id is only stored. startPreview opens a camera only when none is open, so a
     * new id takes effect only after releaseResources and then startPreview. The library instead
     * reopens the camera itself when the preview is running.
     */
    public void setCamera(int camera) { cameraId = camera; }
    public List<BarcodeFormat> getFormats() { return formats; }
    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }
    public void setAutoFocusMode(AutoFocusMode mode) { autoFocusMode = mode; applyParameters(); }
    public boolean isAutoFocusEnabled() { return autoFocusEnabled; }
    public void setAutoFocusEnabled(boolean enabled) { autoFocusEnabled = enabled; applyParameters(); }
    public boolean isFlashEnabled() { return flashEnabled; }
    public void setFlashEnabled(boolean enabled) { flashEnabled = enabled; applyParameters(); }
    public ScanMode getScanMode() { return scanMode; }
    public void setScanMode(ScanMode mode) { scanMode = mode; }
    public DecodeCallback getDecodeCallback() { return decodeCallback; }
    public void setDecodeCallback(DecodeCallback callback) { decodeCallback = callback; }
    public ErrorCallback getErrorCallback() { return errorCallback; }
    public void setErrorCallback(ErrorCallback callback) { errorCallback = callback; }

    /** Opens the camera (if not open yet), starts its preview and (re)starts decoding. */
    public void startPreview() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null ? ALL_FORMATS : formats);
        reader.setHints(hints);
        try {
            if (device == null) {
                int id = 0;
                Camera.CameraInfo info = new Camera.CameraInfo(), found = null;
                for (int i = 0, n = Camera.getNumberOfCameras(); i < n; i++) {
                    Camera.getCameraInfo(i, info);
                    if (cameraId == i || cameraId == CAMERA_BACK && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        id = i;
                        found = info;
                        break;
                    }
                }
                if (found == null && cameraId >= 0) id = cameraId;
                device = Camera.open(id);
                if (found != null) device.setDisplayOrientation(orientation(found));
                applyParameters();
                SurfaceHolder holder = view.surface.getHolder();
                Surface surface = holder.getSurface();
                if (surface != null && surface.isValid()) device.setPreviewDisplay(holder);
                device.setPreviewCallback(this);
            }
            decoding = true;
            device.startPreview();
            if (autoFocusEnabled && autoFocusMode == AutoFocusMode.SAFE) focusAgain.run();
        } catch (Exception e) {
            releaseResources();
            fail(e);
        }
    }

    /** Stops the preview and releases the camera. */
    public void releaseResources() {
        decoding = false;
        view.removeCallbacks(focusAgain);
        Camera c = device;
        device = null;
        if (c != null) {
            try {
                c.setPreviewCallback(null);
                c.stopPreview();
            } catch (RuntimeException ignored) {
            }
            c.release();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || scanMode == ScanMode.PREVIEW || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        if (data.length < w * h) return;
        Result result;
        try {
            // This stub decodes the whole preview frame, from corner 0,0 and at full width and
            // height, unlike the library, which decodes only the frame area drawn by its view.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
        } catch (ReaderException notFound) {
            return; // no readable code in this frame
        } finally {
            reader.reset();
        }
        if (scanMode == ScanMode.SINGLE) decoding = false;
        DecodeCallback callback = decodeCallback;
        if (callback != null) callback.onDecoded(result);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (device != null) device.setPreviewDisplay(holder);
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * This does nothing in this stub, so the camera and its preview callback run until
     * releaseResources is called. The library stops its preview when the surface is destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void later() {
        view.postDelayed(focusAgain, 2000);
    }

    private int orientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) degrees = 90 * wm.getDefaultDisplay().getRotation();
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    /** Sets focus and flash modes on the open camera, where it supports them. */
    private void applyParameters() {
        if (device == null) return;
        try {
            Camera.Parameters p = device.getParameters();
            String focus = !autoFocusEnabled ? null : autoFocusMode == AutoFocusMode.CONTINUOUS
                    ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
            if (focus != null && supports(p.getSupportedFocusModes(), focus)) p.setFocusMode(focus);
            String flash = flashEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (supports(p.getSupportedFlashModes(), flash)) p.setFlashMode(flash);
            device.setParameters(p);
        } catch (RuntimeException e) {
            Log.w("CodeScanner", "camera parameters not applied", e);
        }
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    private void fail(Exception e) {
        ErrorCallback callback = errorCallback;
        if (callback != null) callback.onError(e);
        else Log.e("CodeScanner", "camera error", e);
    }
}
