package tags

import android.content.ContentResolver
import app.component.DialerComponentHolder
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.tag.TagItem
import app.tag2.TagDataSource
import io.reactivex.rxjava3.core.Observable

/*
 * The tag model members the tag manage screen (tag.manage.DrasaNorPresenter) calls, on the one tag
 * model of the tree. Each hands on to what TagRepository and its TagDataSource already
 * do; no caller other than that screen reaches them.
 */

/** The tag model of the component holder: its presenter slot (ServiceSupplier 15) holds the TagRepository. */
fun DialerComponentHolder.getTagModel(): TagRepository = getPresenter()

/** The tag store (the sec_memo rows) behind the model. */
val TagRepository.dataSource: TagDataSource
    get() = resolver

/** The resolver the tag store writes through. */
val TagDataSource.contentResolver: ContentResolver
    get() = resolver

/**
 * The selection matching one number in the call-log / sec_memo number columns; uuid false keeps
 * only rows whose uuid is null (the same choice as deleteTags' two selections). The number is
 * escaped into the selection, so it takes no arguments.
 */
fun TagRepository.buildSelection(number: String, uuid: Boolean): String = normalizeNumber(number, uuid)

/** Writes the tag as the memo of the matching call-log rows (and the firewall log when synced). */
fun TagRepository.applyTag(selection: String, tag: String) = deleteBySelection(selection, tag)

/**
 * The first [count] tags (the latest memo per number, newest first), numbers formatted for the
 * current country. The store is read when the stream is subscribed.
 */
fun TagRepository.loadTagItems(count: Int): Observable<TagItem> =
    Observable.fromCallable { resolver.getTags((countryProvider as CountryIsoProvider).countryIso) }
        .flatMapIterable { it }
        .take(count.toLong())
