package app.ui2;

import com.samsung.android.sdk.routines.v3.template.RadioTemplate;

import java.util.ArrayList;

// TemplateListConsumer's operations that nothing builds (1 and the default, on the vendor routines SDK's RadioTemplate),
// moved here unchanged. This file stays out of the build.
final class TemplateListConsumerLegacyKinds {
    public final int operation;
    public final ArrayList target;

    TemplateListConsumerLegacyKinds(ArrayList arrayList, int operation) {
        this.operation = operation;
        this.target = arrayList;
    }

    public final void accept(Object item) {
        switch (this.operation) {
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
