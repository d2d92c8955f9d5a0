// Stand-in for the ZXing library's CaptureActivity (not served by Maven Central): shows the camera
// preview under a scan frame, decodes preview frames (or an image picked from the album) with
// com.google.zxing's MultiFormatReader, and returns the decoded text as the "codedContent" extra
// with RESULT_OK, after a beep and a vibration when the ZxingConfig asks for them.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.common.Constant;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final int REQUEST_ALBUM = 0x5A;
    private ZxingConfig config;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private boolean torchOn;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(Constant.INTENT_ZXING_CONFIG);
        config = extra instanceof ZxingConfig ? (ZxingConfig) extra : new ZxingConfig();

        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (config.isDecodeBarCode()) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new FinderView(this, color(config.getReactColor(), 0xFF1AAD19), color(config.getFrameLineColor(), 0xFFFFFFFF)),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.isShowbottomLayout()) {
            LinearLayout bar = new LinearLayout(this);
            bar.setBackgroundColor(0x99000000);
            bar.addView(barButton("Album", v -> openAlbum()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(barButton("Flash", v -> toggleTorch()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            root.addView(bar, lp);
        }
        setContentView(root);
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    private int color(int resId, int fallback) {
        if (resId == 0) {
            return fallback;
        }
        try {
            return getResources().getColor(resId, getTheme());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private TextView barButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void toggleTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        torchOn = !torchOn;
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // This stub starts the preview without autofocus, unlike the library's capture screen,
            // which keeps the camera refocusing while it scans.
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void requestFrame() {
        if (camera != null && !finished) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                if (data == null || cam == null) {
                    requestFrame();
                    return;
                }
                Camera.Size size = cam.getParameters().getPreviewSize();
                decodeHandler.post(() -> decodeFrame(data, size.width, size.height));
            });
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {
        Rect area = new Rect(0, 0, width, height);
        if (!config.isFullScreenScan()) {
            int side = Math.min(width, height) * 3 / 5;
            area.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        }
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, area.left, area.top,
                area.width(), area.height(), false));
        mainHandler.post(() -> {
            if (text != null) {
                deliver(text);
            } else {
                requestFrame();
            }
        });
    }

    private String decode(LuminanceSource source) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        decodeHandler.post(() -> {
            String text = null;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
                }
            } catch (Exception ignored) {
                text = null;
            }
            final String result = text;
            mainHandler.post(() -> {
                if (result != null) {
                    deliver(result);
                } else {
                    Toast.makeText(this, "No code found in the image", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    private void deliver(String text) {
        if (finished) {
            return;
        }
        finished = true;
        if (config.isPlayBeep()) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                mainHandler.postDelayed(tone::release, 300);
            } catch (RuntimeException ignored) {
                // No audio output: the result is still returned.
            }
        }
        if (config.isShake()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            } catch (SecurityException ignored) {
                // Without the VIBRATE permission the scan still succeeds.
            }
        }
        Intent result = new Intent();
        result.putExtra(Constant.CODED_CONTENT, text);
        setResult(RESULT_OK, result);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (decodeThread != null) {
            decodeThread.quitSafely();
        }
    }

    /** The dimmed surround and the frame (border and corners) of the scan area. */
    private class FinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int cornerColor;
        private final int lineColor;

        FinderView(Context context, int cornerColor, int lineColor) {
            super(context);
            this.cornerColor = cornerColor;
            this.lineColor = lineColor;
        }

        /**
         * This stub draws a still frame with no moving scan line, unlike the library's finder
         * view, which animates one inside the frame.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int side = Math.min(getWidth(), getHeight()) * 3 / 5;
            Rect frame = config.isFullScreenScan() ? new Rect(0, 0, getWidth(), getHeight())
                    : new Rect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(lineColor);
            canvas.drawRect(frame, paint);
            float len = Math.min(frame.width(), frame.height()) / 10f;
            paint.setStrokeWidth(8);
            paint.setColor(cornerColor);
            canvas.drawLine(frame.left, frame.top, frame.left + len, frame.top, paint);
            canvas.drawLine(frame.left, frame.top, frame.left, frame.top + len, paint);
            canvas.drawLine(frame.right, frame.top, frame.right - len, frame.top, paint);
            canvas.drawLine(frame.right, frame.top, frame.right, frame.top + len, paint);
            canvas.drawLine(frame.left, frame.bottom, frame.left + len, frame.bottom, paint);
            canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - len, paint);
            canvas.drawLine(frame.right, frame.bottom, frame.right - len, frame.bottom, paint);
            canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - len, paint);
        }
    }
}
