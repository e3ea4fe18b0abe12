/*
 * Mutable holder for one HighlightHelper; ProviderFactory id 1 creates it empty.
 */
package app.calllog10;

import search.highlight.HighlightHelper;

public final class ItemHolder {
   public HighlightHelper item;
}
