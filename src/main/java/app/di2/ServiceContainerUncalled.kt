package app.di2

import decorator.Decorator
import repositories.Repositories
import resource.BlockedCallsModule
import reminders.ReminderStore
import services.ServiceFactory
import widgetfactory.WidgetStoreFactory
import widgets.WidgetStore

// ServiceContainer's init statements whose calls exist nowhere and whose results are thrown away, and the two stores nothing reads
// (with the dispose line that only touched one), moved here unchanged; this file stays out of the build.
internal class ServiceContainerUncalled {

  init {
      BlockedCallsModule.create()
  }

  init {
      Repositories.create()
  }

  val widgetStore: WidgetStore = Decorator.decorate(WidgetStoreFactory(22)) as WidgetStore

  val reminderStore: ReminderStore = Decorator.decorate(ServiceFactory(12)) as ReminderStore

  fun dispose() {
      widgetStore.javaClass
  }
}
