package com.torbenix.module_ezviz.ui.cameradetail

/**
 * Intent extra key for the camera shown on this screen.
 */
const val CAMERA = "camera"
/**
 * Intent extra key for the token passed to the camera detail screen.
 */
const val CHILD_TOKEN = "child_token"
