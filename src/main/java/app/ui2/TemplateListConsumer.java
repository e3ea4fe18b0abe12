package app.ui2;

import com.samsung.android.sdk.routines.v3.template.RadioTemplate;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Applies one edit to target for each item, selected by operation.
 */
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
            case 1:
                RadioTemplate.a(this.target, (String) item);
                return;
            // Any operation other than 0 or 1 expects RadioTemplate.RadioItem items. Other types
            // fail the cast.
            default:
                RadioTemplate.a(this.target, (RadioTemplate.RadioItem) item);
                return;
        }
    }
}
