/*
 * Empty ViewModel that only supplies the type InvitationActivity binds to.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation

import androidx.lifecycle.ViewModel

class InvitationViewModel : ViewModel(){

}
