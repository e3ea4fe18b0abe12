/*
 * Maps one value to a result chosen by the index fixed at construction, as a one-argument
 * function. An error is sent to the app's error stream. A string goes to one of ParameterFactory's
 * factories, a file becomes a holder of its path, and anything else is treated as a date-time
 * range scope.
 */
package app.calllog3
import android.database.Cursor
import android.view.View
import android.widget.Button
import com.samsung.android.sdk.routines.v3.data.parameter.ParameterFactory
import com.samsung.android.sdk.routines.v3.template.ConfigTemplateScope
import com.samsung.android.sdk.routines.v3.template.DateTimeRangeScope
import com.samsung.android.stella.sdk.StellaApiException
import com.samsung.android.stella.sdk.StellaJsonParser
import app.filter.GameCharacterInfo
import app.calllog4.RecordData
import app.error2.ExceptionWrapper
import app.Logger2
import app.SaLogger
import contact.DeleteContactsContext
import holder.FragmentHolder
import app.text.DebugLog
import logging.LogFormatter
import reactive.ErrorStreams
import java.io.File

// Kinds of app.calllog3.ResultMapper that nothing here constructs (10, 14-18 and the else branch); moved unchanged, out of the build.
internal class ResultMapperUnconstructedKinds(private val index: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (index) {
            10 -> {
                // Index 10 expects a Throwable: a StellaApiException with code 1000100 is logged
                // and wrapped with a fixed message before it is emitted, and any other error is
                // emitted as it is.
                val e = value as Throwable
                if (e is StellaApiException && e.code == 1000100) {
                    Logger2.error(
                        "MiviLorModel",
                        "game character has been deleted"
                    );
                    ErrorStreams.error(ExceptionWrapper("game character has been deleted", e));
                } else {
                    ErrorStreams.error(e);
                }
            }

            14 -> ParameterFactory.a(value as String)
            15 -> ParameterFactory.b(value as String)
            16 -> ParameterFactory.c(value as String)
            17 -> ParameterFactory.d(value as String)
            18 -> {
                // canonicalFile resolves the path first and can throw IOException.
                FragmentHolder((value as File).canonicalFile.absolutePath);
            }

            else -> ConfigTemplateScope.a(value as DateTimeRangeScope)
        }
    }
}
