/*
 * Manages the suggestion cards in the collapsing app bar: favorite-contact photo, profile card and
 * duplicate merge. Each add path checks the allowed flag and the priority rule, then removes any
 * existing card of that type from the shared SuggestAppBarModel. It builds a new item, adds it
 * back, records the type in activeTypes, attaches or refreshes the suggest view and notifies the
 * listener. Hide paths remove the item, drop the type and clear its holder. Removing the last item
 * detaches the whole view and creates a fresh model. SuggestAppBarCallback sends close and button
 * actions back into the forced hide methods.
 */
package app.suggest

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.Logger2
import app.SaLogger
import app.appbar.AppBarItemState
import app.appbar.MergeButtonClickListener
import app.appbar.MergeSuggestListener
import app.contacts.callbacks.ContactListListener
import app.ui2.ContactPhotoUtils
import app.ui2.PermissionUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonListModel
import com.google.android.material.appbar.model.ButtonModel
import com.google.android.material.appbar.model.ButtonStyle
import com.google.android.material.appbar.model.SuggestAppBarHorizontalItemModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.view.SuggestAppBarHorizontalItemView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarModel
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import app.text.DebugLog
import profile.suggest.SuggestClickListener as ProfileAddClickListener
import com.google.android.material.appbar.seslSetSuggestView
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import profile.suggest.ProfileSuggestClickListener
import profile.suggest.ProfileSuggestionHelper
import profilesuggestion.ProfileSuggestionData
import suggest.SuggestClickListener
import suggest.SuggestSelectListener
import suggest.SuggestedPhotoPicker

/**
 * Open so that subclasses can override createSuggestModel, setSuggestionAllowed, clearSuggestions
 * and isSuggestionAllowed.
 */
