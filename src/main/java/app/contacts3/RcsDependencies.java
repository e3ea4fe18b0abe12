/*
 * Assembles the RCS dependency object from shared app models. create() builds each collaborator
 * through its factory and wires them into one ContactProviderSaveModel, which it passes to the
 * constructor for both ItemWrapperFactory parameters. The resulting instance keeps only the
 * RcsConfig and the contact repository. Nothing is cached, so every create() call constructs a
 * fresh save model and a fresh RcsConfig.
 */
package app.contacts3;

import android.content.ContentResolver;

import app.Logger2;
import app.callfilter.ContactProviderSaveModel;
import app.callfilter.ItemWrapperFactory;
import app.contacts.save.ContactSaveDataSource;
import app.editor.ContactEditorHelper;
import app.factory3.CommonUtils;
import app.feature.SettingsProvider;
import app.flags.FeatureFlags;
import app.format.ValueMapper;
import welnetix.search.WelnetixSearchDataSource;
import app.profilecard2.ProfileCardDataSource;
import app.providers.ServiceSupplier;
import app.sim.ServiceFactory;
import app.sim3.SimContactStore;
import app.util5.ParcelUtils;
import contacts.merge.RawContactMerger;
import contacts.profile.data.ProfileSaveDataSource;
import core.AppStateHandler;
import decorator.Decorator;
import markers.MarkerFactories;
import models.ModelFactories;
import app.contacts.accounts.BaseMarker;
import app.feature.FeatureLifecycle;
import app.telephony.CallStateObserver;
import contacts.rawdata.RawContactDataHelper;
import holders.DisposableHolder;
import rcs.RcsConfig;

public final class RcsDependencies {
    /**
     * Set from the constructor argument; create() passes a new RcsConfig on each call.
     */
    public final RcsConfig rcsConfig;
    public final ItemWrapperFactory contactRepo;

    public RcsDependencies(RawContactDataHelper rawContactDataHelper, RcsConfig rcsConfig,
            ItemWrapperFactory filterFactory, ItemWrapperFactory contactRepo,
            BaseMarker baseMarker, FeatureLifecycle featureLifecycle,
            DisposableHolder disposableHolder, CallStateObserver callStateObserver) {
        this.rcsConfig = rcsConfig;
        this.contactRepo = contactRepo;
    }

    /**
     * Builds the service container's instance (lookup.ContactLookup kind 23) from the app's shared
     * models. The contact provider save model is the only ItemWrapperFactory; one instance serves
     * as both the filter factory and the contact repository.
     */
    public static RcsDependencies create() {
        // The content resolver comes from the app context held by Logger2 and is shared by the
        // profile save, search and profile card data sources below.
        final ContentResolver resolver = Logger2.getContext().getContentResolver();
        // One marker instance goes to the save model, to both mergers and to the returned object,
        // so they all hold the same object.
        final BaseMarker marker = MarkerFactories.createBaseMarker();
        // The same settings model feeds RawContactMerger and the constructor.
        final FeatureLifecycle settings = SettingsProvider.createSettingModel();
        // The decorated helper is passed both to the save model and to the constructor.
        final RawContactDataHelper rawContactDataHelper =
                (RawContactDataHelper) Decorator.decorate(new ServiceFactory(1));
        // Arguments are positional, so their order must match the ContactProviderSaveModel
        // constructor; swapping any two that share a type would still compile but would wire the
        // wrong collaborator.
        final ContactProviderSaveModel saveModel = new ContactProviderSaveModel(
                rawContactDataHelper,
                CommonUtils.createFeatureProvider(),
                CommonUtils.createSimContactLimits(),
                new SimContactStore(),
                marker,
                new ContactSaveDataSource(),
                new ProfileSaveDataSource(resolver),
                ModelFactories.createPhotoModel(),
                new ContactEditorHelper(),
                new WelnetixSearchDataSource(resolver),
                new FeatureFlags(),
                new RawContactMerger(marker, settings),
                new ContactMerger(marker, new ValueMapper()),
                ParcelUtils.createContactSync(),
                new ProfileCardDataSource(resolver));
        return new RcsDependencies(rawContactDataHelper, new RcsConfig(), saveModel, saveModel,
                marker, settings,
                (DisposableHolder) Decorator.decorate(new ServiceSupplier(13)),
                AppStateHandler.createTelephonyModel());
    }
}
