/*
 * Dialog that collects a cuid, hotel id, room number and home into a DuerosHotelParam, with its
 * fields filled from the param passed in. initView fills the text fields and then loads the local
 * homes into a spinner inside a coroutine, selecting the param's home when one matches.
 * bindListener wires three controls: a code scan whose result comes back through onActivityResult
 * into the cuid field, a cancel button, and a confirm button. The confirm button checks every
 * field, then creates or updates param, dismisses the dialog and only then passes param to
 * positiveListener.
 */
package com.torbenix.module_user.ui.voicemanage.dueroshotel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.DuerosHotelParam
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.service.HomeService
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

/**
 * Dueros 酒店助手
 */
class DuerosHotelDialog(var param: DuerosHotelParam? = null) : BaseDialogFragment<Any>() {
    /**
     * onActivityResult matches this request code to recognise results coming back from the
     * scanner.
     */
    val REQUEST_CODE_SCAN = 1000

    /**
     * Without the JvmName rename, the generated property setter would have the same JVM signature
     * as setPositiveListener and the two would clash; the same holds for the negative listener
     * below.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((param: DuerosHotelParam) -> Unit)? = null
    fun setPositiveListener(listener: (param: DuerosHotelParam) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_hotel_assistant

    /**
     * This list stays empty until the coroutine in initView finishes. A confirm press before then
     * finds no valid spinner position and is rejected.
     */
    var homes: List<Home> = ArrayList()

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))

        // A missing param or a null field leaves the matching text field empty.
        val duerosId = param?.cuid ?: ""
        requireView().findViewById<EditText>(R.id.et_duerox_id).setText(duerosId)

        val hotelId = param?.hotelId ?: ""
        requireView().findViewById<EditText>(R.id.et_hotel_id).setText(hotelId)

        val roomNumber = param?.roomNumber ?: ""
        requireView().findViewById<EditText>(R.id.et_room_number).setText(roomNumber)

        safeLaunch {
            val homeService =
                ARouter.getInstance().navigation(HomeService::class.java)
            homes = homeService.fetchLocalHomes()
            val adapter = HotelAssistantHomeAdapter(homes)
            requireView().findViewById<Spinner>(R.id.sp_home).adapter = adapter
            // The first home is selected by default so a new entry always starts with a valid
            // position. A matching homeId found below overrides this choice.
            if (homes.isNotEmpty()) {
                requireView().findViewById<Spinner>(R.id.sp_home).setSelection(0, true)
            }
            if (param != null) {
                // Linear search for param's homeId. If no home matches, the first home stays
                // selected.
                for ((index, home) in homes.withIndex()) {
                    if (home.id == param!!.homeId) {
                        requireView().findViewById<Spinner>(R.id.sp_home)
                            .setSelection(index, true)
                        break
                    }
                }
            }
        }
    }

    override fun bindListener() {
        // Starts the scanner with its options under the zxingConfig extra. The scanned text
        // returns in onActivityResult under REQUEST_CODE_SCAN.
        requireView().findViewById<ImageView>(R.id.iv_scan_duerox).setOnClickListener {
            val intent = Intent(activity as Context, CaptureActivity::class.java)
            val config = ZxingConfig()
            config.isPlayBeep = true
            config.isShake = true
            config.isDecodeBarCode = true
            config.reactColor = R.color.app_color
            config.frameLineColor = R.color.app_color
            config.isFullScreenScan = true
            intent.putExtra("zxingConfig", config)
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        }

        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            // The dialog is dismissed first, so the listener runs after it has closed.
            dismiss()
            negativeListener?.invoke()
        }

        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // The checks run in order: cuid, room number, hotel id, then home. The first empty
            // value shows its toast and ends the click without dismissing.
            val duerosId = requireView().findViewById<EditText>(R.id.et_duerox_id).text.toString()
            if (TextUtils.isEmpty(duerosId)) {
                ToastUtils.showToast("请扫码或者输入小度ID")
                return@setOnClickListener
            }

            val roomNumber =
                requireView().findViewById<EditText>(R.id.et_room_number).text.toString()
            if (TextUtils.isEmpty(roomNumber)) {
                ToastUtils.showToast("请输入酒店房间号")
                return@setOnClickListener
            }

            val hotelId = requireView().findViewById<EditText>(R.id.et_hotel_id).text.toString()
            if (TextUtils.isEmpty(hotelId)) {
                ToastUtils.showToast("请输入酒店ID")
                return@setOnClickListener
            }

            // Protects the homes index used below. When nothing is selected the position is -1,
            // which is never within homes.indices, so an empty list always fails here.
            if (requireView().findViewById<Spinner>(R.id.sp_home).selectedItemPosition !in homes.indices) {
                ToastUtils.showToast("请选择家庭")
                return@setOnClickListener
            }

            // A new param gets null as its first argument. An existing param is changed in place,
            // so any caller still holding that object sees the new values.
            if (param == null) {
                param = DuerosHotelParam(
                    null,
                    duerosId,
                    roomNumber,
                    homes[requireView().findViewById<Spinner>(R.id.sp_home).selectedItemPosition].id,
                    hotelId
                )
            } else {
                param!!.cuid = duerosId
                param!!.roomNumber = roomNumber
                param!!.homeId =
                    homes[requireView().findViewById<Spinner>(R.id.sp_home).selectedItemPosition].id
                param!!.hotelId = hotelId
            }

            dismiss()

            // param cannot be null here, because both branches above assign it.
            positiveListener?.invoke(param!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this dialog's request code writes codedContent into the
        // cuid field. A cancelled scan leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                data?.let {
                    val content = it.getStringExtra("codedContent")
                    requireView().findViewById<EditText>(R.id.et_duerox_id).setText(content)
                }
            }
        }
    }

    /**
     * Spinner adapter that shows each home's name at 12sp. Item positions map directly onto
     * indices in homes.
     */
    class HotelAssistantHomeAdapter(val homes: List<Home>) : BaseAdapter() {
        override fun getCount(): Int = homes.size

        override fun getItem(position: Int): Any = homes[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            // A fresh view is inflated only when no convertView is given. A recycled view gets its
            // holder back from the tag that ViewHolder's init set.
            if (convertView == null) {
                view = View.inflate(parent!!.context, android.R.layout.simple_spinner_dropdown_item, null)
                holder = ViewHolder(view)
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            holder.tv.text = homes[position].name
            holder.tv.textSize = 12f
            return view
        }
    }

    /**
     * Looks up text1 once and stores itself in the view's tag, so recycled rows skip the
     * findViewById call.
     */
    class ViewHolder(convertView: View) {
        var tv: TextView = convertView.findViewById(android.R.id.text1)
        init {
            convertView.tag = this
        }
    }
}
