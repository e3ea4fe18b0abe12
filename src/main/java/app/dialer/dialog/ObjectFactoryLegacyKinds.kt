package app.dialer.dialog

import coverscreen.CoverScreenWidgetUtils
import decorator.Decorator
import app.contacts.sync.CmcSetting as FeatureModel
import app.query.ContactsQueryParams
import com.samsung.android.stella.sdk.StellaSdkClient

// ObjectFactory's type 0 (built only by SpamFilterTipController, which only side files construct), type 21 and the
// default branch (built by nothing here); this file stays out of the build.
internal class ObjectFactoryLegacyKinds(val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                return CoverScreenWidgetUtils.create()
            }
            21 -> {
                return Decorator.decorate(ContactsQueryParams(6)) as FeatureModel
            }
            else -> {
                return StellaSdkClient.e()
            }
        }
    }
}
