package csc

/**
 * Sales code sets the keypad checks. [lookupRegions]: where a dialed number is looked up in the
 * contacts before the call goes out (DialpadButtonPresenter.dialNumber; the US op style does the
 * same): the sales codes CscFeatures maps to op style 11, the Canadian carriers.
 */
object SalesCodes {
    @JvmField
    val lookupRegions: Set<String> = setOf(
        "CAN", "FMC", "RWA", "RWC", "BMA", "BMC", "SOL", "PCM", "VMC", "BMR", "XAC", "VTR", "FIZ"
    )
}
