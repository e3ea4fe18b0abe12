package app.datasource.time

/**
 * The time data source DependencyFactory's kind 13 builds. The device's stored time difference
 * (Settings.System "TIME_DIFFERENCE") is read once by the factory and kept for every instance;
 * -1 marks it as not yet read.
 */
class TimeDataSource {
    companion object {
        @JvmStatic
        var timeDifference: Long = -1L
    }
}
