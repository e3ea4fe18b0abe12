package app.yellowpage;

/**
 * The yellow page lookup as the call log model holds it. It declares nothing; callers cast it to
 * YellowPageDataSource for the CNAP name lookup.
 */
public interface SettingsProvider {
}
