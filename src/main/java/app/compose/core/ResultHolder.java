/*
 * A base list item built with the constant 2; the constructor argument is not kept.
 */
package app.compose.core;

import app.list.BaseItem;

public final class ResultHolder extends BaseItem {

    public ResultHolder(Object holder) {
        super(2);
    }
}
