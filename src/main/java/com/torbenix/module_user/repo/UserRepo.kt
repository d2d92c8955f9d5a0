/*
 * Singleton repository for user accounts, messages, voice assistants and hotel voice-assistant
 * records. Each suspend method switches to Dispatchers.IO and returns a BaseResponse. Most wrap a
 * single API call in easyRequest. Login, logout, registration and profile edits are delegated to
 * block classes, which receive this repo and the IO coroutine scope. User records are kept through
 * the local database DAO.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_user.entity.AddKuQiEntity
import com.torbenix.module_user.entity.DuerosHotelParam
import com.torbenix.module_user.entity.KuqiBean
import com.torbenix.module_user.entity.MsgBean
import com.torbenix.module_user.entity.UpdateKuQiEntity
import com.torbenix.module_user.entity.VoiceHome
import com.torbenix.module_user.net.CeRetrofitClient
import com.torbenix.module_user.net.UserRetrofitClient
import com.torbenix.service_device.db.UserDatabase
import com.torbenix.service_user.db.entity.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

/**
 * The constructor is private, so the lazily built INSTANCE in the companion is the only instance.
 */
class UserRepo private constructor() {

    /**
     * The database is opened with AppHelper's context when the singleton is first built, which
     * happens on the first read of INSTANCE.
     */
    private val db = UserDatabase.getInstance(AppHelper.context)
    /**
     * userDao and the API clients are internal, so other classes in this module can reach them
     * through the repo.
     */
    internal val userDao = db.userDao()
    internal val userApi = UserRetrofitClient.getApiService()
    /**
     * Hotel voice-assistant calls go through userApi2; all other requests use userApi.
     */
    internal val userApi2 = CeRetrofitClient.getApiService()

    /**
     * Returns the DAO flow of the user with this id, skipping the nulls it emits while no such user
     * is stored; only obtaining the flow is moved to the IO dispatcher.
     */
    suspend fun fetchUser(id: String): Flow<User> = withContext(Dispatchers.IO) { userDao.getUserById(id).filterNotNull() }
    /**
     * Builds a LoginBlock from this repo and the credentials, then invokes it with the IO scope as
     * its argument; the result comes from that invocation.
     */
    suspend fun login(sourceId: String, sourceType: Int, password: String, account: String, openId: String, type: Int): BaseResponse<User> =
        withContext(Dispatchers.IO) { LoginBlock(this@UserRepo, sourceId, sourceType, password, account, openId, type)(this) }

    /**
     * Logout takes no arguments; LogoutBlock gets only this repo and is invoked the same way as
     * LoginBlock.
     */
    suspend fun logout(): BaseResponse<Boolean> = withContext(Dispatchers.IO){ LogoutBlock(this@UserRepo)(this) }

    /**
     * Works like login, but the parameters are handed to RegisterRequest.
     */
    suspend fun register(sourceId: String,  account: String, password: String, code: String, openId: String,type: Int): BaseResponse<User> =
        withContext(Dispatchers.IO) { RegisterRequest(this@UserRepo, sourceId, account, password, code, openId, type)(this) }

    /**
     * imgUrl may be null and is passed on to ModifyUserRequest as is.
     */
    suspend fun modifyUser(appUserId:String,nickName:String,imgUrl:String?): BaseResponse<User> =
        withContext(Dispatchers.IO) { ModifyUserRequest(this@UserRepo, appUserId, nickName, imgUrl)(this) }

    /**
     * Only the remote call is made; nothing is written to the local user table here.
     */
    suspend fun resetPassword(account: String,  password: String, code: String): BaseResponse<String> =
        withContext(Dispatchers.IO) { easyRequest { userApi.resetPassword(account, password, code) } }

    suspend fun getSmsCode( phoneNumber: String): BaseResponse<String> =
        withContext(Dispatchers.IO) { easyRequest { userApi.getSmsCode(phoneNumber) } }

    suspend fun verifyCode(phoneNumber:String, code:String): BaseResponse<String> =
        withContext(Dispatchers.IO) { easyRequest { userApi.verifyCode(phoneNumber, code) } }

