package pers.dpal.common.dialog.date

import androidx.lifecycle.ViewModel

/**
 * 日期ViewModel
 */
class DateViewModel : ViewModel() {
}
