/*
 * Connects to a gateway over TCP on a background coroutine and asks for its stored server
 * settings. Unless these already match the constants here, it writes new settings and then sends a
 * reset. Each exchange is one hex command built by GatewayCommand for zigbeeMac, written and
 * flushed, and followed by a single read into a shared 1024-byte buffer. The socket is closed
 * after a matching config, after a missing or rejected reply, or after the reset.
 */
package com.torbenix.module_device.util.searchgateway

import com.example.penn.jz_core.command.gateway.GatewayCommand
import com.example.penn.jz_core.util.DataTypeUtil
import com.orhanobut.logger.Logger

import java.net.Socket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

import okio.buffer
import okio.sink
import okio.source

import pers.dpal.common.extension.safeLaunch

class GatewayConfigTool (
    val ip: String,
    val zigbeeMac: String,
    val port: Int,
) {

    /**
     * These three values are passed to the config command and are also the ones checkGatewayConfig
     * expects to read back. In hex, 8686 is 21EE and 33168 is 8190.
     */
    val SERVICE_IP = "config.server.example"
    val SERVICE_PORT = 33168
    val LOCAL_PORT = 8686

    fun start() {
        // start returns at once. The exchange runs on Dispatchers.IO in a new scope that nothing
        // here keeps or cancels.
        CoroutineScope(Dispatchers.IO).safeLaunch {
            //连接网关
            val socket = Socket(ip, port)
            if (!socket.isConnected) {
                Logger.d("连接网关失败 ip: $ip,port: $port")
                return@safeLaunch
            }

            val sink = socket.getOutputStream().sink().buffer()
            val source = socket.getInputStream().source().buffer()

            //获取网关配置信息的命令
            val gatewayIpAndPortCmd = GatewayCommand.getInstance().getGatewayIpAndPortCmd(zigbeeMac)
            Logger.d("向网关发送指令： $gatewayIpAndPortCmd")
            //网关回复的长度不定
            val bytes = DataTypeUtil.hexStringToBytes(gatewayIpAndPortCmd)
            sink.write(bytes)
            sink.flush()

            val b = ByteArray(1024)
            // One read takes up to 1024 bytes of whatever has arrived. A result of zero or end of
            // stream ends the exchange.
            val read = source.read(b)
            if (read <= 0) {
                Logger.d("没有接收到信息，关闭连接")
                socket.close()
                return@safeLaunch
            }

            val receivedHex = DataTypeUtil.bytes2HexString(b, read)
            //接收到信息
            Logger.d("接收到： $receivedHex")
            //检查网关是否已配置
            if (checkGatewayConfig(receivedHex)) {
                Logger.d("网关配置正确，关闭连接")
                socket.close()
                return@safeLaunch
            }

            //配置网关命令
            val configGatewayIpAndPortCmd = GatewayCommand.getInstance().getConfigGatewayIpAndPortCmd(zigbeeMac, LOCAL_PORT, SERVICE_PORT, SERVICE_IP)
            Logger.d("向网关发送指令配置： $configGatewayIpAndPortCmd")
            //网关回复的长度不定
            val configGatewayCmdBytes = DataTypeUtil.hexStringToBytes(configGatewayIpAndPortCmd)
            sink.write(configGatewayCmdBytes)
            sink.flush()

            val configFeedbackRead = source.read(b)
            if (configFeedbackRead <= 0) {
                Logger.d("没有接收到信息，关闭连接")
                socket.close()
                return@safeLaunch
            }
            // b is reused, but only the configFeedbackRead bytes are encoded, so bytes left over
            // from the first reply are ignored.
            val configFeedback = DataTypeUtil.bytes2HexString(b, configFeedbackRead)
            Logger.d("接收到： $configFeedback")
            //检查网关反馈
            if (!checkConfigFeedback(configFeedback)) {
                Logger.d("设置网关错误")
                socket.close()
                return@safeLaunch
            }

            //网关复位指令
            delay(1000)
            val gatewayResetCmd = GatewayCommand.getInstance().getGatewayResetCmd(zigbeeMac)
            Logger.d("向网关发送指令复位： $gatewayResetCmd")
            //网关回复的长度不定
            val bytes1 = DataTypeUtil.hexStringToBytes(gatewayResetCmd)
            sink.write(bytes1)
            sink.flush()

            socket.close()
        }
    }

    /**
     * 检查设置网关信息返回
     */
    private fun checkConfigFeedback(configFeedback: String): Boolean {
        //0x00为成功
        //FF FF 0A 14 6F AA 10 00 00 00 71 12  1E B5 CA 01 DD 29 5F 44 67 2A 45 0C F1 27 9D 3F 6F 38   ED FE
        //FF FF 06 0A 3E AA 04 01 00 01 F7 ED  19 A1 D3 FE A8 AE A4 CD B0 E1 28 A6 23 B3               ED FE
        //检验和 00是成功   01 00中最后一个00是成功
        return if (configFeedback.length > 38) {
            // Hex characters 36 and 37 hold the 19th reply byte, which must be 00. A reply of 38
            // characters or fewer counts as failure.
            val checkSum = configFeedback.substring(36, 38)
            if (checkSum == "00") {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 检查设置网关信息
     */
    private fun checkGatewayConfig(remoteConfig: String): Boolean {
        //1 ip 2 port(服务端端口) 3 （本机）port
        //8686设备多一个字节，22至30是8686设备状态，接收长度22变成了26，我的是18
        //我的ip是22，服务端端口是24，我的端口是20，22长度46，ip长度44，服务端端口46，我的端口42
        //（入网方式）CMD标志位 13F1（我的是13C4） + （模块状态）00（空）+（是否入网）00+（软件版本）2110+（信号质量）1F+（IP地址）+（服务器端口）+（本机端口）+（MAC地址）+（检验和）
        if (remoteConfig.length > 26) {
            // The reply counts as configured only when all of these hold: characters 22 to 25 are
            // exactly lowercase 13c4; the text from character 46 up to the last four characters
            // decodes as ASCII to something containing SERVICE_IP; the four characters at 42 hold
            // 33168; and the four at 38 hold 8686.
            val cmdFlag = remoteConfig.substring(22, 26)    // 13C4
            if (cmdFlag == "13c4") {
                val localAndPort = remoteConfig.substring(46, remoteConfig.length - 4)  //00050afe
                val localPort = remoteConfig.substring(42, 46)  //0050（80）
                val remotePort = remoteConfig.substring(38, 42) // 1fba（網關端口8122）
                val remoteIp = DataTypeUtil.asciiToString2(localAndPort)    //（config.server.example）
                if (remoteIp.contains(SERVICE_IP) && DataTypeUtil.hexToDecimal(localPort)==SERVICE_PORT && DataTypeUtil.hexToDecimal(remotePort)==LOCAL_PORT) {
                    return true
                }
            }
        }
        return false
    }
}
