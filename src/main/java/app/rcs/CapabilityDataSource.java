package app.rcs;

import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityManager;

/**
 * Marker interface for the RCS capability data source the capability models and the CMC message
 * RCS model are handed; RcsCapabilityDataSource implements it, and the holders cast it back to
 * RcsCapabilityDataSource to read the capabilities.
 */
public interface CapabilityDataSource {

    // The multi-SIM capability model reads these through the interface without the cast.

    SemCapabilities[] getCapabilitiesByContactId(SemCapabilityManager manager, String num, int id);

    SemCapabilities getOwnCapabilities(SemCapabilityManager manager);

    boolean isCapabilityAvailable(SemCapabilities capabilities);

    boolean isSecondNumberState2();
}
