package app.aidl

import android.os.IInterface

/**
 * The account service's binder interface ("com.msc.sa.aidl.ISAService") as the app talks to it:
 * the connection keeps it in ColorUtils.mapsCreatorService and sends its transactions through
 * ISAServiceProxy (1 register callback, 2 unregister callback, 3 access token request).
 */
interface ISAService : IInterface
