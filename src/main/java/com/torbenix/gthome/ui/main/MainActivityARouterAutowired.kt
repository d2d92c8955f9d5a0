/*
 * Fills MainActivity fields from its launching intent during ARouter injection; the cast throws
 * for any other object type.
 */
package com.torbenix.gthome.ui.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "id" intent extra into [MainActivity.i].
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as MainActivity

        // Passing i as the default leaves it unchanged when the intent has no id extra.
        substitute.i = substitute.intent.getIntExtra("id", substitute.i)

    }
}
