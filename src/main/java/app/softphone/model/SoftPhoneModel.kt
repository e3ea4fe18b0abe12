package app.softphone.model

import app.softphone.SoftphoneDataSource
import app.softphone.SoftphoneSource

/**
 * The softphone model of the model set (AppServices.softPhoneModel). It answers from the
 * softphone settings provider through its data source; SoftphoneDataSource is the source's only
 * implementation.
 */
class SoftPhoneModel(source: SoftphoneSource) : SoftPhoneApi {
    @JvmField
    val softphoneDataSource: SoftphoneDataSource = source as SoftphoneDataSource

    override fun isSoftPhoneRegistered(): Boolean = softphoneDataSource.isAccountRegistered()

    override fun isSoftPhoneActive(): Boolean = softphoneDataSource.isSoftphoneActive()

    override fun dispose() {
        softphoneDataSource.dispose()
    }
}
