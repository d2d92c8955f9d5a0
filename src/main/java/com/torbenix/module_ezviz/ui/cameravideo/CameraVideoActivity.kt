package com.torbenix.module_ezviz.ui.cameravideo

/**
 * Intent extra key for the camera passed to CameraVideoActivity.
 */
const val CAMERA = "camera"
