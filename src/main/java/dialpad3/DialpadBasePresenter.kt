package dialpad3

/**
 * Holds only the injected dialpad dependencies.
 */
class DialpadBasePresenter(injectData: DialpadPresenterInjectData) : com.bumptech.glide.d_2(0) {

    val injectData = injectData
}
