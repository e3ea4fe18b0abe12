package app.contacts.flow

/**
 * The usage report (status log) collector of the app. The app's model set holds one and disposes
 * it; the periodic report jobs fetch the same one with getInstance.
 */
interface UsageReporter {

    fun dispose()

    companion object {
        @Volatile
        private var instance: UsageReporter? = null

        /** Made the shared reporter by the one that builds it (the app's model set). */
        @JvmStatic
        fun register(reporter: UsageReporter) {
            instance = reporter
        }

        /**
         * The shared reporter. A report job that runs before the app built one fails here; the
         * jobs catch the failure and skip that report.
         */
        @JvmStatic
        fun getInstance(): UsageReporter =
            instance ?: throw IllegalStateException("usage reporter not created yet")
    }
}
