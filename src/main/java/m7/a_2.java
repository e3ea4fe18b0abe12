package m7;

/**
 * Marks an application that supplies its own work manager configuration. The multiprocess work
 * manager checks for it on the application context (androidx.work.multiprocess.n_2).
 */
public interface a_2 {
}
