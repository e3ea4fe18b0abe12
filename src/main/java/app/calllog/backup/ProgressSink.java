/*
 * Receives each integer progress value that ProgressForwarder passes on.
 */
package app.calllog.backup;

public interface ProgressSink {
    void report(int value);
}
