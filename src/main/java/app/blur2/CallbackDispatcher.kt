/*
 * Gathers many small callbacks behind one (Any?) -> Any? function. The constructor flag picks a
 * lambda. Each invoke casts the single argument to the type that lambda expects and returns a
 * value or Unit. Most kinds log an error or a state change under a fixed tag; the others test a
 * number, a Boolean or a backup status, or resolve a display name from a pair of strings.
 */
package app.blur2

import android.graphics.Rect
import android.view.View
import app.Logger2
import app.factory3.CommonUtils
import logging.LogFormatter
import app.model4.FilterState
import app.backup.BackupStatus
import com.bumptech.glide.c_2
import com.samsung.android.dialer.R
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement

/** Set of callbacks; [apiLogFullHeightFlag] selects the one that [invoke] runs. */
// Kinds 12 and 13 (inlined kotlinx.serialization JSON descriptor/printing lambdas) are constructed by nothing here; they
// stand in CallbackDispatcherLegacyKinds.kt, out of the build.
class CallbackDispatcher(val apiLogFullHeightFlag: Int) : (Any?) -> Any? {
    /**
     * The getter builds the lambda again on each access, so each invoke makes a new closure. The
     * flag is a val, so the branch chosen never changes. An argument of the wrong type throws
     * ClassCastException inside the chosen lambda.
     */
    @Suppress("UNCHECKED_CAST")
    private val cb: (Any?) -> Any?
        get() = when (apiLogFullHeightFlag) {
            0 -> {
                { view -> (view as View).toString() }
            }

            // Kind 1 only checks that its argument is a Rect and returns Unit.
            1 -> {
                { rect ->
                    rect as Rect
                    Unit
                }
            }

            2 -> {
                { view -> c_2.P(view as View) }
            }

            // Kind 3 returns war when both strings are non-empty. The Android unknown-name
            // resource is used only when both are the literal text "null". For example, ("Ann",
            // "123") gives "Ann", and ("null", "null") gives the resource string.
            3 -> {
                { pair ->
                    pair as Pair<*, *>
                    val war = pair.first as String?
                    val overlay = pair.second as String?
                    val resolved = when {
                        war != null && war.isNotEmpty()
                                && overlay != null && overlay.isNotEmpty() -> {
                            if ("null" == war && "null" == overlay) {
                                Logger2.appContext().getString(R.string.unknown)
                            } else {
                                war
                            }
                        }

                        else -> {
                            // This branch is reached when either string is null or empty. It logs,
                            // then prefers war over overlay. For example, (null, "123") gives
                            // "123", ("", "null") gives the unknown string, and (null, null) gives
                            // "".
                            Logger2.error(
                                "CallLogUtils",
                                "abnormal case. the number of names and phone numbers are different"
                            )
                            // Fall back to the number when no name is present.
                            val name = if (war == null || war.isEmpty()) overlay else war
                            if ("null" == name) {
                                Logger2.appContext().getString(R.string.unknown)
                            } else {
                                name ?: ""
                            }
                        }
                    }
                    resolved
                }
            }

            // Kinds 4, 17, 22 and 26 pass a nullable Throwable to CommonUtils.logError, with the
            // message first and the tag second.
            4 -> {
                { t ->
                    CommonUtils.logError("listenPreferredDataSimChanged error: ", "DialpadSearchListViewManager", t as Throwable?)
                    Unit
                }
            }

            5 -> {
                { state ->
                    Logger2.info("SearchScreenState", "filter changed " + (state as FilterState?))
                    Unit
                }
            }

            // Kind 6 is true for any positive Int; 0 and negative numbers give false.
            6 -> {
                { n -> (n as Int) > 0 }
            }

            // Kinds 7, 8 and 9 ignore the Boolean's value and return true; only the cast can fail.
            7 -> {
                { visible ->
                    visible as Boolean
                    true
                }
            }

            8 -> {
                { visible ->
                    visible as Boolean
                    true
                }
            }

            9 -> {
                { visible ->
                    visible as Boolean
                    true
                }
            }

            10 -> {
                { t ->
                    LogFormatter.logMessage("game character info refresh failed: ", (t as Throwable).message, "ContactDetailModel")
                    Unit
                }
            }

            11 -> {
                { count -> (count as Int) == 1 }
            }

            14 -> {
                { t ->
                    Logger2.errorWithThrowable("ContactListPresenter", "error reloading profile card suggestion data after permission grant", t as Throwable?)
                    Unit
                }
            }

            // Kinds 15, 19, 20, 23, 24 and 27 put the throwable's toString into the message text.
            // Their non-null cast fails on a null argument.
            15 -> {
                { e ->
                    Logger2.error("ContactListPresenter", "listenForGroupsCountChange error : ${e as Throwable}")
                    Unit
                }
            }

            // Unlike the other logging kinds, kind 16 returns true rather than Unit.
            16 -> {
                { t ->
                    Logger2.errorWithThrowable("ContactListPresenter", "Error during checkTipsAndSuggestion", t as Throwable)
                    true
                }
            }

            17 -> {
                { t ->
                    CommonUtils.logError("error in checking birthday sharing status : ", "ContactListPresenter", t as Throwable?)
                    Unit
                }
            }

            18 -> {
                { e ->
                    Logger2.errorWithThrowable("ContactListPresenter", "error getting profile card and picture", e as Throwable?)
                    Unit
                }
            }

            19 -> {
                { e ->
                    Logger2.error("ContactListPresenter", "addContactsToFavorite ${e as Throwable}")
                    Unit
                }
            }

            20 -> {
                { t ->
                    Logger2.error("ContactListPresenter", "refreshGameGroupDotVisible : ${t as Throwable}")
                    Unit
                }
            }

            // Kind 21 logs a fixed message without the throwable, then prints the stack trace to
            // standard error.
            21 -> {
                { t ->
                    t as Throwable
                    Logger2.error("ContactListPresenter", "error in getting scloud backup intent")
                    t.printStackTrace()
                    Unit
                }
            }

            22 -> {
                { t ->
                    CommonUtils.logError("logGameListStellaGroupView : ", "ContactListPresenter", t as Throwable?)
                    Unit
                }
            }

            23 -> {
                { e ->
                    Logger2.error("ContactListPresenter", "onIceEmergencyContactsHeaderClick :${e as Throwable}")
                    Unit
                }
            }

            24 -> {
                { e ->
                    Logger2.error("ContactListPresenter", "loadGroupsCount error : ${e as Throwable}")
                    Unit
                }
            }

            25 -> {
                { e ->
                    LogFormatter.logMessage("onLoadError : ", (e as Throwable).message, "ContactListPresenter")
                    Unit
                }
            }

            26 -> {
                { t ->
                    CommonUtils.logError("getDataSimPreferredListenChange error: ", "ContactListPresenter", t as Throwable?)
                    Unit
                }
            }

            27 -> {
                { e ->
                    Logger2.error("ContactListPresenter", "dismissGameGroupDot : ${e as Throwable}")
                    Unit
                }
            }

            // Kind 28 is true only for BackupStatus.OFF.
            28 -> {
                { suppression -> (suppression as BackupStatus) == BackupStatus.OFF }
            }

            else -> {
                { visible -> !(visible as Boolean) }
            }
        }

    /**
     * A flag with no branch falls through to the else lambda and returns the negation of its
     * Boolean argument. This covers 12, 13, negative values and anything above 28.
     */
    override fun invoke(p1: Any?): Any? = cb(p1)
}
