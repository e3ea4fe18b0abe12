package carrierfeature

/**
 * The two gates CallLogHelper.init checks before it picks a carrier icon provider by sales code.
 * The call-log sibling (app.calllog.variant.CallLogGroupBuilder.reloadSettings) picks the same
 * providers (kinds 8 to 10 by the same sales codes) with no gate: the sales-code list alone decides,
 * and a code outside it gets no provider. So both gates hold here; they stay the named checks the
 * helper asks.
 */
object CarrierFeatures {
    @JvmStatic
    fun isCarrierIconSupported(): Boolean = true

    @JvmStatic
    fun isOperatorIconSupported(): Boolean = true
}
