package holders

/**
 * Carries the game account source (an account.PlayOnAccountSource) to JsonMapper kind 2, which
 * reads the Play game accounts through it.
 */
class ContactDataSourceHolder(@JvmField val dataSource: Any?)
