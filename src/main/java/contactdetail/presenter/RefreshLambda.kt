/*
 * A no-argument callback that reloads the presenter's contact; both kinds do the same.
 */
package contactdetail.presenter

import kotlin.jvm.internal.Lambda

class RefreshLambda(val presenter: ContactDetailPresenter, val kind: Int) : Lambda<Unit>(0), () -> Unit
{
    override fun invoke()
    {
        when (this.kind)
        {
            0 -> presenter.loadContact()
            else -> presenter.loadContact()
        }
    }
}
