package app.photo

/**
 * The image source a photo model reads and writes contact pictures through (PhotoModelImpl.dataSource);
 * PhotoDataSource, the smart-call provider's image cache, is the one that implements it.
 */
interface ImageDataSource
