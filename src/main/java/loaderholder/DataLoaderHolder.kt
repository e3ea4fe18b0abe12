package loaderholder

/** Carries a loader (a loader.DataLoader) to JsonMapper kind 4, which calls its load(). */
class DataLoaderHolder(@JvmField val loader: Any?)
