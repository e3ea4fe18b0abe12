package status

/** The logger AppGraph builds with no arguments, decorates and casts to StatusReporter. */
// Only user AppGraph constructs it ({ StatusReporterImpl() }) and disposes it; no other member is called.
class StatusReporterImpl : StatusReporter
