// Stand-in for the image selector's list screen (not served by Maven Central): a grid of the
// device's images (newest first, read from MediaStore) with an optional camera cell first; picks
// one image (or up to maxNum with a confirm button), crops it to the configured aspect and size when
// asked, and returns the file paths as the "result" string list extra with RESULT_OK.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ISListActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_RESULT = "result";
    private static final int REQUEST_CAMERA = 5;
    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    // The last multi-select pick, offered again when rememberSelected is on.
    private static final ArrayList<String> remembered = new ArrayList<>();
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_CONFIG);
        config = extra instanceof ISListConfig ? (ISListConfig) extra : new ISListConfig.Builder().build();
        getWindow().setStatusBarColor(config.statusBarColor);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        int pad = dp(12);
        ImageView back = new ImageView(this);
        if (config.backResId != -1) {
            back.setImageResource(config.backResId);
        }
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        titleBar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (config.multiSelect) {
            if (config.rememberSelected) {
                selected.addAll(remembered);
            }
            confirm = new TextView(this);
            confirm.setBackgroundColor(config.btnBgColor);
            confirm.setTextColor(config.btnTextColor);
            confirm.setPadding(pad, pad / 2, pad, pad / 2);
            confirm.setOnClickListener(v -> {
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            });
            titleBar.addView(confirm);
            updateConfirm();
        }
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadImages();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void loadImages() {
        images.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "No permission to read images", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        if (confirm != null) {
            confirm.setText("OK (" + selected.size() + "/" + config.maxNum + ")");
        }
    }

    private void onCellClick(int position) {
        if (config.needCamera && position == 0) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "No camera app", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String path = images.get(position - (config.needCamera ? 1 : 0));
        if (!config.multiSelect) {
            pick(path);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < config.maxNum) {
            selected.add(path);
        } else {
            Toast.makeText(this, "At most " + config.maxNum + " images", Toast.LENGTH_SHORT).show();
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void pick(String path) {
        if (config.needCrop) {
            path = crop(BitmapFactory.decodeFile(path));
            if (path == null) {
                Toast.makeText(this, "Cannot read the image", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        finishWith(result);
    }

    /** Cuts the centre of the bitmap to the aspect ratio, scales it to the output size, saves it. */
    private String crop(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = w * config.aspectY / config.aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * config.aspectX / config.aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, config.outputX, config.outputY, true);
        File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // This stub keeps only the small thumbnail bitmap that a camera app returns in the "data"
        // extra when no output file is given. The library instead has the camera write a full-size
        // photo to a file.
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            return;
        }
        if (config.multiSelect) {
            images.add(0, out.getAbsolutePath());
            onCellClick(config.needCamera ? 1 : 0);
        } else {
            pick(out.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        if (config.multiSelect) {
            remembered.clear();
            remembered.addAll(paths);
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (config.needCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(120);
            FrameLayout cell = new FrameLayout(ISListActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(side, side));
            if (config.needCamera && position == 0) {
                TextView camera = new TextView(ISListActivity.this);
                camera.setText("Camera");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF333333);
                camera.setTextColor(0xFFFFFFFF);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = images.get(position - (config.needCamera ? 1 : 0));
            ImageView image = new ImageView(ISListActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ISNav.getInstance().getImageLoader().displayImage(ISListActivity.this, path, image);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (selected.contains(path)) {
                View mark = new View(ISListActivity.this);
                mark.setBackgroundColor(0x663F51B5);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return cell;
        }
    }
}
