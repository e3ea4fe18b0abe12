/*
 * Builds a ContentsData from each DataItem passed to create.
 */
package app.dialer.provider2;

import app.card.ContentsData;
import app.contact.data.DataItem;

public interface PresenterFactory {
    ContentsData create(DataItem dataItem);
}
