package app.widget.recent2;

import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.glance.ColorFilter;
import androidx.glance.GlanceModifier;
import androidx.glance.ImageProvider;
import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetKt;
import androidx.glance.appwidget.lazy.LazyListKt;
import androidx.glance.layout.Alignment;
import androidx.glance.layout.BoxKt;
import androidx.glance.layout.ColumnKt;
import androidx.glance.layout.RowKt;
import androidx.glance.layout.SpacerKt;
import androidx.glance.text.FontWeight;
import androidx.glance.text.TextAlign;
import androidx.glance.text.TextKt;
import androidx.glance.text.TextStyle;
import androidx.glance.ImageKt;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The widget's calls of the Glance composables, in the form the Compose compiler gives them: each
 * takes the composer, the changed bits and the default bits after the source arguments. The widget
 * files are written in that compiled form, and Kotlin without the Compose plugin sees a library
 * composable only by its source signature, so they call these, which pass the arguments on to the
 * composables' JVM methods. Row, Column, Image and LazyColumn take inline alignment and content
 * scale values, so their JVM names carry a suffix that Java cannot name; those are looked up once.
 */
public final class GlanceCalls {
    private static final MethodHandle ROW = find(RowKt.class, "Row-lMAjyxE", GlanceModifier.class,
            int.class, int.class, Function3.class, Composer.class, int.class, int.class);
    private static final MethodHandle COLUMN = find(ColumnKt.class, "Column-K4GKKTE",
            GlanceModifier.class, int.class, int.class, Function3.class, Composer.class, int.class,
            int.class);
    private static final MethodHandle IMAGE = find(ImageKt.class, "Image-GCr5PR4",
            ImageProvider.class, String.class, GlanceModifier.class, int.class, ColorFilter.class,
            Composer.class, int.class, int.class);
    private static final MethodHandle LAZY_COLUMN = find(LazyListKt.class, "LazyColumn-EiNPFjs",
            GlanceModifier.class, int.class, Function1.class, Composer.class, int.class, int.class);
    private static final MethodHandle LAZY_COLUMN_OPTIONS = find(LazyListKt.class,
            "LazyColumn-ca5uSD8", Bundle.class, GlanceModifier.class, int.class, Function1.class,
            Composer.class, int.class, int.class);

    private static final MethodHandle FONT_WEIGHT = findBox(FontWeight.class);
    private static final MethodHandle TEXT_ALIGN = findBox(TextAlign.class);

    private GlanceCalls() {
    }

    private static MethodHandle find(Class<?> owner, String name, Class<?>... parameters) {
        try {
            return MethodHandles.publicLookup().findStatic(owner, name,
                    MethodType.methodType(void.class, parameters));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + "." + name, e);
        }
    }

    /** The boxing method of an inline value class over an int (its JVM name has a suffix). */
    private static MethodHandle findBox(Class<?> owner) {
        try {
            return MethodHandles.publicLookup().findStatic(owner, "box-impl",
                    MethodType.methodType(owner, int.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + ".box-impl", e);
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

    /** Box(modifier, contentAlignment, content). */
    @SuppressWarnings("unchecked")
    public static void box(GlanceModifier modifier, Alignment contentAlignment,
            Function2<?, ?, ?> content, Composer composer, int changed, int defaults) {
        BoxKt.Box(modifier, contentAlignment, (Function2) content, composer, changed, defaults);
    }

    /** Row(modifier, horizontalAlignment, verticalAlignment, content). */
    public static void row(GlanceModifier modifier, int horizontalAlignment, int verticalAlignment,
            Function3<?, ?, ?, ?> content, Composer composer, int changed, int defaults) {
        try {
            ROW.invoke(modifier, horizontalAlignment, verticalAlignment, (Function3) content,
                    composer, changed, defaults);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Column(modifier, verticalAlignment, horizontalAlignment, content). */
    public static void column(GlanceModifier modifier, int verticalAlignment,
            int horizontalAlignment, Function3<?, ?, ?, ?> content, Composer composer, int changed,
            int defaults) {
        try {
            COLUMN.invoke(modifier, verticalAlignment, horizontalAlignment, (Function3) content,
                    composer, changed, defaults);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Text(text, modifier, style, maxLines). */
    public static void text(String text, GlanceModifier modifier, TextStyle style, int maxLines,
            Composer composer, int changed, int defaults) {
        TextKt.Text(text, modifier, style, maxLines, composer, changed, defaults);
    }

    /** Image(provider, contentDescription, modifier, contentScale, colorFilter). */
    public static void image(ImageProvider provider, String contentDescription,
            GlanceModifier modifier, int contentScale, ColorFilter colorFilter, Composer composer,
            int changed, int defaults) {
        try {
            IMAGE.invoke(provider, contentDescription, modifier, contentScale, colorFilter, composer,
                    changed, defaults);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Spacer(modifier). */
    public static void spacer(GlanceModifier modifier, Composer composer, int changed,
            int defaults) {
        SpacerKt.Spacer(modifier, composer, changed, defaults);
    }

    /** LazyColumn(modifier, horizontalAlignment, content). */
    public static void lazyColumn(GlanceModifier modifier, int horizontalAlignment,
            Function1<?, ?> content, Composer composer, int changed, int defaults) {
        try {
            LAZY_COLUMN.invoke(modifier, horizontalAlignment, (Function1) content, composer, changed,
                    defaults);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** LazyColumn(activityOptions, modifier, horizontalAlignment, content). */
    public static void lazyColumn(Bundle activityOptions, GlanceModifier modifier,
            int horizontalAlignment, Function1<?, ?> content, Composer composer, int changed,
            int defaults) {
        try {
            LAZY_COLUMN_OPTIONS.invoke(activityOptions, modifier, horizontalAlignment,
                    (Function1) content, composer, changed, defaults);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * provideContent(content), a suspend call: the continuation is the caller's, and the value is
     * COROUTINE_SUSPENDED while the session runs.
     */
    @SuppressWarnings("unchecked")
    public static Object provideContent(GlanceAppWidget widget, Function2<?, ?, ?> content,
            Continuation<?> continuation) {
        return GlanceAppWidgetKt.provideContent(widget, (Function2) content, continuation);
    }

    /**
     * The changed bits a restart block passes when it runs its composable again: the caller's
     * bits with the force bit 1 set, as the Compose compiler writes updateChangedFlags(changed | 1).
     */
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /**
     * A font weight by its value (400 normal, 500 medium, 700 bold); other values, such as the 600
     * the widget texts ask for, are kept as given.
     */
    public static FontWeight fontWeight(int value) {
        try {
            return (FontWeight) FONT_WEIGHT.invoke(value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** A text alignment by its value. */
    public static TextAlign textAlign(int value) {
        try {
            return (TextAlign) TEXT_ALIGN.invoke(value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A key of the widget's Glance state, of any value type: the key's constructor, which Kotlin
     * code outside DataStore can't call (it offers typed factories such as intPreferencesKey).
     */
    public static <T> Preferences.Key<T> preferencesKey(String name) {
        return new Preferences.Key<>(name);
    }
}
