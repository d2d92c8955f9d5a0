/*
 * Open, empty ViewModel subclass that view models can share as their parent.
 */
package pers.dpal.common.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {


}
