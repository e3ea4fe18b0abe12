package tags

import app.calllog.ChainComparator
import app.calllog.SwitchComparator
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.geomodel.BlockedCallRepository as HistorySource
import app.tag2.TagDataSource
import calllist.CallLogList
import listutil.Observable

// TagRepository.getTagPage: called by nothing, and its result type (calllist.CallLogList) and builder
// (listutil.Observable) exist under no name. Moved here unchanged. Constructed by nothing;
// out of the build.
internal class TagRepositoryUnreadMembers(val resolver: TagDataSource, val countryProvider: HistorySource) {
  /**
   * index is a count, not a page number: the first index sorted tags are returned. take throws
   * IllegalArgumentException if index is negative.
   */
  fun getTagPage(index: Int): CallLogList {
    val countryIso = (this.countryProvider as CountryIsoProvider).countryIso
    return Observable.toCallLogList(
        this.resolver.getTags(countryIso)
            .sortedWith(ChainComparator(2, SwitchComparator(14)))
            .take(index)
    )
  }

}
