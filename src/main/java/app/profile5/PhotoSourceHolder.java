package app.profile5;

/**
 * The Samsung account profile source as the model supplier receives it (ModuleSupplier kind 2):
 * ProfileDataSource is the one implementation, and its users cast to it.
 */
public interface PhotoSourceHolder {
}
