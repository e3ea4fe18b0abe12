package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation naming a Serializer class; the default is the Serializer interface itself.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WithSerializer {
    Class<? extends Serializer> with() default Serializer.class;
}
