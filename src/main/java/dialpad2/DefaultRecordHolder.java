package dialpad2;

import dialpad3.DialpadPresenterInjectData;

/**
 * Subclass that passes dialpad presenter data to its parent unchanged.
 */
public final class DefaultRecordHolder extends DialpadButtonHelperKOR {

    public DefaultRecordHolder(DialpadPresenterInjectData data) {
        super(data);
    }
}
