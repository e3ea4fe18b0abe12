package app.missedcall.presenter;

/**
 * Holds one shared scheduler instance, created once when the class loads.
 */
public abstract class VoiceMailDefaults {
    public static final ug.a_2 scheduler = new ug.a_2(0);
}
