/*
 * Declares no members; it only serves as the activity's view model type.
 */
package com.torbenix.module_home.ui.shareduserlist

import androidx.lifecycle.ViewModel

class SharedUserListViewModel : ViewModel() {
}
