package app.haptic

/**
 * The haptic/vibration data source as DeviceCapabilityModel holds it (its featureState). Callers
 * cast it to the data source they need (HapticDataSource or VibrationDataSource).
 */
interface HapticDataHolder
