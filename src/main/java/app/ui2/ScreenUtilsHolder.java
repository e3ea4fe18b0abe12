package app.ui2;

/** Holder for the shared {@link ScreenUtils} instance. */
public abstract class ScreenUtilsHolder {
    /**
     * Created once, when the holder class is first initialised.
     */
    public static final ScreenUtils instance = new ScreenUtils();
}
