/*
 * Limits an input field to whole numbers below 100. It builds the text the field would hold after
 * this edit and rejects the edit if that text fails to parse, reaches 100, or has digits after a
 * decimal point. Returning null keeps the input as typed.
 */
package com.torbenix.module_device.dialog

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

/**
 * Accepts a keystroke only if the text with the new input applied parses as a float below
 * 100.
 */
internal object LengthFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

        val newValue = source.toString()
        val currentValue = dest.toString()
        Log.d("--Value--", newValue+"---"+currentValue);
        //当前值和即将输入的值组合之后不是数值或不小于100时拦截
        val newResultValue = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        try {
            newResultValue.toFloat()
        }catch (e:Exception){
           // Returning an empty string drops only the inserted characters, so a pure deletion
           // still goes through even when the field ends up empty.
           return ""
        }
        if(newResultValue.toFloat()>=100){
            return ""
        }
        //拆分后第二段不为空时拦截
        val array = newResultValue.split(Regex("\\."))
        // A trailing point passes, so "12." is accepted, but "12.5" is rejected because the part
        // after the point is not empty.
        if(array.size > 1){
            if(array[1].length > 0){
               return ""
            }
        }
        return null
    }
}
