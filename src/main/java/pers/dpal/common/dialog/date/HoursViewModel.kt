package pers.dpal.common.dialog.date

import androidx.lifecycle.ViewModel

/**
 * 小时、分钟ViewModel
 */
class HoursViewModel : ViewModel() {
}