open class SuggestAppBarManager(
    collapsingToolbarLayout: CollapsingToolbarLayout?,
    appBarLayout: AppBarLayout?,
) {
    val collapsingToolbar: CollapsingToolbarLayout? = collapsingToolbarLayout
    val appBarLayout: AppBarLayout? = appBarLayout
    /**
     * While false, each create path hides its own type instead of building one, and
     * setSuggestionAllowed(false) also clears all cards.
     */
    var suggestAllowed = true
    var suggestModel: SuggestAppBarModel? = null
    /**
     * Guards seslSetSuggestView so the model is attached to the toolbar only once;
     * updateSuggestView resets it when the view is detached.
     */
    var suggestViewSet = false
    /**
     * Remembered so that refreshing the suggest view after a card is added keeps the bar hidden if
     * hideSuggestAppbar was called last.
     */
    var appbarHidden = false
    /**
     * Holds only the favorite-photo item; profile and merge items are kept in their holders.
     */
    var suggestItem: SuggestAppBarItemModel<*>? = null
    var listener: ResultListener? = null
    var favoritePhotoHolder: SuggestedPhotoPicker? = null
    var profileHolder: ProfileSuggestionHelper? = null
    var mergeHolder: AppBarItemState? = null
    /**
     * Insertion-ordered, so the firstOrNull in canShowType finds the earliest-added prioritized
     * type. A type is added only when its card is new and is removed by its hide method.
     */
    val activeTypes = LinkedHashSet<AppBarSuggestionType>()
    /**
     * Types listed here are shown one at a time, and a lower index means a higher priority;
     * unlisted types skip the rule. With only PROFILE_CARD listed, canShowType always admits it.
     */
    val priorityList = listOf(AppBarSuggestionType.PROFILE_CARD)

    /**
     * Because this runs from init, an override of createSuggestModel executes before a subclass's
     * own properties are initialized.
     */
    init {
        suggestModel = createSuggestModel()
    }

    open fun createSuggestModel(): SuggestAppBarModel? {
        // Returns null without an app bar layout; every add path then stops right after its allow
        // and priority checks.
        appBarLayout?.let { return SuggestAppBarModel(it.context) }
        return null
    }

    /**
     * Builds or replaces the favorite-photo card. Precondition: data.pdeList is non-null, which
     * addFavoritePhotoSuggestion ensures by rejecting null or empty lists. appBarLayout must also
     * be non-null.
     */
    private fun createFavoritePhotoItem(
        data: FavoritePhotoSuggestionData,
        presenter: ContactListListener
    ) {
        // 展示前校验开关与优先级，不满足时移除已有项
        if (!isSuggestionAllowed()) {
            hideFavoritePhotoSuggestion(force = false)
            return
        }
        if (!canShowType(AppBarSuggestionType.FAVORITE_CONTACT_PHOTO)) {
            hideFavoritePhotoSuggestion(force = false)
            return
        }

        Logger2.log(TAG, "addFavoritePhotoModel ")
        val model = suggestModel ?: return

        //注意：老的移除
        val existingViewIndex = suggestItem?.let {
            model.removeSuggestItemView(it, false)
        } ?: -1

        // A new picker replaces any previous one, so updateFavoritePhotoSuggestion uses the latest
        // item and callback.
        val holder = SuggestedPhotoPicker().also { favoritePhotoHolder = it }
        // Action 0 makes the card's close and button paths call hideFavoritePhotoSuggestion(force
        // = true).
        val callback = SuggestAppBarCallback(this, 0)
        val context = appBarLayout!!.context
        // The logged count is capped at 3: five candidates log 3, two log 2.
        val logValue = data.pdeList!!.size.let { if (it > 3) 3 else it }
        SaLogger.sendDetailLog("401", "5804", "$logValue")

        holder.callback = callback

        // Candidates without a face bitmap are dropped, so this list can be empty even though
        // pdeList is not.
        val faceBitmaps = data.pdeList!!.mapNotNull {
            it.faceBitmap
        }
        // A positive profileCardId picks the picture-only message; zero or negative picks the
        // card-and-picture message.
        val suggestionMessage = if (data.profileCardId > 0) {
            context.resources.getString(
                R.string.suggestion_message_for_profile_picture,
                data.name,
            )
        } else {
            context.resources.getString(
                R.string.suggestion_message_for_profile_card_and_picture,
                data.name,
            )
        }
        val message = suggestionMessage
        val listener = SuggestSelectListener(callback, data, presenter)
        val neutralText = context.resources.getString(R.string.menu_add)
        val button = ButtonModel(
            neutralText,
            SuggestClickListener(
                data,
                holder,
                context,
                presenter,
                callback
            )
        )
        val buttons = listOf(button)

        val style = holder.buttonStyle

        // The face row is used only when media permissions are granted and at least one face
        // exists; otherwise a plain text card is built.
        val item: SuggestAppBarItemModel<out SuggestAppBarItemView> = if (PermissionUtils.hasAllPermissions(
                context,
                PermissionUtils.MEDIA_PERMISSIONS
            ) && faceBitmaps.isNotEmpty()
        ) {
            val builder = SuggestAppBarHorizontalItemModel.Builder(context)
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.profile_card_suggest_app_bar_content, null)
            val faceBitmapViews = listOf<ImageView>(
                contentView.findViewById<ImageView>(R.id.profile_face_1)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_2)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_3)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_4)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_5)!!
            )

            val defaultColor =
                context.resources.getColor(R.color.default_caller_id_bg_color, null)
            // At most five faces are shown, one per ImageView; when there are fewer faces, the
            // extra views are left untouched.
            faceBitmaps.take(faceBitmapViews.size)
                .zip(faceBitmapViews)
                .forEachIndexed { index, pair ->
                    val (bitmap, view) = pair
                    view.setImageDrawable(
                        BitmapDrawable(
                            context.resources,
                            ContactPhotoUtils.toCircleBitmap(
                                bitmap,
                                defaultColor,
                                2
                            )
                        )
                    )
                    // Earlier faces get higher elevation so they draw on top: with five views,
                    // index 0 gets 5 and index 4 gets 1.
                    view.elevation = (faceBitmapViews.size - index).toFloat()
                    view.visibility = View.VISIBLE
                }
            builder.contentView = contentView
            builder.title = message
            builder.titleMaxLine = 0
            builder.viewModel = listener
            builder.buttonModels = buttons
            style?.let { snack ->
                builder.buttonStyle = snack
            }
            builder.titleMaxLine = 4
            // Assembled from the builder's fields; when the holder supplies no button style, a
            // default pair of collapsing-toolbar button styles is used.
            SuggestAppBarHorizontalItemModel<SuggestAppBarHorizontalItemView>(
                SuggestAppBarHorizontalItemView::class,
                context,
                builder.title,
                builder.titleMaxLine,
                builder.contentView,
                builder.viewModel,
                ButtonListModel(
                    builder.buttonStyle ?: ButtonStyle(
                        R.style.Basic_CollapsingToolbar_Button_Light,
                        R.style.Basic_CollapsingToolbar_Button
                    ),
                    builder.buttonModels
                )
            )
        } else {
            val builder = SuggestAppBarItemModel.Builder(context)
            builder.title = message
            builder.titleMaxLine = 0
            builder.closeClickListener = listener
            builder.buttonModels = buttons
            style?.let { snack ->
                builder.buttonStyle = snack
            }
            builder.build()
        }
        // Stored on the holder so that updateFavoritePhotoSuggestion can refresh this exact item.
        holder.itemModel = item


        suggestItem = item
        //移除再一块添加
        model.addDataModel(item, existingViewIndex)
        // Only a brand-new card adds the type; a replacement keeps its existing entry and its
        // position in activeTypes.
        if (existingViewIndex == -1) {
            //新增
            activeTypes.add(AppBarSuggestionType.FAVORITE_CONTACT_PHOTO)
        }
        // Runs after activeTypes is updated, because showSuggestAppbar does nothing while
        // activeTypes is empty.
        collapsingToolbar?.let { updateSuggestView(it, model) }
        notifySuggestionChanged()
    }

    /**
     * Builds or replaces the profile card. An existing helper that still has an item is reused, so
     * its last logged key carries over.
     */
    private fun cretePorfileSuggestItem(
        presenter: ContactListListener,
        data: ProfileSuggestionData
    ) {
        // 展示前校验开关与优先级，不满足时移除已有项
        if (!isSuggestionAllowed()) {
            hideProfileSuggestion(force = false)
            return
        }
        if (!canShowType(AppBarSuggestionType.PROFILE_CARD)) {
            hideProfileSuggestion(force = false)
            return
        }
        val model = suggestModel ?: return
        //移除老的
        val (holder, existingViewIndex) = profileHolder?.let { state ->
            state.suggestionItem?.let { item ->
                state to model.removeSuggestItemView(item, false)
            }
        } ?: (ProfileSuggestionHelper().also { profileHolder = it } to -1)

        // Action 1 sends forced dismissal to hideProfileSuggestion.
        val callback = SuggestAppBarCallback(this, 1)
        val context = appBarLayout!!.context

        //textbutton style
        val buttonStyle = holder.buttonStyle

        //点击区域
        holder.listener = callback

        val faceBitmaps = ProfileSuggestionHelper.getSuggestionItems(data)

        //是否显示引导图
        val hasFaces = faceBitmaps.isNotEmpty()

        //主要引导文本
        val (instruction, logType) = if (!data.hasProfilePicture && !data.hasProfileCardData) {
            context.getString(R.string.profile_picture_card_suggest_tip_text) to "a"
        } else if (!data.hasProfilePicture) {
            context.getString(R.string.profile_picture_suggest_tip_text) to "c"

        } else {
            context.getString(R.string.profile_card_suggest_tip_text) to "b"
        }
        // holder.title keeps the last logged key, so a refresh in the same state sends no
        // duplicate log. With faces, the face count is logged instead of the key.
        if (holder.title != logType) {
            holder.title = logType
            if (hasFaces) {
                SaLogger.sendDetailLog("401", "4060", "${faceBitmaps.size}")
            } else {
                SaLogger.sendDetailLog("401", "4046", logType)
            }
        }

        val listener = ProfileSuggestClickListener(holder, hasFaces, presenter, callback)
        val neutralText = context.resources.getString(R.string.menu_add)

        val button = ButtonModel(
            neutralText, ProfileAddClickListener(holder, hasFaces, logType, data, context, presenter, callback)
        )
        val buttons = listOf(button)

        // Both branches build the same plain item type; the faces branch also sets the inflated
        // face row as the content view.
        val item = if (hasFaces) {
            val builder = SuggestAppBarItemModel.Builder(context)
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.profile_card_suggest_app_bar_content, null)
            val faceBitmapViews = listOf<ImageView>(
                contentView.findViewById<ImageView>(R.id.profile_face_1)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_2)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_3)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_4)!!,
                contentView.findViewById<ImageView>(R.id.profile_face_5)!!
            )

            val defaultColor =
                context.resources.getColor(R.color.default_caller_id_bg_color, null)
            // Same capping and stacking as the favorite card: at most five faces, with earlier
            // ones raised higher.
            faceBitmaps.take(faceBitmapViews.size)
                .zip(faceBitmapViews)
                .forEachIndexed { index, pair ->
                    val (bitmap, view) = pair
                    view.setImageDrawable(
                        BitmapDrawable(
                            context.resources,
                            ContactPhotoUtils.toCircleBitmap(
                                bitmap,
                                defaultColor,
                                2
                            )
                        )
                    )
                    view.elevation =
                        (faceBitmapViews.size - index).toFloat()
                    view.visibility = View.VISIBLE
                }
            builder.contentView = contentView
            builder.title = instruction
            builder.titleMaxLine = 0
            builder.closeClickListener = listener
            builder.buttonModels = buttons
            buttonStyle?.let { snack ->
                builder.buttonStyle = snack
            }
            builder.build()


        } else {
            val builder = SuggestAppBarItemModel.Builder(context)
            builder.title = instruction
            builder.titleMaxLine = 0
            builder.closeClickListener = listener
            builder.buttonModels = buttons
            buttonStyle?.let { snack ->
                builder.buttonStyle = snack
            }
            builder.build()
        }
        // Kept on the helper so that hideProfileSuggestion and updateProfileSuggestion can find
        // the item later.
        holder.suggestionItem = item
        model.addDataModel(item, existingViewIndex)
        if (existingViewIndex == -1) {
            activeTypes.add(AppBarSuggestionType.PROFILE_CARD)
        }
        collapsingToolbar?.let { updateSuggestView(it, model) }
        notifySuggestionChanged()
    }

    /**
     * Builds or replaces the merge card for a count of selected duplicate contacts; flag is passed
     * through to both merge listeners.
     */
    fun createMergeItem(
        presenter: ContactListListener,
        selectedIdCount: Int,
        flag: Int
    ) {
        // 展示前校验开关与优先级，不满足时移除已有项
        if (!isSuggestionAllowed()) {
            hideMergeSuggestion(force = false)
            return
        }
        if (!canShowType(AppBarSuggestionType.MERGE)) {
            hideMergeSuggestion(force = false)
            return
        }

        val model = suggestModel ?: return

        //已有数目相同则跳过
        val existing = mergeHolder
        val tabCount = selectedIdCount
        // An unchanged count leaves the current card alone: a count of 3 arriving while
        // selectedTab is 3 returns without rebuilding or notifying.
        if (existing != null && tabCount == existing.selectedTab) {
            return
        }


        //需要重新加
        val (holder, existingViewIndex) = existing?.let { state ->
            state.suggestItem?.let { item ->
                state to model.removeSuggestItemView(item, false)
            }
        } ?: (AppBarItemState().also { mergeHolder = it } to -1)

        val callback = SuggestAppBarCallback(this, 2)
        val context = appBarLayout!!.context

        //数目变化时记录
        val tabIndex = tabCount
        // Since equal counts returned above, a reused holder always logs here; a new state logs
        // unless its default selectedTab already equals the count.
        if (holder.selectedTab != tabIndex) {
            SaLogger.sendDetailLog("401", "9009", tabCount.toString())
            holder.selectedTab = tabIndex
        }

        //更新文本
        val message = context.getResources().getQuantityString(R.plurals.merge_contact_tip_text, tabCount, tabCount)

        item@ run {
            val builder = SuggestAppBarItemModel.Builder(context)
            builder.title = message
            builder.titleMaxLine = 0
            // The close path gets the presenter, the flag and the action-2 callback, which
            // force-hides the merge card.
            builder.closeClickListener = MergeSuggestListener(presenter, flag, callback)
            val buttons = listOf(
                ButtonModel(
                    context.getResources().getString(R.string.duplicated_contact_merge),
                    MergeButtonClickListener(presenter, flag)
                )
            )
            val style = holder.buttonStyle
            builder.buttonModels = buttons
            style?.let { s -> builder.buttonStyle = s }
            val item = builder.build()
            holder.suggestItem = item
            // Added back using the value from removeSuggestItemView, or as new with -1.
            model.addDataModel(item, existingViewIndex)
        }

        if (existingViewIndex == -1) {
            activeTypes.add(AppBarSuggestionType.MERGE)
        }
        collapsingToolbar?.let { updateSuggestView(it, model) }
        notifySuggestionChanged()
    }

    fun addFavoritePhotoSuggestion(
        data: FavoritePhotoSuggestionData,
        presenter: ContactListListener
    ) {
        //需要照片，没有就不展示了
        if (data.pdeList.isNullOrEmpty()) {
            // An empty or missing list also removes any favorite card already shown.
            hideFavoritePhotoSuggestion(force = false)
            return
        }
        createFavoritePhotoItem(data, presenter)
    }

    fun addMergeSuggestion(
        presenter: ContactListListener,
        selectedIdCount: Int,
        flag: Int
    ) {
        // Has no checks of its own; createMergeItem applies the allowed, priority and
        // unchanged-count rules.
        createMergeItem(presenter, selectedIdCount, flag)
    }

    fun addProfileSuggestion(
        presenter: ContactListListener,
        profileSuggestionData: ProfileSuggestionData
    ) {
        // Has no checks of its own; the profile builder applies the allowed and priority rules.
        cretePorfileSuggestItem(presenter, profileSuggestionData)
    }

    // 同一时间只展示优先级列表中的一种，优先级更高时移除当前已展示的
    fun canShowType(type: AppBarSuggestionType): Boolean {
        val priorityList = priorityList
        if (priorityList.contains(type)) {
            val current = activeTypes.firstOrNull { priorityList.contains(it) }
            if (current == type) {
                return true
            }
            var isNewHigherPriority = true
            // The new type loses when its index is at or after the current one's; an equal index
            // cannot reach here because current == type returned above.
            if (current != null && priorityList.indexOf(type) >= priorityList.indexOf(current)) {
                isNewHigherPriority = false
            }
            Logger2.log(
                TAG,
                "checkPriorityFor1AtATime currentSuggestionType:$current type;$type isNewHigherPriority:" +
                    "$isNewHigherPriority priorityList:$priorityList"
            )
            if (isNewHigherPriority) {
                // A winning type first removes the current one; with current null,
                // hideSuggestionOfType does nothing.
                hideSuggestionOfType(current)
            }
            return isNewHigherPriority
        }
        Logger2.log(TAG, "checkPriorityAndRemoveExisting lastly allow type:$type")
        return true
    }

    /**
     * Disallowing clears every card at once. Allowing again restores nothing and only lets later
     * add calls build cards.
     */
    open fun setSuggestionAllowed(isAllowed: Boolean) {
        suggestAllowed = isAllowed
        DebugLog.logWithFlag("header changed isNotAllowed:", TAG, !isAllowed)
        if (!isAllowed) {
            clearSuggestions()
        }
    }

    /**
     * With a model, attaches it once and reapplies the remembered hidden state. With null,
     * detaches the view, clears the flag and replaces suggestModel with a newly created one, so a
     * later add attaches again.
     */
    fun updateSuggestView(
        layoutParent: CollapsingToolbarLayout,
        model: SuggestAppBarModel?
    ) {
        if (model != null) {
            if (!suggestViewSet) {
                layoutParent.seslSetSuggestView(model)
                suggestViewSet = true
                DebugLog.logWithFlag("seslSetSuggestView isAppbarHidden:", TAG, appbarHidden)
            }
            if (appbarHidden) {
                hideSuggestAppbar()
            } else {
                showSuggestAppbar()
            }

        } else {
            layoutParent.seslSetSuggestView(null)
            suggestViewSet = false
            suggestModel = createSuggestModel()
            Logger2.log(TAG, "seslSetSuggestView null")
        }
    }

    fun showSuggestAppbar() {
        Logger2.log(TAG, "showSuggestAppbar")
        appbarHidden = false

        // appbarHidden is cleared even when nothing is active, so a later add shows the bar.
        if (activeTypes.isEmpty()) return
        val i = appBarLayout
        if (i != null) {
            i.findViewById<View?>(R.id.suggest_app_bar)?.visibility = View.VISIBLE
        }
        if (i != null) {
            // The title layout is made invisible rather than gone, so it keeps its layout space
            // while the suggestion is shown.
            i.findViewById<View?>(R.id.collapsing_appbar_title_layout_parent)?.visibility = View.INVISIBLE
        }
    }

    open fun clearSuggestions() {
        collapsingToolbar?.let { updateSuggestView(it, null) }
        // The set is copied first because each hide call removes its type from activeTypes while
        // the loop runs.
        activeTypes.toTypedArray().forEach { type ->
            hideSuggestionOfType(type)
        }
    }

    open fun isSuggestionAllowed(): Boolean {
        return suggestAllowed
    }

    fun notifySuggestionChanged() {
        Logger2.log(TAG, "notifySuggestionChanged currentSuggestions:$activeTypes" + " size:" + suggestModel?.getItemCount())
        // Passes the live activeTypes set itself, so the listener sees later changes to it.
        listener?.onChanged(activeTypes)
    }

    fun hideSuggestAppbar() {
        Logger2.log(TAG, "hideSuggestAppbar")
        appbarHidden = true

        val i = appBarLayout
        if (i != null) {
            i.findViewById<View?>(R.id.suggest_app_bar)?.let {
                // Only a visible suggest bar is switched to invisible; other visibility states are
                // left as they are.
                if (it.visibility == View.VISIBLE) {
                    it.visibility = View.INVISIBLE
                }
            }
        }
        if (i != null) {
            i.findViewById<View?>(R.id.suggest_app_bar)?.let {
                // The title layout is restored only when the suggest bar view exists and is not
                // visible after the step above.
                if (it.visibility != View.VISIBLE) {
                    i.findViewById<View?>(R.id.collapsing_appbar_title_layout_parent)?.visibility = View.VISIBLE
                }
            }
        }
    }

    // 通用的suggest 执行,删除
    fun hideSuggestionOfType(type: AppBarSuggestionType?) {
        // Null and unlisted values do nothing, which canShowType relies on when no prioritized
        // type is active.
        when (type) {
            AppBarSuggestionType.PROFILE_CARD -> hideProfileSuggestion(force = false)
            AppBarSuggestionType.FAVORITE_CONTACT_PHOTO -> hideFavoritePhotoSuggestion(force = false)
            AppBarSuggestionType.MERGE -> hideMergeSuggestion(force = false)
            else -> Unit
        }
    }

    fun hideFavoritePhotoSuggestion(force: Boolean) {
        // Needs both a model and a favorite item. The type is dropped from activeTypes before the
        // listener is notified, and the fields are cleared after that.
        if (suggestModel == null) return
        val model = suggestItem ?: return
        removeSuggestItem(model, force)
        activeTypes.remove(AppBarSuggestionType.FAVORITE_CONTACT_PHOTO)
        notifySuggestionChanged()
        suggestItem = null
        favoritePhotoHolder = null
    }

    fun hideProfileSuggestion(force: Boolean) {
        val item = profileHolder ?: return
        // A helper without an item still clears the type and the helper, because removeSuggestItem
        // ignores null.
        removeSuggestItem(item.suggestionItem, force)
        activeTypes.remove(AppBarSuggestionType.PROFILE_CARD)
        notifySuggestionChanged()
        profileHolder = null
    }

    fun hideMergeSuggestion(force: Boolean) {
        val item = mergeHolder ?: return
        // Same order as the profile path: remove the item, drop MERGE, notify, then forget the
        // state so that the next merge call builds a new card.
        removeSuggestItem(item.suggestItem, force)
        activeTypes.remove(AppBarSuggestionType.MERGE)
        notifySuggestionChanged()
        mergeHolder = null
    }

    fun removeSuggestItem(
        data: AppBarModel<*>?,
        force: Boolean
    ) {
        if (data == null) {
            return
        }
        Logger2.log(TAG, "removeSuggestItemView " + suggestModel?.getItemCount())
        val model = suggestModel ?: return
        // With more than one item, only this one is removed. The last item is removed by detaching
        // the whole suggest view, which also recreates suggestModel.
        if (model.getItemCount() > 1) {
            model.removeSuggestItemView(data, force)
        } else {
            collapsingToolbar?.let { updateSuggestView(it, null) }
        }
    }

    /**
     * Does nothing unless a profile card exists with both an item and a listener; those are handed
     * to showPhotoSelection.
     */
    fun updateProfileSuggestion(presenter: ContactListListener, profileSuggestionData: ProfileSuggestionData) {
        val holder = profileHolder ?: return
        val context = appBarLayout!!.context
        holder.suggestionItem?.let { item ->
            holder.listener?.let { listener ->
                holder.showPhotoSelection(context, profileSuggestionData, presenter, listener, item)
            }
        }
    }

    /**
     * Needs a live favorite card, and passes its stored item and callback to pickSuggestedPhoto.
     */
    fun updateFavoritePhotoSuggestion(data: FavoritePhotoSuggestionData, presenter: ContactListListener) {
        val holder = favoritePhotoHolder ?: return
        val context = appBarLayout!!.context
        holder.itemModel?.let { item ->
            holder.callback?.let { callbackHander ->
                SuggestedPhotoPicker.pickSuggestedPhoto(context, data, presenter, callbackHander, item)
            }
        }
    }

    companion object {
        private const val TAG = "SuggestAppBarManager"
    }
}

/** The model's item count, as the Java-style getter its callers here use. */
private fun SuggestAppBarModel.getItemCount(): Int = itemCount
