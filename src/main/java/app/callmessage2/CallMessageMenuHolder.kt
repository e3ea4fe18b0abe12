/*
 * Holds the shared dialpad presenter data for call-message code and adds no behavior to
 * DialpadImplCommon.
 */
package app.callmessage2

import dialpad3.DialpadImplCommon
import dialpad3.DialpadPresenterInjectData

class CallMessageMenuHolder(@JvmField val injectData: DialpadPresenterInjectData) : DialpadImplCommon()
