/*
 * Shows a visitor invitation for the device passed in the intent, and lets the user cancel it or
 * share it as a web link through WxShareUtils. initView styles the status bar and title and reads
 * the "device" extra, which initData and the cancel action depend on. initData starts three
 * independent coroutines that fill in the address, the user's name and avatar, and the invitation
 * password with its validity window, saving address, nickname and shareId in fields. Share reads
 * those fields only when its dialog button is pressed, so a link can be built only after the
 * matching requests have delivered.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torbenix.module_device.R
import com.torbenix.module_device.util.WxShareUtils
import com.torbenix.module_home.ui.homedetail.HomeDetailActivity
import com.torbenix.service_device.db.entity.Device
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.ShareDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader
import pers.dpal.common.widget.titlebar.TitleBar4

class InvitationShareActivity:BaseViewModelActivity<InvitationShareViewModel>() {
    /**
     * Read from the "device" extra; the password request and the cancel request both dereference
     * it with !!, so the activity must be started with that extra.
     */
    var device:Device?=null
    val REQUEST_SCENE=1000
    /**
     * Stays empty until the password request delivers; Share refuses to build a link while it is
     * empty.
     */
    var shareId=""
    var nickname:String?=""
    /**
     * Starts empty, so Share asks for an address until the home lookup delivers; it is built from
     * orEmpty parts, so the shown code never sets it to null.
     */
    var address:String?=""
    override fun getLayoutId(): Int {
        return R.layout.activity_invitation_share
    }

    override fun initView() {
        // The ImmersionBar settings apply only once init() is called; dark font is off so the
        // icons stay light on the same blue that the title bar uses.
        val with = ImmersionBar.with(this)
        with.statusBarDarkFont(false)
        with.statusBarColor("#2749be")
        with.init()
        findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#2749be"))
        findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
        device=intent.getParcelableExtra<Device>("device")
    }

    override fun initData() {
        //地址管理id
        safeLaunch {
            // The home id stored in SPUtil under "home_id" selects the home, and tapping the
            // address passes the same key to HomeDetailActivity.
            viewModel.fetchLocalHome(SPUtil.getString("home_id"))
                .catch {
                }.collect{
                    if (it != null){
                        // Example: location "A-B" and address "12" give "AB12"; hyphens are
                        // removed only from the location, and the parts are joined with no
                        // separator.
                        address=it.location.orEmpty().replace("-","")+it.address.orEmpty()
                        // A missing or empty location shows a prompt instead; address is still
                        // assigned above, holding only whatever parts are present.
                        if ((it.location?.length == 0) || (it.location == null)){
                            findViewById<TextView>(R.id.tv_address).text="请先点击填写地址!"
                        }else{
                            // Displays the same joined form that is stored in address, so the
                            // screen matches the text that will be shared.
                            findViewById<TextView>(R.id.tv_address).text=it.location?.replace("-","")+it.address
                        }
                    }
                }
        }
        //当前用户信息
        safeLaunch {
            viewModel.getCurrentUser()
                .catch {
                }
                .collect {
                    // The avatar is loaded only when a URL is present; the name and account are
                    // shown either way.
                    it.imgUrl?.let { s ->
                        ImageLoader.newloadCircleImage(s, findViewById<ImageView>(R.id.img_touxaing), AppHelper.context)
                    }
                    // Kept for the share message that Share builds.
                    nickname=it.nickName
                    findViewById<TextView>(R.id.tv_name).text=it.nickName
                    findViewById<TextView>(R.id.tv_phone).text=it.account
                }
        }
        safeLaunch {
            viewModel.fetchDeviceMacPwd(device!!,"many_times")
                .catch {
                }
                .collect {
                    // shareId feeds the share link; if this request fails, the catch swallows it
                    // and shareId stays "", so sharing is refused.
                    shareId= it.dataObject?.id!!
                    // The stored lock password is decrypted with AESUtils before it is shown;
                    // beginTime and endTime are formatted by DateUtils into the validity text
                    // below.
                    findViewById<TextView>(R.id.tv_pwd).text= AESUtils.decrypt(it.dataObject?.lockPassword)
                    findViewById<TextView>(R.id.tv_content).text = StringBuilder()
                        .append("提示：访客邀请密码在")
                        .append(DateUtils.getDateToString(it.dataObject?.beginTime!!))
                        .append("至\n ")
                        .append(DateUtils.getDateToString(it.dataObject?.endTime!!))
                        .append("内有效")
                        .toString()
                }
        }
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_address).setOnClickListener {
            var intent=Intent(AppHelper.context,HomeDetailActivity::class.java)
            intent.putExtra("home_id",SPUtil.getString("home_id"))
            startActivity(intent)
        }
        // Cancel shows a loading dialog and sends the cancel request for this device; the activity
        // finishes only on success, so after a failure the user stays on this screen.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            var dialog= CommonLoadingDialog("")
            dialog.show(supportFragmentManager,"invitation")
            safeLaunch {
                // The loading dialog is dismissed on error and on any response; a response with
                // success false also shows a message.
                viewModel.InvitationShareCancel(device!!)
                    .catch {
                        CommonLoadingDialog.dismiss()
                    }
                    .collect {
                    if (it.success){
                        ToastUtils.showToast("取消成功!")
                        CommonLoadingDialog.dismiss()
                       finish()
                    }else{
                        CommonLoadingDialog.dismiss()
                        ToastUtils.showToast("取消失败!")
                    }
                }
            }

        }
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            Share()
        }
    }

    fun Share() {
        var shareDialog= ShareDialog()
        shareDialog.setNegativeListener {
            // The checks run in order, so a missing address is reported even when shareId is also
            // missing.
            if (address?.length==0){
                ToastUtils.showToast("请选择地址！")
            }else if (shareId.isEmpty()){
                ToastUtils.showToast("邀请信息获取失败！")
            }else{
                // The shareId is encrypted with AESUtils and appended as the id query parameter of
                // the link.
                val target =
                    "https://api.smarthome-cloud.example/lock?id=" + AESUtils.encrypt(shareId)
                val url: String = target.replace("+", "%2B")//处理加号变成空格
                // Example: nickname N and address "AB12" give a message that starts with N, then
                // the invitation wording, "AB12", and a reminder to keep the link safe.
                val content="$nickname"+"邀请您来"+"$address"+"做客,请保管好您的链接。"
                // The app icon is loaded as a bitmap to serve as the share thumbnail; both
                // callbacks below share the same url and content.
                Glide.with(shareDialog)
                    .asBitmap()
                    .load(R.drawable.icon_appurl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The chooser dialog is closed before the share call, and its context
                            // is then passed to WxShareUtils.
                            shareDialog.dismiss()
                            WxShareUtils.shareWeb(
                                shareDialog.context,
                                "YOUR_WECHAT_APP_ID",
                                url,
                                "家居助手",
                                content,
                                resource,
                            )
                        }

                        // A failed icon load still shares the same link and message, only with a
                        // null thumbnail, so sharing does not depend on the image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            shareDialog.dismiss()
                            WxShareUtils.shareWeb(
                                shareDialog.context,
                                "YOUR_WECHAT_APP_ID",
                                url,
                                "家居助手",
                                content,
                               null
                            )
                        }
                    })
            }
        }

        // The dialog is shown right away; the link is built only when its negative button fires
        // the listener set above.
        shareDialog.show(supportFragmentManager,"weixin")
    }
}
