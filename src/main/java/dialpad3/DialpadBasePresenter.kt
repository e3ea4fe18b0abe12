/*
 * Keeps the shared injected dependencies on a DialpadImplCommon subclass.
 */
package dialpad3

class DialpadBasePresenter(injectData: DialpadPresenterInjectData) : DialpadImplCommon() {

    val injectData = injectData
}
