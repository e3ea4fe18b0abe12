/*
 * Bundles the fragment, activity, schedulers, variation types, presenter, model set and action
 * helper that the dialpad presenters share. The alias properties return the same objects under
 * other names, so reading either name gives one instance. Equality, hashing and the string form
 * follow a value-class pattern over the eight constructor values.
 */
package dialpad3

import app.dispatch.Schedulers
import com.samsung.android.dialer.DialtactsActivity
import app.dialpad5.DialpadFragment as CallMessageHandler

class DialpadPresenterInjectData(
    viewParam: CallMessageHandler,
    activityParam: androidx.appcompat.app.AppCompatActivity,
    schedulerProviderParam: Schedulers,
    variationTypeParam: Int,
    imsVariationTypeParam: Int,
    searchListenerParam: app.dialer.presenter.DialpadPresenter,
    modelSetParam: app.phone.AppServices,
    actionHelperParam: app.dialer.ActionHelper) {

    val view = viewParam
    val activity = activityParam
    val schedulerProvider = schedulerProviderParam
    val variationType = variationTypeParam
    val imsVariationType = imsVariationTypeParam
    val searchListener = searchListenerParam
    val modelSet = modelSetParam
    val actionHelper = actionHelperParam

    // Other names callers read the same values under: model set, schedulers, view, presenter.
    val services get() = modelSet
    val appServices get() = modelSet
    val schedulers get() = schedulerProvider
    val fragment get() = view
    val presenter get() = searchListener
    val context: android.content.Context get() = activity

    /**
     * All eight fields are compared with ==, so two instances built from the same objects and
     * numbers are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialpadPresenterInjectData) return false
        return view == other.view &&
            activity == other.activity &&
            schedulerProvider == other.schedulerProvider &&
            variationType == other.variationType &&
            imsVariationType == other.imsVariationType &&
            searchListener == other.searchListener &&
            modelSet == other.modelSet &&
            actionHelper == other.actionHelper
    }

    /**
     * Folds the same eight fields in declaration order with multiplier 31, adding the two Int
     * types directly; Int overflow wraps, and the result stays consistent with equals.
     */
    override fun hashCode(): Int {
        var code = view.hashCode()
        code = code * 31 + activity.hashCode()
        code = code * 31 + schedulerProvider.hashCode()
        code = code * 31 + variationType
        code = code * 31 + imsVariationType
        code = code * 31 + searchListener.hashCode()
        code = code * 31 + modelSet.hashCode()
        code = code * 31 + actionHelper.hashCode()
        return code
    }

    /**
     * The activity is printed under the label "context", matching the context alias.
     */
    override fun toString(): String =
        "DialpadPresenterInjectData(view=$view, context=$activity, " +
            "schedulerProvider=$schedulerProvider, variationType=$variationType, " +
            "imsVariationType=$imsVariationType, searchListener=$searchListener, " +
            "modelSet=$modelSet, actionHelper=$actionHelper)"
}
