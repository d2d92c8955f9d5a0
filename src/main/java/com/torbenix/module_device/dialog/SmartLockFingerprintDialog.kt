/*
 * Edits a smart-lock fingerprint's name and its linked scene, and shows the current values when
 * the dialog opens. The scene is picked on the routed "/scene/select" screen. The pick arrives
 * either as an activity result or as a Scene posted on the default EventBus; both paths store it
 * in `scene` and update the label. Confirming writes the edited name into the same fingerprint
 * object and hands it, with the picked scene, to the positive listener. EventBus registration in
 * initView must stay paired with the unregister in onDestroy.
 */
package com.torbenix.module_device.dialog

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class SmartLockFingerprintDialog(
    var fingerprint: SmartLockFingerprint
) :
    BaseDialogFragment<Any>() {
    /**
     * JvmName gives the generated property setter another JVM name, so it does not clash with the
     * explicit setNegativeListener method that has the same signature.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((SmartLockFingerprint, Scene?) -> Unit)? = null
    fun setPositiveListener(listener: (SmartLockFingerprint, Scene?) -> Unit) {
        positiveListener = listener
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_smart_lock_fingerprint_dialog
    }

    /**
     * Stays null until a scene is picked in this dialog, so confirming without picking passes null
     * even when the fingerprint already shows a sceneName.
     */
    private var scene: Scene? = null
    /**
     * onActivityResult checks for this request code before reading the picked scene.
     */
    val REQUEST_SCENE = 1000
    override fun initView() {
        // Registering here lets OnEvent receive Scene posts; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        setDialogWidth(DensityUtil.dp2px(280f))
        // Fills the name field and scene label from the fingerprint on the main dispatcher.
        CoroutineScope(Dispatchers.Main).safeLaunch {
            requireView().findViewById<EditText>(R.id.et_fingerprint_name).apply {
                setText(fingerprint.name)
            }
            requireView().findViewById<TextView>(R.id.tv_scene).apply {
                setText(fingerprint.sceneName)
            }
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            var text = requireView().findViewById<EditText>(R.id.et_fingerprint_name).text.toString()
            // An empty name stops here with a toast and leaves the fingerprint and dialog
            // unchanged.
            if (text.isEmpty()) {
                ToastUtils.showToast("请输入指纹名称")
                return@setOnClickListener
            }
            // The caller's fingerprint object is changed in place before the listener sees it.
            fingerprint.name =
                requireView().findViewById<EditText>(R.id.et_fingerprint_name).text.toString()
            positiveListener?.invoke(fingerprint, scene)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_scene).setOnClickListener {
            // Starts the scene picker from the host activity, using REQUEST_SCENE as the request
            // code.
            ARouter.getInstance().build("/scene/select")
                .navigation(activity, REQUEST_SCENE)
        }
    }

    @Subscribe
    fun OnEvent(logscene: Scene) {
        scene = logscene
        if (scene != null) {
            requireView().findViewById<TextView>(R.id.tv_scene).setText(scene!!.name)
        } else {
            requireView().findViewById<TextView>(R.id.tv_scene).setText("")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a different request code keeps any earlier pick.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCENE) {
            // The extra key is the same string as the picker's route path.
            scene = data?.getParcelableExtra("/scene/select")
            if (scene != null) {
                requireView().findViewById<TextView>(R.id.tv_scene).setText(scene!!.name)
            } else {
                requireView().findViewById<TextView>(R.id.tv_scene).setText("")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
