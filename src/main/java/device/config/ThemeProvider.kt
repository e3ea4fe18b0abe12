package device.config

import contract.ProviderContract
import core.lifecycle.Disposable

/**
 * The model that knows the device's theme and display configuration (DeviceConfigurationModel);
 * callers hold it under this type and cast it to the model to ask it.
 */
interface ThemeProvider : Disposable, ProviderContract
