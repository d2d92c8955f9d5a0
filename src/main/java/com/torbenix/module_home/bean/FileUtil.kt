/*
 * Reads a bundled asset file into a string, for loading JSON text.
 */
package com.torbenix.module_home.bean

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader

object FileUtil {

    /**
     * 指定路径获取json文本
     */
    fun getAssetsFileText(context: Context, fileName: String): String {
        val sb = StringBuilder()
        val br = BufferedReader(InputStreamReader(context.assets.open(fileName)))
        br.use {
            // Only the first line is read, so the JSON must sit on one line.
            sb.append(it.readLine())
        }
        br.close()
        return sb.toString()
    }
}
