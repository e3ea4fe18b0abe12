/*
 * Holds a CallLogScope reference so the shared injected data can be passed around.
 */
package app.calllog7

class InjectDataHolder(@JvmField val injectData: CallLogScope)
