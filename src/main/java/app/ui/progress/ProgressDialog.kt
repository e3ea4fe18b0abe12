/*
 * Shows a progress dialog built from a custom layout with a message, a bar, an "n of max" count
 * and a percentage. Callers set max and then call updateProgress repeatedly. Each call updates the
 * bar and count first, then the percentage.
 */
package app.ui.progress
import com.samsung.android.dialer.R

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SeslProgressBar
import app.Logger2
import android.content.Context
import androidx.appcompat.app.AlertDialog

class ProgressDialog(host: Context): AlertDialog(host, 0) {

  val countView: TextView
  val messageView: TextView

  val progressBar: SeslProgressBar
  val percentView: TextView
  /**
   * Must be set before updateProgress for a meaningful count and percentage; zero skips the
   * percent update.
   */
  var max = 0

  init {

    var main = View.inflate(host, R.layout.progress_dialog, null)

    messageView = main.findViewById<TextView>(R.id.message)!!
    progressBar = main.findViewById<SeslProgressBar>(R.id.bar)!!
    percentView = main.findViewById<TextView>(R.id.percent)!!
    countView = main.findViewById<TextView>(R.id.count)!!
    setView(main)
  }

  /**
   * The requested button slot is ignored, so any button becomes the neutral one.
   */
  override fun setButton(whichButton: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
    return super.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener)
  }

  /**
   * The text goes to the custom layout's message view rather than the dialog's own message area.
   */
  override fun setMessage(message: CharSequence?) {
    messageView.setText(message)
  }

  fun updateProgress(progress: Int) {

    progressBar.setProgress(progress)
    countView.setText(String.format(context.getString(R.string.message_summary), progress, max))

    var percent: Int
    try {
      // Integer division truncates: progress 37 with max 120 gives 3700 / 120 = 30. When max is 0
      // the ArithmeticException is logged and the percent text keeps its old value, while the bar
      // and count have already been updated.
      percent = progress * 100 / max

      var pc = context.getString(R.string.message_percent)
      percentView.setText(String.format(pc, percent))
    } catch (e: ArithmeticException) {
      Logger2.error(ProgressDialog::class.java.name, "Divide by zero not allowed")
    }
  }
}
