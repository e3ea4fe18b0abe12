/*
 * Contract supplying a ContactInfo model and a BaseCallLog of search options.
 */
package app.dialpad2;

import app.calllog4.BaseCallLog;

import com.samsung.android.dialtacts.model.data.ContactInfo;

public interface SearchDataProvider {
    ContactInfo getDataModel();
    BaseCallLog getSearchOptions();
}
