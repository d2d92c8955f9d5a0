package pers.dpal.common.net

//服务器返回数据基类
data class BaseResponse<T>(
    var success: Boolean = false,//true:请求成功; false:请求失败
    var dataObject: T? = null,
    var msg: String = "",
    var msgCode: String = ""
)
