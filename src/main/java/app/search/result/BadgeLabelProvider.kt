/*
 * Returns one of three string resources from the owner's context, chosen by kind; any unlisted
 * kind gets the last one.
 */
package app.search.result

class BadgeLabelProvider(val owner : RatingSummaryView, val kind : Int) : Function0<String> {
   override fun invoke(): String = when (kind) {
      0 -> owner.getContext().getString(2131952870)
      1 -> owner.getContext().getString(2131952871)
      else -> owner.getContext().getString(2131952867)
   }
}
