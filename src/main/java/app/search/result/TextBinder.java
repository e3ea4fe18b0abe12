/*
 * Puts a string into a TextView, and takes a string with a map.
 */
package app.search.result;

import android.widget.TextView;

import java.util.Map;

public interface TextBinder {
    void bindExtras(String str, Map map);

    void bindText(TextView textView, String str);
}
