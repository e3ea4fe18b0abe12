/*
 * A Callable whose call() does one of two jobs, chosen by caseIndex, and returns a SingleSubject
 * either way. Case 0 queries the profile-card provider. It emits the first row as a
 * PhotoUpdateRequest, an empty request when there is no row or no cursor, or a
 * ContactListException on failure. Any other index connects a session. It first tries to reuse the
 * oldest pending SessionHolder. Otherwise it builds a ServiceSession tied to a BindManager shared
 * per app id and checks that the agent is available. It then either posts an error to the
 * session's handler, or registers a package receiver, arms a timeout and binds services. In that
 * bind path the subject goes to a SessionCallback and is returned still unresolved, so its result
 * can arrive later.
 */
package app.contacts.datasource

import app.callback.SessionCallback
import app.Logger2
import contacts.error.ContactListException
import app.contract.ProfileCardContract
import app.handler.SessionHandler
import app.Logger2 as SessionLog
import social.sync.PhotoUpdateRequest
import io.reactivex.rxjava3.subjects.SingleSubject
import app.receiver.PackageChangeReceiver
import app.calllog.util.AppUtils as SesUtils
import app.service4.BindManager
import app.service4.ServiceSession
import app.status.ConnectionStatus
import app.util.ContextUtils
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class SessionConnector(private val dataSource: MobileServiceDataSource, private val caseIndex: Int) :
    Callable<Any?> {
    override fun call(): Any? {
        when (caseIndex) {
            // Loads the own profile card from the provider
            0 -> {
                val cardResult = SingleSubject.create<Any>()
                val uri = ProfileCardContract.BASE_URI.buildUpon().appendPath("rMnFaz1GB6").build()
                try {
                    // use() closes the cursor. Each branch inside ends in onSuccess, which returns
                    // Unit, so the result is null only when query() itself returned null.
                    val closed: Unit? = dataSource.resolver.query(uri, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            cardResult.onSuccess(MobileServiceDataSource.readProfileCard(cursor))
                        } else {
                            cardResult.onSuccess(PhotoUpdateRequest())
                        }
                    }
                    if (closed == null) {
                        // A provider that yields no cursor at all is reported as an empty card
                        // rather than as an error.
                        cardResult.onSuccess(PhotoUpdateRequest())
                    }
                    return cardResult
                } catch (e: Throwable) {
                    Logger2.error("MobileServiceDataSource", "Cannot get my profile card from the provider: $e")
                    cardResult.onError(ContactListException("Cannot get my profile card from the provider: $e"))
                    // Any failure, including one from readProfileCard on a missing required
                    // column, goes out through the subject; call() does not throw it.
                    return cardResult
                }
            }
            // Reuses a pending session or builds and connects a new one
            else -> {
                Logger2.info("MobileServiceDataSource", "connect")
                val sessionResult = SingleSubject.create<Any>()
                val sessions = MobileServiceDataSource.pendingSessions
                synchronized(sessions) {
                    if (sessions.size > 0) {
                        val reused = sessions[0]
                        // The count is raised under the list's lock, so concurrent reuses are all
                        // counted; reusing a holder whose count is 0 makes it 1.
                        reused.refCount++
                        sessionResult.onSuccess(reused)
                        Logger2.info("MobileServiceDataSource", "reuse session: $reused, ${reused.refCount}")
                        return sessionResult
                    }
                }

                // The lock is released before building, so two calls that both found the list
                // empty each build and connect their own session.
                Logger2.info("MobileServiceDataSource", "connect after")
                val holder = SessionHolder()
                val context = dataSource.context
                val callback = SessionCallback(sessionResult, holder, dataSource, 7)
                val services = HashSet<String>()
                services.clear()
                services.add("AuthService")
                val appId: String?
                if (context != null) {
                    if (ContextUtils.isAccountSupported(context) && SesUtils.isSeMobileServiceInstalled(context) &&
                        SesUtils.isSeMobileServiceEnabled(context)
                    ) {
                        services.add("SocialService")
                    }
                    // The app id comes from the first meta-data key, then the second. With no
                    // context, or neither key present, it is null.
                    appId = ContextUtils.getMetaDataString(context, context.packageName, "com.samsung.android.mobileservice.AppId")
                        ?: ContextUtils.getMetaDataString(context, context.packageName, "account_app_id")
                } else {
                    appId = null
                }
                // The set collapses duplicates, so with a context it always ends up as
                // AuthService, ProfileService, SocialService and PlaceService, whatever the check
                // above decided.
                services.add("ProfileService")
                services.add("SocialService")
                services.add("PlaceService")

                var session: ServiceSession? = null
                if (context == null) {
                    SessionLog.debug("SeMobileServiceSessionFactory", "context is null")
                } else {
                    val built = ServiceSession()
                    val serviceSet = HashSet<String>()
                    built.services = serviceSet
                    built.packageReceiver = null
                    built.pendingRequest = null
                    // This main-looper handler later receives message 100, the connect timeout,
                    // and message 2, which carries the error code.
                    built.handler = SessionHandler(built, Looper.getMainLooper(), 9)
                    val applicationContext = context.applicationContext
                    built.context = applicationContext
                    built.callback = callback
                    serviceSet.addAll(services)
                    built.appId = appId
                    // These flags are captured at build time. sesInstalled and sesEnabled are read
                    // again at connect time below, but accountSupported is not.
                    built.accountSupported = ContextUtils.isAccountSupported(applicationContext)
                    built.sesInstalled = SesUtils.isSeMobileServiceInstalled(applicationContext)
                    val sesEnabled = SesUtils.isSeMobileServiceEnabled(applicationContext)
                    built.sesEnabled = sesEnabled
                    val accountSupported = built.accountSupported
                    val sesInstalled = built.sesInstalled
                    val manager: BindManager
                    // One bind manager is shared per app id
                    synchronized(BindManager::class.java) {
                        val instances = BindManager.instances
                        var existing = instances.get("" + appId)
                        if (existing == null) {
                            existing = BindManager(appId, accountSupported, sesInstalled, sesEnabled)
                            instances.put("" + appId, existing)
                        }
                        manager = existing
                    }
                    built.manager = manager
                    // Each built session gets its own cached thread pool.
                    built.executor = Executors.newCachedThreadPool()
                    SessionLog.debug("SeMobileServiceSessionFactory", "build " + services.toString())
                    session = built
                }

                Logger2.info("MobileServiceDataSource", "request connect(): $holder")
                // The holder gets the session even when it is null, just before that case is
                // reported as an error.
                holder.session = session
                val active = session ?: run {
                    sessionResult.onError(ContactListException("Cannot connect the session: context is null"))
                    return sessionResult
                }
                SessionLog.info("SeMobileServiceSession", "connect " + SessionLog.d(active))
                val appContext = active.context
                active.sesInstalled = SesUtils.isSeMobileServiceInstalled(appContext)
                active.sesEnabled = SesUtils.isSeMobileServiceEnabled(appContext)
                SessionLog.debug(
                    "SeMobileServiceSession",
                    "SESInstalled:" + active.sesInstalled + ", SESEnabled:" + active.sesEnabled
                )
                // 1: agent available, 2: agent missing, 3: agent disabled
                val status: Int
                // Examples: accountSupported true, account supported and the sign-in package found
                // gives 1. accountSupported false with the agent installed but disabled gives 3.
                // accountSupported false and the agent not installed gives 2.
                if (active.accountSupported) {
                    if (ContextUtils.isAccountSupported(appContext)) {
                        val packageManager = appContext.packageManager
                        status = try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, which maps to status 2.
                            packageManager.getPackageInfo("com.osp.app.signin", 1)
                            1
                        } catch (e: PackageManager.NameNotFoundException) {
                            SessionLog.info("SeMobileService", "Samsung Account Agent not installed")
                            2
                        }
                    } else {
                        status = 2
                    }
                } else if (active.sesInstalled) {
                    status = if (!active.sesEnabled) 3 else 1
                } else {
                    status = 2
                }

                if (status != 1) {
                    val errorCode = ConnectionStatus.toErrorCode(status)
                    val handler = active.handler
                    // Any pending timeout is cancelled first, so the error message is the only
                    // outcome posted for this attempt; the error code travels as arg1.
                    handler.removeMessages(100)
                    handler.sendMessage(handler.obtainMessage(2, errorCode, 0))
                    SessionLog.info(
                        "SeMobileServiceSession",
                        "MobileService agent is not installed, errorCode:" + ConnectionStatus.toErrorCode(status) +
                            " : " + SessionLog.d(active)
                    )
                } else {
                    // The receiver is registered at most once per session. It matches add or
                    // change events for exactly the two listed packages.
                    if (active.packageReceiver == null) {
                        SessionLog.debug("SeMobileServiceSession", "registerReceiver")
                        active.packageReceiver = PackageChangeReceiver(9, active)
                        val filter = IntentFilter()
                        filter.addAction("android.intent.action.PACKAGE_ADDED")
                        filter.addAction("android.intent.action.PACKAGE_CHANGED")
                        filter.addDataScheme("package")
                        filter.addDataSchemeSpecificPart("com.samsung.android.mobileservice", 0)
                        filter.addDataSchemeSpecificPart("com.osp.app.signin", 0)
                        active.context.registerReceiver(active.packageReceiver, filter)
                    }
                    // Locks are taken in the order session, then manager; any other code that
                    // nests these locks must use the same order to avoid deadlock.
                    synchronized(active) {
                        SessionLog.info("SeMobileServiceSession", "connectInternal" + SessionLog.d(active))
                        val handler = active.handler
                        handler.removeMessages(100)
                        // Replaces any earlier timeout with one that fires message 100 after 20
                        // seconds unless it is removed first.
                        handler.sendMessageDelayed(handler.obtainMessage(100), 20000L)
                        val manager = active.manager
                        synchronized(manager) {
                            manager.sessions.add(active)
                        }
                        if (active.manager.exchangeInfo == null) {
                            SessionLog.info("SeMobileServiceSession", "needExchangeInfoInit : true on connectInternal")
                            val required = active.requiredServices()
                            // On a first bind, meaning no exchange info yet, binding fewer
                            // services than required fails the session with 3. The subject is
                            // returned without being resolved here.
                            if (active.manager.bindServices(active.context, required, active).size != required.size) {
                                active.fail(3)
                                return sessionResult
                            }
                        }
                        val sessionManager = active.manager
                        val serviceNames = active.services
                        if (serviceNames != null) {
                            for (name in serviceNames) {
                                // The session becomes a client of every named service, so it is
                                // tracked by each one it asked for.
                                sessionManager.getService(name).clients.add(active)
                            }
                        }
                        // A session that is already ready is notified at once; otherwise the full
                        // service set is bound.
                        if (active.isReady()) {
                            active.notifyConnected()
                        } else {
                            active.manager.bindServices(active.context, active.services, active)
                        }
                    }
                }
                return sessionResult
            }
        }
    }
}
