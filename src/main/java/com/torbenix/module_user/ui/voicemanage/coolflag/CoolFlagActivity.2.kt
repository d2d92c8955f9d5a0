package com.torbenix.module_user.ui.voicemanage.coolflag

/**
 * Result code this screen reports back; callers must compare against this exact value.
 */
const val RESULT_COOL = 111
