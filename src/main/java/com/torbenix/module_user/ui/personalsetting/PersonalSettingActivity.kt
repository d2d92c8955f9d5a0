/*
 * Lets the user edit their profile: nickname, avatar, and a jump to the password screen. The user
 * arrives in an intent extra and is held in the view model. The nickname dialog and the image
 * picker change that held copy. Save sends it through the view model's flow to the repository.
 * Avatar pictures are picked, cropped and uploaded through OssService, and the returned URL is
 * stored on the user and shown at once; nothing reaches the server until Save is tapped.
 */
package com.torbenix.module_user.ui.personalsetting

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torbenix.module_user.R
import com.torbenix.module_user.net.oss.OssService
import com.torbenix.module_user.ui.forgetpsd.ForgetPsdActivity
import com.torbenix.service_user.db.entity.User
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * Intent extra key under which callers pass the User parcel read in preInitView.
 */
const val USER = "user"

class PersonalSettingActivity : BaseViewModelActivity<PersonalSettingViewModel>() {

    /* 头像编辑start */
    val REQUEST_PICTURE_CODE: Int = 1000
    /* 头像编辑end*/

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_setting
    }

    override fun preInitView() {
        // Stays null when the extra is missing; initView then shows nothing and Save fails on its
        // non-null assertion.
        viewModel.user = intent.getParcelableExtra<User>(USER)
    }

    override fun initView() {
        val user = viewModel.user
        user?.apply {
            findViewById<TextView>(R.id.tv_nickname).text = nickName
            val realImgUrl = imgUrl?.replace("https", "http") ?: ""
            ImageLoader.loadCircleImage(realImgUrl, findViewById(R.id.iv_avatar))
        }
    }

    override fun bindListener() {
        findViewById<RelativeLayout>(R.id.rl_nickname).setOnClickListener {
            showNickNameDialog()
        }

        // Built once per bindListener call and reused for each avatar tap.
        val config = ISListConfig.Builder()
            .multiSelect(false)
            .rememberSelected(false)
            .btnBgColor(Color.BLACK)
            .btnTextColor(Color.WHITE)
            .statusBarColor(Color.parseColor("#000000"))
            .backResId(R.drawable.icon_back_white)
            .title("图片")
            .titleColor(Color.WHITE)
            .titleBgColor(Color.parseColor("#000000"))
            .cropSize(1, 1, 200, 200)
            .needCrop(true)
            .needCamera(true)
            .maxNum(1)
            .build()
        findViewById<RelativeLayout>(R.id.rl_avatar).setOnClickListener {
            //图片选择, 图片单选, 需要剪裁, 剪裁比例1:1, 需要拍照
            ISNav.getInstance().toListActivity(this, config, REQUEST_PICTURE_CODE)
        }

        findViewById<RelativeLayout>(R.id.rl_modify_psw).setOnClickListener {
            val intent = Intent(this, ForgetPsdActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            safeLaunch {
                // Throws if no user was passed in the intent, since the user is only set from the
                // extra. Request errors and unsuccessful answers show a failure toast.
                viewModel.modifyUser(viewModel.user!!).catch {
                    ToastUtils.showToast("修改用户信息失败")
                }.collect {
                    // The request can complete yet report failure, so the success flag, not the
                    // absence of an error, picks the toast.
                    if (it.success) {
                        ToastUtils.showToast("修改用户信息成功")
                    } else {
                        ToastUtils.showToast("修改用户信息失败")
                    }
                }
            }
        }
    }

    private fun showNickNameDialog() {
        val nickName = viewModel.user?.nickName ?: ""
        val dialog = SimpleEditDialog(
            "修改昵称",
            nickName,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            dialog.dismiss()
            // Only an empty string is rejected; spaces alone pass.
            if (it.isEmpty()) {
                ToastUtils.showToast("昵称不能为空")
            } else {
                // Changes just the held user and the label; the server sees it only after Save.
                viewModel.user?.nickName = it
                findViewById<TextView>(R.id.tv_nickname).text = it
            }
        }
        dialog.show(supportFragmentManager, "nickname")
    }

    override fun initData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICTURE_CODE) {
            //获取选择器返回的数据
            val images = data?.getStringArrayListExtra("result")!!
            if (images.isNotEmpty()) {
                // Account and upload time make the name unique per upload, e.g. account a1 at
                // 1700000000000 gives UserHeadImg/a1_1700000000000.jpg; with no user the template
                // writes null.
                val fileName =
                    "UserHeadImg/${viewModel.user?.account}_${System.currentTimeMillis()}.jpg"
                val path = images[0]

                if (!TextUtils.isEmpty(path)) {
                    OssService.getInstance().beginupload(
                        this@PersonalSettingActivity,
                        fileName,
                        path,
                        object : OssService.CallBack {

                            // Stores the URL on the held user so the next Save sends it; view work
                            // is posted with runOnUiThread so it runs on the main thread whatever
                            // thread the callback uses.
                            override fun onSuccess(imgUrl: String?) {
                                //上传成功回调
                                viewModel.user?.imgUrl = imgUrl
                                runOnUiThread {
                                    val realImgUrl = imgUrl?.replace("https", "http") ?: ""
                                    ImageLoader.loadCircleImage(
                                        realImgUrl,
                                        findViewById<ImageView>(R.id.iv_avatar)
                                    )
                                }
                            }

                            // Leaves the user and avatar unchanged, with no message.
                            override fun onFailure() {
                                //上传失败回调
                            }
                        })
                }
            }
        }
    }


}
