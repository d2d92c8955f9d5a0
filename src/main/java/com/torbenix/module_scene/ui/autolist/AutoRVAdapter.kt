/*
 * Shows automations as RecyclerView rows, each with execute, set and delete icons. Each holder
 * attaches its click listeners once in init, and every click reports the row's AutoScene, one of
 * the TYPE_ action codes and the holder through onItemOptionsClickListener. The receiver can hand
 * that holder back to showLoadingAnimation to spin the row's execute icon. The row image is looked
 * up by name among the drawable resources.
 */
package com.torbenix.module_scene.ui.autolist

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_scene.db.entity.AutoScene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * These action codes arrive as the second argument of onItemOptionsClickListener, telling the
 * receiver which icon was tapped.
 */
const val TYPE_EXECUTE = 0
const val TYPE_SET = 1
const val TYPE_DELETE = 2

class AutoRVAdapter : BaseRVAdapter<AutoScene, AutoRVAdapter.AutoViewHolder>() {

    /**
     * Device-count limits that clamp the spin duration in showLoadingAnimation.
     */
    private var TYPE_MAX = 10
    private var TYPE_MIN = 4

    inner class AutoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(R.id.iv_execute).setOnClickListener {
                // The position is NO_POSITION while the row is being removed or has not been laid
                // out yet, and passing it to getItem would request index -1.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemOptionsClickListener?.invoke(
                    getItem(absoluteAdapterPosition),
                    TYPE_EXECUTE,
                    this
                )
            }
            itemView.findViewById<ImageView>(R.id.iv_set).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemOptionsClickListener?.invoke(getItem(absoluteAdapterPosition), TYPE_SET, this)
            }
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemOptionsClickListener?.invoke(
                    getItem(absoluteAdapterPosition),
                    TYPE_DELETE,
                    this
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoViewHolder =
        AutoViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_smart_auto,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AutoViewHolder, position: Int) {
        val item = getItem(position)
        // The on-screen number starts at 1, so position 0 shows "1".
        holder.itemView.findViewById<TextView>(R.id.tv_position).text = "${position + 1}"
        // The drawable is found by the name "icon_" plus imgUrl, so imgUrl holds part of a
        // resource name rather than a web address.
        ImageLoader.loadImage(
            ResUtil.getResourceID(context, "drawable", "icon_${item.imgUrl}"),
            holder.itemView.findViewById(R.id.iv_auto)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_auto_name).text = item.name
        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it line
        // up.
        holder.itemView.findViewById<ImageView>(R.id.iv_combined).visibility =
            if (item.automateType == 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * While this is null, taps on the row icons do nothing.
     */
    var onItemOptionsClickListener: ((AutoScene, Int, AutoViewHolder) -> Unit)? = null

    /**
     * Spins the execute icon; the duration grows with the number of devices the automation runs.
     */
    fun showLoadingAnimation(holder: RecyclerView.ViewHolder) {
        if (holder !is AutoViewHolder) return
        // Rotates one and a half turns around the icon's centre.
        val rotateAnimationIn = RotateAnimation(
            0.0f,
            540.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimationIn.interpolator = LinearInterpolator()
        // Removes every backslash from the stored text before parsing, turning escaped quotes such
        // as \" into plain quotes.
        val jsonStr = getItem(holder.position).executeDeviceState.replace("\\","")
        val type = object : TypeToken<List<SmartExecuteDevice>>(){}.type
        val list = Gson().fromJson<List<SmartExecuteDevice>>(jsonStr,type)
        // Worked values: 3 devices give 1000 ms, 4 give 1000 ms, 6 give 1800 ms, 9 give 2700 ms
        // and 12 give 3000 ms.
        if (list.size >= TYPE_MAX) rotateAnimationIn.duration = 3000
        else rotateAnimationIn.duration = if (list.size <= TYPE_MIN) 1000 else (list.size * 300).toLong()
        rotateAnimationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { }
            override fun onAnimationRepeat(animation: Animation) { }
            // Takes the finished animation off the icon once the single run ends.
            override fun onAnimationEnd(animation: Animation) {
                holder.itemView.findViewById<ImageView>(R.id.iv_execute).clearAnimation()
            }
        })
        holder.itemView.findViewById<ImageView>(R.id.iv_execute).startAnimation(rotateAnimationIn)
    }
}
