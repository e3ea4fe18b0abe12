/*
 * Two marker file paths under external storage; UpdateUrlBuilder checks whether they exist to
 * choose test settings.
 */
package app.update;

import android.os.Environment;

public interface TestPaths {
    static final String andromedaTestPath = Environment.getExternalStorageDirectory() + "/Android/obb/go_to_andromeda.test";
    static final String welnetixTestPath = Environment.getExternalStorageDirectory() + "/go_to_welnetix.test";
}
