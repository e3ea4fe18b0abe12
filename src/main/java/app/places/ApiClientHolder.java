/*
 * Wraps a single ServiceHelper in a public final field.
 */
package app.places;

import calllog.ui.ServiceHelper;

public final class ApiClientHolder {
    public final ServiceHelper api;

    public ApiClientHolder(ServiceHelper serviceHelper) {
        this.api = serviceHelper;
    }

}
