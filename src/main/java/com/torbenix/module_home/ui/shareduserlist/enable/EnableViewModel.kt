/*
 * Empty ViewModel that EnableFragment passes as the type argument to its base class.
 */
package com.torbenix.module_home.ui.shareduserlist.enable

import androidx.lifecycle.ViewModel

class EnableViewModel : ViewModel() {
}
