/*
 * Holds one CallLogContext, set at construction and never replaced.
 */
package calllog3

class InjectionHolder(injectionData: CallLogContext) {
    val injected = injectionData
}
