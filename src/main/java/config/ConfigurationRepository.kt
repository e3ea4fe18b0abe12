package config

import resource.ResourcesProvider

/** The device configuration as the list reads it, through the resources provider. */
class ConfigurationRepository(@JvmField val resourcesProvider: ResourcesProvider)
