package app.calllog

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import java.lang.reflect.Method

/**
 * The merged bound function references (`receiver::method`) of the app, one class for all of them
 * as the tree writes its merged kinds: [kind] says which reference it is, [target] is the bound
 * receiver, and [owner], [name] and [signature] describe the referenced method the way Kotlin's
 * function references do. Callers hold it as a callback and call [invoke] with the one argument.
 */
class DispatchFunctionReference(
    val arity: Int,
    val target: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
    val kind: Int
) : (Any?) -> Any? {
    /** The referenced method, resolved once by its name and argument count on [owner]. */
    private val method: Method by lazy {
        var cls: Class<*>? = owner
        var found: Method? = null
        while (cls != null && found == null) {
            found = cls.declaredMethods.firstOrNull { it.name == name && it.parameterCount == arity }
            cls = cls.superclass
        }
        (found ?: throw NoSuchMethodException("${owner.name}.$signature")).apply { isAccessible = true }
    }

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // RecyclerView::getChildViewHolder, the item decoration's child-to-holder selector.
            7 -> (target as RecyclerView).getChildViewHolder(arg as View)
            // Any other reference calls the named method on the bound receiver.
            else -> method.invoke(target, arg)
        }
    }
}
