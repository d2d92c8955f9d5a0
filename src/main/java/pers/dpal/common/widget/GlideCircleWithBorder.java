/*
 * Glide bitmap transformation that circle-crops the image with Glide's
 * TransformationUtils.circleCrop and then strokes a ring onto the cropped bitmap. The constructor
 * turns the dp width into pixels once and prepares the stroke paint. equals, hashCode and
 * updateDiskCacheKey are all built from the pixel width and the colour, so two instances with the
 * same values count as the same transformation for caching.
 */
package pers.dpal.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：圆形裁剪并加一圈边框。
 */
public class GlideCircleWithBorder extends BitmapTransformation {
    private static final String ID = "pers.dpal.common.widget.GlideCircleWithBorder";

    private final float borderWidth;
    private final int borderColor;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param borderWidth border width in dp
     * @param borderColor border colour (ARGB)
     */
    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        // The width is stored in pixels, so 2 dp at density 3 becomes 6 px. Cache keys and
        // equality compare this pixel value.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // The ring lies inside the circle's edge.
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // A stroke is centred on its path, so the radius is pulled in by half the width. For a 100
        // px bitmap with a 4 px border the radius is 48 and the stroke covers 46 to 50.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f,
                size / 2f - borderWidth / 2f, borderPaint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleWithBorder)) {
            return false;
        }
        GlideCircleWithBorder other = (GlideCircleWithBorder) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Folds the ID and the same two fields that equals compares.
        return (ID.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // 8 bytes: 4 for the float width followed by 4 for the int colour. The ID bytes come
        // first.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
