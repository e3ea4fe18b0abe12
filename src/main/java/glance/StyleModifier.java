package glance;

import widget.CallLogJoiner;
import widget.CardListener;

public final class StyleModifier implements CallLogJoiner {

    public CardListener style = CardListener.EMPTY;

    @Override
    public final CallLogJoiner copy() {
        StyleModifier styleModifier = new StyleModifier();
        // The copy shares the same style object rather than duplicating it.
        styleModifier.style = this.style;
        return styleModifier;
    }
}
