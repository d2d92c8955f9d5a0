/*
 * Shows a one-time lock password for a device and lets the user either share it as a web link or
 * cancel the temporary share. initView reads the Device from the launching intent. initData then
 * starts three independent collections: the current home's address, the current user's profile and
 * the device's "once" password. Those collections fill fields that Share checks later, so tapping
 * share before they finish, or after a swallowed error, shows a prompt instead of sharing.
 * Cancelling calls the view model with the same device and closes the screen on success.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torbenix.module_device.R
import com.torbenix.module_device.util.WxShareUtils
import com.torbenix.module_home.ui.homedetail.HomeDetailActivity
import com.torbenix.service_device.db.entity.Device
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_temporary_share.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.ShareDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

class TemporaryShareActivity : BaseViewModelActivity<TemporaryShareViewModel>(){
    /**
     * Filled from the "device" intent extra. initData and the cancel handler both dereference it
     * with !!, so the activity must be started with that extra.
     */
    var device: Device? = null
    val REQUEST_SCENE = 1000
    /**
     * Invitation id taken from the password response. It stays empty until that fetch succeeds,
     * and Share treats an empty value as not ready.
     */
    var ShareId=""
    var nickname: String? = ""
    /**
     * Built from the home record. Share refuses to share while this is empty.
     */
    var addressContent:String=""

    override fun getLayoutId(): Int = R.layout.activity_temporary_share

    override fun initView() {
        var statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.statusBarColor("#2749be")
        statusBar.init()
        tb_title.setBackgroundColor(Color.parseColor("#2749be"))
        tb_title.setTextColor(Color.parseColor("#ffffff"))
        tb_title.setnewLeftIcon(R.drawable.icon_back_white)
        device = intent.getParcelableExtra<Device>("device")

    }

    override fun initData() {
        this.safeLaunch {
            // The home_id stored in preferences must be present, because !! throws otherwise.
            viewModel.fetchLocalHome(SPUtil.getString("home_id")!!)
                .catch { }
                .collect {
                    if (it!= null){
                        // Dashes are removed from location before address is appended, so location
                        // "A-B" and address "12" give "AB12". With a null location but a non-null
                        // address this is still non-empty, so sharing is allowed even though the
                        // label below asks for an address.
                        addressContent="${it.location?.replace("-","")?:""}${it.address?:""}"
                        if (it.location?.length==0||it.location==null){
                            tv_address.text="请先点击填写地址!"
                        }else{
                            tv_address.text="${it.location?.replace("-","")}${it.address?:""}"
                        }
                    }
                }
        }
        this.safeLaunch {
            viewModel.getCurrentUser()
                .catch { }
                .collect {
                    // The nickname is kept because Share puts it into the message text.
                    it.imgUrl?.let { url -> ImageLoader.newloadCircleImage(url,img_touxaing,AppHelper.context) }
                    nickname=it.nickName
                    tv_name.text=it.nickName
                    tv_phone.text=it.account
                }
        }
        this.safeLaunch {
            viewModel.fetchDeviceMacPwd(device!!,"once")
                .catch {}
                .collect {
                    // !! throws if the response has no dataObject or id, so ShareId is set only
                    // from a complete response.
                    ShareId=it.dataObject?.id!!
                    tv_pwd.text=AESUtils.decrypt(it.dataObject?.lockPassword)
                }
        }
    }

    override fun bindListener() {
        tv_address.setOnClickListener {
            val intent=Intent(AppHelper.context,HomeDetailActivity::class.java)
            intent.putExtra("home_id", SPUtil.getString("home_id"))
            startActivity(intent)
        }
        tv_cancel.setOnClickListener {
            // The loading dialog is shown before the request, and every branch below removes it
            // through CommonLoadingDialog.dismiss.
            val mLoadingDialog = CommonLoadingDialog("")
            mLoadingDialog.show(supportFragmentManager, "temporary")
            this.safeLaunch {
                // The dialog is closed on error or on any response; an unsuccessful response
                // leaves the screen open.
                viewModel.TemporaryShareCancel(device!!)
                    .catch {  CommonLoadingDialog.dismiss() }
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
        tv_share.setOnClickListener {
            Share()
        }
    }

    fun Share(){
        val shareDialog = ShareDialog()
        shareDialog.setNegativeListener {
            if (addressContent.length==0){
                ToastUtils.showToast("请选择地址！")
            }else if (ShareId.isEmpty()){
                // the password fetch failed, so there is no invitation to link to
                ToastUtils.showToast("邀请信息获取失败！")
            }else{
                // The id is AES-encrypted before it is appended as the id query parameter.
                val webUrl="https://share.example/lock?id="+AESUtils.encrypt(ShareId);//分享的H5网页链接
                val content="${nickname}分享给你开门密码，不要告诉其他人哟。"
                // 加号需转义，否则在URL参数中会被当作空格
                val url=webUrl.replace("+","%2B")
                // The app icon is loaded as a bitmap for the share thumbnail. Sharing starts from
                // the Glide callbacks, so it runs only after the load completes or fails.
                Glide.with(shareDialog)
                    .asBitmap()
                    .load(R.drawable.icon_appurl)
                    .into(object :SimpleTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            shareDialog.dismiss()
                            WxShareUtils.shareWeb(shareDialog.context,"YOUR_WX_APP_ID",url,"示例家居",content,resource)
                        }

                        // A failed icon load still shares the link, but with no thumbnail.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            shareDialog.dismiss()
                            WxShareUtils.shareWeb(shareDialog.context,"YOUR_WX_APP_ID",url,"示例家居",content,null)
                        }
                    })
            }
        }
        // The checks run only when the dialog's negative button is pressed, so they see whatever
        // state the fetches have reached by then.
        shareDialog.show(supportFragmentManager,"weixin")
    }

}
