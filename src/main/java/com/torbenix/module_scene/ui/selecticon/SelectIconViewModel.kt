/*
 * Empty view model that only serves as the type argument for SelectIconActivity.
 */
package com.torbenix.module_scene.ui.selecticon

import androidx.lifecycle.ViewModel

class SelectIconViewModel : ViewModel() {
}
