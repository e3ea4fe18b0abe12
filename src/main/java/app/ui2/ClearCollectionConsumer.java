/*
 * Clears each ViewList value passed with an Integer key and skips null values; other key or value
 * types fail the casts.
 */
package app.ui2;

import java.util.function.BiConsumer;

public final class ClearCollectionConsumer implements BiConsumer {

    @Override
    public final void accept(Object key, Object value) {
        Integer type = (Integer)key;
        ViewList viewItems = (ViewList)value;
        if (viewItems != null) {
            viewItems.clear();
        }

    }

}
