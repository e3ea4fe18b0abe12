/*
 * Callable that reads one of two boolean flags for the presenter, picked by kind. Kind 0 asks the
 * audio router whether it is both supported and disabled. Any other kind reads a global setting.
 */
package app.contacts.list2;

import android.provider.Settings;

import app.bootstrap.AppComponents;
import app.settings.SettingModel;

import java.util.concurrent.Callable;

public final class SettingsFlagCallable implements Callable {
    public final int kind;
    public final ContactListPresenter presenter;

    public SettingsFlagCallable(ContactListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                AppComponents serviceLocator = presenter.listState.serviceLocator;
                // The profile model's isDisabled() is its birthday-sharing-on check (true for the stored value 1).
                return serviceLocator.getAudioRouter().isSupported() && serviceLocator.getAudioRouter().isDisabled();
            default:
                // A missing contacts_game_group_dot_visible setting falls back to 1, so it counts
                // as true. Any stored value other than 1 gives false.
                return Boolean.valueOf(Settings.Global.getInt(((SettingModel) presenter.listState.serviceLocator.getSettingsBackend()).store.contentResolver, "contacts_game_group_dot_visible", 1) == 1);
        }
    }
}
