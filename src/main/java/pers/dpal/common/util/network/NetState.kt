/*
 * Names the three connection kinds the monitor reports, each with a label.
 */
package pers.dpal.common.util.network

enum class NetState(val state: String) {
    WIFI("wifi网络"),
    MOBILE("移动网络"),
    NONE("没有网络")
}
