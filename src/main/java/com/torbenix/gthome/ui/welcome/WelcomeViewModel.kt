/*
 * Empty ViewModel for the welcome screen that holds no state.
 */
package com.torbenix.gthome.ui.welcome

import androidx.lifecycle.ViewModel

class WelcomeViewModel : ViewModel() {
}
