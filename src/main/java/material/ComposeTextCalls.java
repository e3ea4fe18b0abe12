package material;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnit;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import kotlin.jvm.functions.Function1;

/**
 * The settings preview's call of Compose's BasicText in the form the Compose compiler gives it (the
 * composer, the changed bits and the default bits after the source arguments), as
 * app.widget.recent2.GlanceCalls does for the Glance widget: Kotlin without the Compose plugin sees a
 * library composable only by its source signature. BasicText takes an inline TextOverflow, so its JVM
 * name carries a suffix that Java cannot name; it is looked up once.
 */
public final class ComposeTextCalls {
    private static final MethodHandle BASIC_TEXT = find(BasicTextKt.class, "BasicText-VhcvRP8",
            MethodType.methodType(void.class, String.class, Modifier.class, TextStyle.class,
                    Function1.class, int.class, boolean.class, int.class, int.class,
                    ColorProducer.class, Composer.class, int.class, int.class));
    private static final MethodHandle TEXT_UNIT_BOX = find(TextUnit.class, "box-impl",
            MethodType.methodType(TextUnit.class, long.class));

    private ComposeTextCalls() {
    }

    private static MethodHandle find(Class<?> owner, String name, MethodType type) {
        try {
            return MethodHandles.publicLookup().findStatic(owner, name, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + "." + name, e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new IllegalStateException(t);
    }

    /**
     * BasicText(text, modifier, style, onTextLayout, overflow, softWrap, maxLines, minLines), every
     * argument given (no default bits), the colour carried by the style.
     */
    public static void basicText(String text, Modifier modifier, TextStyle style,
            Function1<?, ?> onTextLayout, int overflow, boolean softWrap, int maxLines,
            int minLines, Composer composer, int changed) {
        try {
            BASIC_TEXT.invoke(text, modifier, style, (Function1) onTextLayout, overflow, softWrap,
                    maxLines, minLines, (ColorProducer) null, composer, changed, 0);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** The TextUnit whose packed value is [packedValue]. */
    public static TextUnit textUnit(long packedValue) {
        try {
            return (TextUnit) TEXT_UNIT_BOX.invoke(packedValue);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
