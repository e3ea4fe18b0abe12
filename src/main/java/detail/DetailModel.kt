package detail

import app.phone.AppServices
import app.settings.SettingModel
import assistant.AssistantHandleImpl
import assistantview.AssistantMenuView
import io.reactivex.rxjava3.core.Scheduler

/**
 * The model of a detail screen's view, chosen by kind. Kind 6 is the assistant menu of the contact
 * detail screen: start() ties the screen's activity to the assistant menu handle on [scheduler],
 * and disposing the handle takes the screen's icons off the menu again. The presenter puts the
 * icons on the menu under the same activity class name (updateAssistantMenu).
 */
class DetailModel(val view: AssistantMenuView, val kind: Int, val scheduler: Scheduler) {

    /** The assistant menu handle, over the app's setting and accessibility models. */
    val handle: AssistantHandleImpl by lazy {
        AssistantHandleImpl(
            AppServices.shared.getSettingModel() as SettingModel,
            AppServices.shared.getAccessibilityModel()
        )
    }

    fun start() {
        when (kind) {
            6 -> scheduler.scheduleDirect {
                // The presenter keys the menu by its context's class name, the context this view
                // was built with. No icons here: the presenter registers them; this keeps the
                // name to release.
                handle.register(view.context.javaClass.name, ArrayList())
            }
        }
    }
}
