package dialpad2

import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel

/**
 * The button helpers' name for the capability model's voice-call check (the model set hands the
 * model out as its API type): DeviceCapabilityModel.isVoiceCallAvailable.
 */
fun DeviceCapabilityApi.hasVoiceCapability(): Boolean = (this as DeviceCapabilityModel).isVoiceCallAvailable()
