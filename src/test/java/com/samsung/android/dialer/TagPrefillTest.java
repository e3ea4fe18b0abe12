package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;

import app.action.ActionData;
import org.junit.Test;
import tag.TagUtils;

/** The search screen's add-tag dialog is prefilled with the caller's name, not the contact's lookup key. */
public class TagPrefillTest {
    @Test
    public void prefillIsTheDisplayNameNotTheLookupKey() {
        ActionData data = new ActionData("01012345678");
        data.cnapName = "Kim Minsu";
        data.lookupKey = "3789r12-2F4B3D";
        assertEquals("Kim Minsu", TagUtils.getTagPrefill(data));
    }
}
