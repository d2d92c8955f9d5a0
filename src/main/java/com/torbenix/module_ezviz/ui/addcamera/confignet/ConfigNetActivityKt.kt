/*
 * Holds the intent extra key for the network-setup method.
 */
@file:JvmName("ConfigNetActivityKt")

package com.torbenix.module_ezviz.ui.addcamera.confignet

const val CONNECT_NET_METHOD = "net_method"
