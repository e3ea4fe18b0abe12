package factories

import app.contacts.accounts.BaseMarker
import app.contacts.list.ContactListFilterModel
import app.contacts.list.ModelSupplier
import app.dialer.data.PreferenceModel
import app.feature.FeatureLifecycle
import app.profile2.ContactDetailModel
import app.reflect.DialerHelper
import decorator.Decorator

/**
 * Builds the model set's core models (ServiceContainer). Each call gives a new model.
 */
object CoreModels {

    /**
     * The contact detail model over the application context; ServiceContainer builds it first and
     * disposes it first.
     */
    @JvmStatic
    fun createProfileRepository(): ContactDetailModel = ContactDetailModel(app.Logger2.getAppContext())

    /**
     * The common preference model (app.service2.ServiceFactory kind 19), which ServiceContainer
     * hands to the contact list filter model as its second part.
     */
    @JvmStatic
    fun createAccountTypeModel(): PreferenceModel = DialerHelper.createCommonPreferenceModel()

    /**
     * The contact list filter model over the account type model, the common preference model and
     * the setting model (app.contacts.list.ModelSupplier kind 0).
     */
    @JvmStatic
    fun createContactListFilterModel(
        accountTypeModel: BaseMarker,
        preferenceModel: PreferenceModel,
        settingModel: FeatureLifecycle
    ): ContactListFilterModel =
        Decorator.decorate(ModelSupplier(accountTypeModel, preferenceModel, settingModel, 0)) as ContactListFilterModel
}
