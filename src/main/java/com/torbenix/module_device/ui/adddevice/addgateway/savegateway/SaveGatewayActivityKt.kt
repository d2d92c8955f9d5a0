/*
 * Intent extra key under which SaveGatewayActivity receives its Gateway.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.savegateway

const val GATEWAY = "gateway"