    /**
     * The given user object is changed in place and saved only when the bind response reports
     * success.
     */
    suspend fun bindOtherPlatformAccount(user: User , openId: String, type:Int): BaseResponse<Boolean> =
            withContext(Dispatchers.IO) {
                easyRequest {
                    // apply hands the response back unchanged, so the caller receives the API
                    // result even after the local save.
                    userApi.bindOtherPlatformAccount(openId, type).apply {
                        if (success) {
                            // Type 0 stores the id in openidWeiXin and type 1 in openidQQ. Any
                            // other type changes no field, yet the user is still reinserted.
                            when(type) {
                                0 -> {
                                    user.openidWeiXin = openId
                                }
                                1 -> {
                                    user.openidQQ = openId
                                }
                            }
                            // The whole user row is written, not just the changed id field.
                            userDao.insertUser(user)
                        }
                    }
                }
            }

    /**
     * All four values go straight to the API; the verification code is not checked locally.
     */
    suspend fun transferHome(userId:String, homeId:String, targetAccount:String, code:String) : BaseResponse<Boolean> =
            withContext(Dispatchers.IO) { easyRequest { userApi.transferHome(userId, homeId, targetAccount, code) } }


    /**
     * Paging is done by the server. pageNum and pageSize are forwarded without any bounds check.
     */
    suspend fun messagelist(  messageType:   Int,pageNum:Int,  pageSize:  Int) : BaseResponse<List<MsgBean>> =
            withContext(Dispatchers.IO) {
                easyRequest { userApi.messagelist(messageType, pageNum, pageSize) }
            }

    suspend fun addHotelDueros(param: DuerosHotelParam): BaseResponse<DuerosHotelParam> =
                withContext(Dispatchers.IO) {
                    easyRequest {
                        userApi2.addHotelDueros(param)
                    }
                }

    suspend fun getHotelDueros() : BaseResponse<List<DuerosHotelParam>> =
            withContext(Dispatchers.IO) {
                easyRequest { userApi2.getHotelDueros() }
            }

    suspend fun modifyHotelDueros(param: DuerosHotelParam): BaseResponse<DuerosHotelParam> =
            withContext(Dispatchers.IO) {
                easyRequest { userApi2.modifyHotelDueros(param) }
            }

    /**
     * Removes the record by its id alone; the server's String reply is returned to the caller
     * unchanged.
     */
    suspend fun delHotelDueros(id: String): BaseResponse<String> =
            withContext(Dispatchers.IO) {
                easyRequest {
                    userApi2.delHotelDueros(id)
                }
            }

    //获取语音助手
    suspend fun getAssistants(): BaseResponse<List<VoiceHome>> =
            withContext(Dispatchers.IO) { easyRequest { userApi.getAssistants() } }

    //设置语音助手
    suspend fun updateAssistants( voiceType: Int,  selectList: String,  noSelectList: String):
            BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        // selectList and noSelectList are sent as ready-made strings, so the caller must format
        // them.
        easyRequest { userApi.updateAssistants(voiceType, selectList, noSelectList) } }

    //获取酷奇
    suspend fun getCoolFlag(): BaseResponse<List<KuqiBean>> =
            withContext(Dispatchers.IO) { easyRequest { userApi.getCoolFlag() } }

    //跟新酷奇
    suspend fun updateKuQi( id: String,  name: String,  homeIdList:String):
            BaseResponse<Boolean> = withContext(Dispatchers.IO) { easyRequest { userApi.updateKuQi(UpdateKuQiEntity().also { it.id = id; it.name = name; it.homeIdList = homeIdList }) } }

    //同步酷奇
    suspend fun getSynchronization(id: String):
            BaseResponse<String> = withContext(Dispatchers.IO) { easyRequest { userApi.getSynchronization(id) } }

    //注销酷奇
    suspend fun setUnBindCoolFlag(id: String):
            BaseResponse<String> = withContext(Dispatchers.IO) { easyRequest { userApi.setUnBindCoolFlag(id) } }

    //校验酷奇
    suspend fun setVerification(sn: String):
            BaseResponse<Boolean> = withContext(Dispatchers.IO) { easyRequest { userApi.setVerification(sn) } }

    //绑定酷奇
    suspend fun getBindCoolFlag(appKey: String,  sn: String,  name: String, homeIdList: String):
            BaseResponse<KuqiBean> = withContext(Dispatchers.IO) { easyRequest { userApi.getBindCoolFlag(AddKuQiEntity().also { it.appKey = appKey; it.sn = sn; it.name = name; it.homeIdList = homeIdList }) } }

    /**
     * Holds the only instance; callers reach the repository through INSTANCE.
     */
    companion object {
        /**
         * SYNCHRONIZED lazy init builds the repo once under a lock, so concurrent first callers
         * all get the same instance and the same database.
         */
        val INSTANCE: UserRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){ UserRepo() }
    }

}
