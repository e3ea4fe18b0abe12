package missedcall.notification;

import app.settings.SettingModel;

import kotlin.jvm.functions.Function0;

/**
 * Defers a data manager read until invoked; mode 0 reads the model provider, any other mode the
 * setting value.
 */
public final class LazyProviderTask implements Function0 {
    public final int mode;
    public final AbstractMissedCallNotifier owner;

    public LazyProviderTask(AbstractMissedCallNotifier owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private Object loadModelValue() {
        return this.owner.dataManager.getModelProvider().get();
    }

    private Object loadSettingValue() {
        return ((SettingModel) this.owner.dataManager.getSettingModel()).getSettingValue();
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return loadModelValue();
            default:
                return loadSettingValue();
        }
    }
}
