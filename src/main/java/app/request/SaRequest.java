/*
 * Value object keyed by context, client id and package name, whose request type is always
 * REQUEST_CC and is not stored. equals compares the three fields, and hashCode mixes the same
 * fields with the constant type's hash, so equal requests hash alike. toString prints the fixed
 * type and a literal null simCountryIso.
 */
package app.request;

import android.content.Context;

import app.factory3.CommonUtils;

import logging.LogFormatter;

public final class SaRequest {
    public final Context appContext;
    public final String clientId;
    public final String packageName;

    public SaRequest(Context context, String str, String str2) {
        SaRequestType requestType = SaRequestType.REQUEST_CC;
        this.appContext = context;
        this.clientId = str;
        this.packageName = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true before any type or field check.
        if (this != obj) {
            if (obj instanceof SaRequest) {
                SaRequest saRequest = (SaRequest) obj;
                SaRequestType requestType = SaRequestType.REQUEST_CC;
                if (this.appContext.equals(saRequest.appContext) && this.clientId.equals(saRequest.clientId) && this.packageName.equals(saRequest.packageName)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses only the fields equals compares, plus a constant, keeping the equals and hashCode
        // contract.
        return LogFormatter.hash(this.packageName, LogFormatter.hash(this.clientId, (this.appContext.hashCode() + (SaRequestType.REQUEST_CC.hashCode() * 31)) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        SaRequestType requestType = SaRequestType.REQUEST_CC;
        StringBuilder sb = new StringBuilder("SARequest(type=");
        sb.append(requestType);
        sb.append(", appContext=");
        sb.append(this.appContext);
        sb.append(", clientId=");
        return CommonUtils.appendAll(sb, this.clientId, ", packageName=", this.packageName, ", simCountryIso=null)");
    }
}
