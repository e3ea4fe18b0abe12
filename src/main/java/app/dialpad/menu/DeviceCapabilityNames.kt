package app.dialpad.menu

import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel
import dialer.TelephonyDataSource

/*
 * The model set hands the device capability model out as its API type; the menu helpers read the
 * model's members through these names.
 */

/** True when the device lacks the telephony feature (DeviceCapabilityModel.hasTelephonyFeature). */
fun DeviceCapabilityApi?.hasTelephonyFeature(): Boolean = (this as DeviceCapabilityModel).hasTelephonyFeature()

/** The telephony source the capability model reads. */
val DeviceCapabilityApi?.telephony: TelephonyDataSource
    get() = (this as DeviceCapabilityModel).telephony as TelephonyDataSource

/** Whether the device can send SMS, as its telephony manager reports. */
fun TelephonyDataSource.isSmsCapable(): Boolean = telephonyManager.isSmsCapable
