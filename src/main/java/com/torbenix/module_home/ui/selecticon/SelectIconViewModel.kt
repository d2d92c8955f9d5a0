/*
 * Gives the icon-selection screen's view model a reference to RoomRepo.INSTANCE.
 */
package com.torbenix.module_home.ui.selecticon

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.repo.RoomRepo

class SelectIconViewModel : ViewModel() {
    val roomRepo = RoomRepo.INSTANCE
}
