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
        // The smart-call source index the notifier maps to a provider name (0 whowho, 1 Hiya): the KT spam-call
        // service provider the user picked, as RallaTorDataSource reads it.
        return this.owner.dataManager.getRallaTorModel().getSpamCallProvider();
    }

    private Object loadSettingValue() {
        // The two-phone registration switch: the notifier's isGroupingEnabled picks the two-phone missed-call icons by it.
        return ((SettingModel) this.owner.dataManager.getSettingModel()).isTwoRegister();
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
