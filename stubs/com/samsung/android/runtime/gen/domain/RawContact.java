package com.samsung.android.runtime.gen.domain;

/**
 * Stands in for the vendor contacts runtime's generated domain type RawContact: one raw contact
 * row (its id, the contact it belongs to, and its account), which mapped row classes extend.
 */
public abstract class RawContact {
    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract Long getContactId();

    public abstract String getAccountName();

    public abstract String getAccountType();

    public abstract String getDataSet();
}
