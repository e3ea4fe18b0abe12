package app.storage.view

/**
 * The storage (save-to account) dialog as its account helper sees it: StorageFragment implements
 * it and hands itself to StorageAccountHelper, which keeps it as storageView and casts it back to
 * the fragment where it needs one. The helper calls nothing on it through this type.
 */
interface StorageView
