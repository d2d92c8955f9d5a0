package com.torbenix.service_device.db.entity

/**
 * 情景面板按键
 */
data class ScenePanelButton(
    var id: String = "",
    var deviceId: String = "",
    var name: String? = null,
    var sceneSetName: String? = null,
    var wayNumber: Int = 0,
    var sceneName: String? = null,

    /**
     * 实际指向的场景id
     */
    var localSceneId: String = ""
)
