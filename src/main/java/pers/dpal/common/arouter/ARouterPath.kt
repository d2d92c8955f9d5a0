package pers.dpal.common.arouter

//主界面
const val APP_MAIN = "/app/main"
//欢迎界面
const val APP_WELCOME = "/app/welcome"

//用户模块
const val USER_SERVICE = "/user/service"
//用户登录
const val USER_LOGIN = "/user/login"

//家庭模块
const val HOME_SERVICE = "/home/service"
//家庭地址
const val HOME_ADDRESS = "/home/infor"
//我的家庭
const val HOME_MANAGE = "/home/manage"

//组模块组件化
const val GROUP_SERVICE = "/group/service"
//组信息
const val GROUP_INFORINFORMATION = "/group/information"

//房间选中
const val ROOM_SELECT="/room/select"
//场景选中
const val SCENE_SELECT="/scene/select"

//日志模块
const val DEVICE_LOG="/device/log"
/**
 * The first path segment is the ARouter group, so this route stays in the "device" group alongside
 * DEVICE_LOG.
 */
const val DEVICE_NEWLOG="/device/new/log"
//设备服务
const val DEVICE_SERVICE="/device/service"
//设备详情
const val DEVICE_ROOM_DEVICE="/device/room_device"
//背景音乐服务
const val DEVICE_MUSIC_BG_SERVICE="/device/musicbg/service"

//场景模块
const val SCENE_SERVICE="/scene/service"
