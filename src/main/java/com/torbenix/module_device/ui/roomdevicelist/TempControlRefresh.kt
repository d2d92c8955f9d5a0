/*
 * Redraws the holder's adapter row for a temperature-control switch's listener.
 */
package com.torbenix.module_device.ui.roomdevicelist

class TempControlRefresh(private val control: TempControlSwitch) {

    suspend fun run(){
        with(control.listener.holder){
            adapter.notifyItemChanged(this.absoluteAdapterPosition)
        }
    }
}
