package com.samsung.android.sdk.routines.v3.template;

import java.util.List;

/**
 * Stands in for the vendor routines SDK's RadioTemplate (com.samsung.android.sdk.routines.v3.template, a vendor
 * SDK no registry serves): the single-choice (radio) template of a routine action's parameter, a list of
 * [RadioItem]s. Only what the app's callers use (app.ui2.TemplateListConsumerLegacyKinds): the two item
 * collectors its builder runs for each item, one taking a ready item, one the key of an item to make.
 */
public final class RadioTemplate {
    private RadioTemplate() {
    }

    /** One choice of the template, named by its key. */
    public static final class RadioItem {
        public final String key;

        public RadioItem(String key) {
            this.key = key;
        }
    }

    /** Adds a choice made from its key to the template's items. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(List items, String key) {
        items.add(new RadioItem(key));
    }

    /** Adds a ready choice to the template's items. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(List items, RadioItem item) {
        items.add(item);
    }
}
