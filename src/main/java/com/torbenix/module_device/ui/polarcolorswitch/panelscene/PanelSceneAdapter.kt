/*
 * Binds scene panel buttons into a list, giving each cell one of four gradient backgrounds and
 * showing either a bind prompt or the scene's name and icon. For a named scene with a local scene
 * id, a coroutine collects an image name from the view model's fetchSceneImgUrl and maps it to a
 * drawable. The item view's tag records which scene the cell shows, so a late result for a
 * recycled cell is dropped. showLoadingAnimation is called separately with a holder and a Scene;
 * it spins a loading icon for longer when the scene's stored JSON lists more devices, then hides
 * the icon.
 */
package com.torbenix.module_device.ui.polarcolorswitch.panelscene

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SmartExecuteDevice
import com.torbenix.service_device.db.entity.ScenePanelButton
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class PanelSceneAdapter (val viewModel: PanelSceneViewModel) : BaseRVAdapter<ScenePanelButton, RecyclerView.ViewHolder>() {

    /**
     * Device-count bounds for the spin duration: at or below TYPE_MIN the spin takes 1000 ms, and
     * at or above TYPE_MAX it takes 3000 ms.
     */
    private var TYPE_MIN = 4
    private var TYPE_MAX = 10

    class PanelSceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_panel_scene, parent, false)
        return PanelSceneViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val scene = getItem(position)
        // The background repeats every four items; for example, position 6 gives 6 % 4 = 2, which
        // selects the third gradient.
        when (position % 4) {
            0 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg)
                    .setBackgroundResource(R.drawable.bg_background_014bea_1bc1ab)
            }

            1 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg)
                    .setBackgroundResource(R.drawable.bg_background_f07dda_2e44fa)
            }

            2 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg)
                    .setBackgroundResource(R.drawable.bg_background_fdc178_fe7ef9)
            }

            3 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.bg_bg)
                    .setBackgroundResource(R.drawable.bg_background_8563f6_663fa9)
            }
        }

        // The tag is set before any async work starts, so the check in the collector can tell
        // whether this view has since been bound to another scene.
        holder.itemView.setTag(R.id.item_img, scene.localSceneId)
        // A button with this placeholder name shows the bind prompt layout and hides the scene
        // content layout.
        if (scene.sceneName == "未绑定") {
            holder.itemView.findViewById<TextView>(R.id.rv_text).text = "绑定场景"
            holder.itemView.findViewById<LinearLayout>(R.id.ll_nonull).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_null).visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_null).visibility =
                View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_nonull).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.item_tv).text = scene.sceneName
            //有本地场景ID时，请求场景图片
            if (!scene.localSceneId.isNullOrEmpty()) {
                // Each bind starts a new scope that is not tied to the view's lifetime, so stale
                // results are filtered by the tag rather than cancelled.
                safeLaunch(CoroutineScope(Dispatchers.Main)){
                    viewModel.fetchSceneImgUrl(scene.localSceneId)
                        .catch {  }
                        .collect {
                            // A scene that is no longer stored locally leaves the image as it is.
                            if (it == null) return@collect
                            // The cell was rebound to a different scene while the fetch ran, so
                            // this result is discarded.
                            if (holder.itemView.getTag(R.id.item_img) != scene.localSceneId) return@collect
                            // For example, an imgUrl of "x" gives the name "icon_x_white", which
                            // is then looked up among the drawable resources.
                            var bgImage = "icon_${it.imgUrl}_white"
                            val resId = ResUtil.getResourceID(context, "drawable", bgImage)
                            ImageLoader.loadImage(resId,holder.itemView.findViewById<ImageView>(R.id.item_img))
                        }
                }

            } else {
                // Clears the image so a recycled cell does not keep the icon of the scene it
                // showed before.
                holder.itemView.findViewById<ImageView>(R.id.item_img).setImageDrawable(null)
            }
        }
    }

    fun showLoadingAnimation(holder: RecyclerView.ViewHolder,scene: Scene) {
        // Any other holder type is ignored.
        if (holder is PanelSceneViewHolder) {
            // 设置图片可见
            holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility = View.VISIBLE
            // 创建旋转动画
            val rotateAnimation = RotateAnimation(0f, 360f + 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // A linear interpolator keeps the 540-degree spin at constant speed.
            rotateAnimation.interpolator = LinearInterpolator()
            // Backslashes are stripped from the stored JSON before it is parsed.
            val string = scene.executeDeviceState?.replace("\\", "")
            val type = object : TypeToken<List<SmartExecuteDevice>>() {}.type
            // A null parse result becomes an empty list, which falls into the 1000 ms case.
            val deviceListState = Gson().fromJson<List<SmartExecuteDevice>>(string, type) ?: emptyList()
            // 设置动画持续时间
            if (deviceListState.size >= TYPE_MAX) {
                rotateAnimation.duration = 3000
            } else if (deviceListState.size <= TYPE_MIN) {
                rotateAnimation.duration = 1000
            } else {
                // Between the bounds the duration is 300 ms per device; for example, 7 devices
                // give 2100 ms.
                rotateAnimation.duration = (deviceListState.size * 300).toLong()
            }
            // 设置动画监听器
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The animation runs once, so the loading icon is hidden as soon as the single
                // spin ends.
                override fun onAnimationEnd(animation: Animation) {
                    holder.itemView.findViewById<ImageView>(R.id.img_loading).visibility =View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // 开始动画
            holder.itemView.findViewById<ImageView>(R.id.img_loading).startAnimation(rotateAnimation)
        }
    }
}
