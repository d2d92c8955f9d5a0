/*
 * Wraps Glide so a URL or resource id loads into an ImageView with one call. Each overload builds
 * a fresh request from the view's own context and ends with into(iv). No state is kept between
 * calls, so they can run in any order.
 */
package pers.dpal.common.util.imageloader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import pers.dpal.common.widget.GlideCircleWithBorder

/**
 * @Description: 图片加载工具
 */
object ImageLoader {

    fun loadImage(url: String, iv: ImageView) {
        Glide.with(iv.context)
            .load(url)
            .into(iv)
    }

    /**
     * The same drawable is the placeholder while loading and the fallback if the load fails.
     */
    fun loadImage(url: String, iv: ImageView, @DrawableRes error: Int) {
        Glide.with(iv.context)
            .load(url).error(error).placeholder(error)
            .into(iv)
    }

    fun loadImage(resId: Int, iv: ImageView) {
        Glide.with(iv.context)
            .load(resId)
            .into(iv)
    }

    fun loadImage(resId: Int, iv: ImageView, @DrawableRes error: Int) {
        Glide.with(iv.context)
            .load(resId).error(error).placeholder(error)
            .into(iv)
    }

    /**
     * The third argument's type picks the overload: a Boolean selects this one, an Int selects the
     * error-drawable variant above.
     */
    fun loadImage(resId: Int, iv: ImageView, centerInside: Boolean) {
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(iv.context)
            .load(resId)
        if (centerInside) {
            requestBuilder.centerInside()
                .into(iv)
        } else {
            requestBuilder.into(iv)
        }
    }

    fun loadCircleImage(url: String, iv: ImageView) {
        Glide.with(iv.context)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(iv)
    }


    //带边框的圆形图片
    fun newloadCircleImage(url: String, iv: ImageView, context: Context) {
        // The border transform gets the caller's context and a fixed width argument and color, so
        // every call draws the same border.
        Glide.with(iv.context)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .transform(GlideCircleWithBorder(context, 3, Color.parseColor("#ccffffff")))
            .into(iv)
    }

    /**
     * Takes an Int resource id instead of a String; otherwise it builds the same bordered circle
     * request.
     */
    fun newloadCircleImage(url: Int, iv: ImageView, context: Context) {
        Glide.with(iv.context)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .transform(GlideCircleWithBorder(context, 3, Color.parseColor("#ccffffff")))
            .into(iv)
    }


}
