package app.ui2;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Applies one edit to target for each item, selected by operation.
 */
// Operations 1 and the default (vendor routines RadioTemplate lists) are built by nothing here (PermissionUtils builds
// operation 0); they stand in TemplateListConsumerLegacyKinds.java, out of the build.
public final class TemplateListConsumer implements Consumer {
    public final int operation;
    public final ArrayList target;

    public TemplateListConsumer(ArrayList arrayList, int operation) {
        this.operation = operation;
        this.target = arrayList;
    }

    @Override
    public final void accept(Object item) {
        switch (this.operation) {
            case 0:
                // Removes the first equal string; a no-op if absent.
                this.target.remove((String) item);
                return;
        }
    }
}
