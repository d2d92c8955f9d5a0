/*
 * An empty view model that only supplies the type argument of MainActivity's base class.
 */
package com.torbenix.gthome.ui.main

import androidx.lifecycle.ViewModel

class MainViewModel: ViewModel() {
}
