/*
 * Empty ViewModel that DisableFragment passes as the type argument to its base class.
 */
package com.torbenix.module_home.ui.shareduserlist.disable

import androidx.lifecycle.ViewModel

class DisableViewModel : ViewModel() {
}
