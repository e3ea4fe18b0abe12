package app.sim3

/**
 * The SIM contact store part of the contact save models (ContactProviderSaveModel.photoStore,
 * ContactSaveModel.dataSource). Both models only keep it; no caller reads a member of it.
 */
class SimContactStore
