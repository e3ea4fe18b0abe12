package app.spam

/**
 * The model-set slot for the carrier's spam-report model (GalsaLioModel, the Korean KISA spam
 * report). AppServices holds it as keypadCache and releases it with the other models; callers
 * that need the spam-report checks cast it to GalsaLioModel.
 */
interface CarrierInfoHolder {
    /** Releases what the model holds; called when the model set is disposed. */
    fun dispose()
}
