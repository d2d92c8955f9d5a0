/*
 * Forwards curtain-group commands from the screen to GroupRepo: open, close and stop each pass the
 * group id and the caller's open string unchanged to GroupRelayOpenOrClose, so that string alone
 * decides the action, while percentage control goes through controlDeviceSwitch.
 */
package com.torbenix.module_scene.ui.group.groupcurtains

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_scene.repo.GroupRepo

class CurtainsGroupViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE

    suspend fun openCurtain(groupId: String,open:String){
        groupRepo.GroupRelayOpenOrClose(groupId,open)
    }
    suspend fun closeCurtain(groupId: String,open:String){
        groupRepo.GroupRelayOpenOrClose(groupId,open)
    }
    suspend fun stopCurtain(groupId: String,open:String){
        groupRepo.GroupRelayOpenOrClose(groupId,open)
    }
    var controlPosition:Int = -1
    suspend fun controlCurtainPercent(groupId: String,progress:Int){
        groupRepo.controlDeviceSwitch(groupId,progress)
    }

}
