package shortcut

import android.content.Context
import android.content.pm.ShortcutManager
import androidx.lifecycle.b1_2
import com.samsung.android.dialer.R

// Index 0 supplies the ShortcutManager, any other index the "video call not available" text.
public class LazyInitializer(public val holder: b1_2, public val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            // holder.a must already hold a Context when the value is first read, or this cast
            // throws.
            0 -> (holder.a as Context).getSystemService(
                    "shortcut") as ShortcutManager

            else -> (holder.a as Context).getString(
                R.string.video_call_not_available)
        }
    }
}
