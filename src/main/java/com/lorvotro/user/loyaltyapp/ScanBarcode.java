/*
 * Scans a barcode from the camera preview and returns its text as the activity result. The camera
 * opens once permission is held, either from onResume or from the permission callback. The preview
 * starts only when both the camera and the surface holder exist, whichever of the two arrives
 * last. Each preview frame goes to ZXing's MultiFormatReader until one decodes; then the result is
 * set and the screen finishes. onPause releases the camera.
 */
package com.lorvotro.user.loyaltyapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera scanner: returns the first barcode read from the preview frames under "scanResultWSap".
 */
public class ScanBarcode extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera;
    SurfaceHolder surfaceHolder;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_barcode);
        ((SurfaceView) findViewById(R.id.scanPreview)).getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; onRequestPermissionsResult does not check it, since this is the only
            // request made.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission is requested, so the first result is the one that counts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    // The frame callback is set at once; the preview starts when both camera and surface exist.
    private void openCamera() {
        // Keeps the camera from being opened twice when both onResume and the permission callback
        // run.
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            startPreview();
        }
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; whichever runs first finds the other
        // part missing and does nothing.
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    // Frames come in NV21: the first width*height bytes are the luminance the reader needs.
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The source covers the whole frame from offset 0,0 without mirroring; a frame with no
            // readable code throws NotFoundException.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Clearing the callback first keeps later frames from setting the result again while
            // the screen finishes.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("scanResultWSap", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // no barcode in this frame: wait for the next one
        } finally {
            reader.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame arrives for a released
            // camera; onResume opens a new one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
