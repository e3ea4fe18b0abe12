package contactdetail

// Side file of contactdetail/DetailMenuController.kt and contactdetail/RingtoneVibrationController.kt
// (never built): the menu's game entries, slots 28 (direct chat), 29 (guild chat), 30 (invite to
// guild) and 31 (add to friend), which no built menu generator appends
// (app.carddata.ContactDetailMenuDataGenerator fills neither slot), so their items are never added
// and their ids never reach onMenuItemClicked; and RingtoneVibrationController.onPickerResult,
// which only the chat branches call. Kept unchanged: the branches of onMenuItemClicked's chain,
// then the member.

/*
        } else if (itemId == R.id.menu_direct_chat) {
            val contactDetailMenuData = menuItems.get(28)
            if (contactDetailMenuData != null) {
                SaLogger.sendDetailLog(saLogManager.logFeature!!, "1602", contactDetailMenuData.gameId.toString())
                listener.onPickerResult(contactDetailMenuData.intent, false)
                return true
            }
        } else if (itemId == R.id.menu_guild_chat) {
            val contactDetailMenuData = menuItems.get(29)
            if (contactDetailMenuData != null) {
                SaLogger.sendDetailLog(saLogManager.logFeature!!, "1603", contactDetailMenuData.gameId.toString())
                listener.onPickerResult(contactDetailMenuData.intent, true)
                return true
            }
        } else if (itemId == R.id.menu_add_to_friend) {
            val contactDetailMenuData = menuItems.get(31)
            // A missing slot 31 does not stop the action. The event is logged with game id 0.
            SaLogger.sendDetailLog(saLogManager.logFeature!!, "1605", (contactDetailMenuData?.gameId ?: 0L).toString())
            val contactBinder = listener.contactBinder
            Logger2.debug("ContactDetailPresenter", "addToFriend")
            val gameItems = contactBinder.mimeDataMap.get("vnd.android.cursor.item/game_info") as List<*>?
            if (gameItems != null && !gameItems.isEmpty()) {
                val gameInfo = gameItems[0] as GameInfoDataItem
                // Adding a friend needs a non-empty did. Only the first game_info item is used.
                if (gameInfo.getDid().length > 0) {
                    val disposables = contactBinder.compositeDisposable
                    val gameRepository = contactBinder.gameModel.gameRepository
                    val gameId = gameInfo.getGameId()
                    val playerId = gameInfo.getPlayerId()
                    val did = gameInfo.getDid()
                    val request = GameRequestCallable(gameRepository, gameId, playerId, did, 0)
                    val resultMapper = ResultMapper(11)
                    val apiCall = GameApiCall(gameRepository, request, "addContactFriend", resultMapper)
                    val single = SingleSourceObservable(0, apiCall)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    val successConsumer = ConsumerDispatcher(16, GameActionCallback(contactBinder, gameInfo, 0))
                    val errorConsumer = ConsumerDispatcher(17, GameActionCallback(contactBinder, gameInfo, 1))
                    val observer = CallbackObserver(6, successConsumer, errorConsumer)
                    single.subscribe(observer)
                    disposables.add(observer)
                    return true
                }
            }
        } else if (itemId == R.id.menu_invite_to_guild) {
            val contactDetailMenuData = menuItems.get(30)
            // A missing slot 30 does not stop the action. The event is logged with game id 0.
            SaLogger.sendDetailLog(saLogManager.logFeature!!, "1604", (contactDetailMenuData?.gameId ?: 0L).toString())
            val contactBinder = listener.contactBinder
            Logger2.debug("ContactDetailPresenter", "inviteToGuild")
            val gameItems = contactBinder.mimeDataMap.get("vnd.android.cursor.item/game_info") as List<*>?
            if (gameItems != null && !gameItems.isEmpty()) {
                // Only the first game_info item is used, and the did is not checked here. This
                // branch has no return of its own and reports handled at the end.
                val gameInfo = gameItems[0] as GameInfoDataItem
                val disposables = contactBinder.compositeDisposable
                val gameRepository = contactBinder.gameModel.gameRepository
                val gameId = gameInfo.getGameId()
                val playerId = gameInfo.getPlayerId()
                val did = gameInfo.getDid()
                val guildInfoRequest = GuildInfoCallable(gameRepository, gameId, playerId, 1)
                val resultMapper = ResultMapper(12)
                val guildInfoCall = GameApiCall(gameRepository, guildInfoRequest, "fetchGuildInfo", resultMapper)
                val guildInfo = SingleSourceObservable(0, guildInfoCall)
                val inviteRequest = GameRequestCallable(gameRepository, gameId, playerId, did, 2)
                val inviteAction = ImsActionConsumer(22, inviteRequest)
                // Fetches the guild info first, then sends the invite.
                val single = CompoundTask(guildInfo, inviteAction) // kind 0: SingleFlatMap(source, mapper)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                val successConsumer = ConsumerDispatcher(21, GameActionCallback(contactBinder, gameInfo, 2))
                val errorConsumer = ConsumerAdapter(1, GameActionCallback(contactBinder, gameInfo, 3))
                val observer = CallbackObserver(6, successConsumer, errorConsumer)
                single.subscribe(observer)
                disposables.add(observer)
            }

*/

/*
    /**
     * Forwards any result intent, then reports the outcome for the first game info item: 4003 when
     * positive, 4004 otherwise. Nothing is reported without a game info item.
     */
    fun onPickerResult(intent: Intent?, positive: Boolean) {
        if (intent != null) {
            (fragment as ContactDetailFragment).launchIntent(intent)
        }
        val hasIntent = intent != null
        val binder = contactBinder
        val list = binder.mimeDataMap.get("vnd.android.cursor.item/game_info") as List<*>?
        val item: DetailItem? = if (list != null) {
            // Only the first item of the game info list is considered.
            ListUtils.firstOrNull(list) as DetailItem?
        } else {
            null
        }
        val gameInfo = item as? GameInfoItem ?: return
        binder.sendGameInfoEvent(if (positive) 4003L else 4004L, gameInfo, hasIntent)
    }
*/
