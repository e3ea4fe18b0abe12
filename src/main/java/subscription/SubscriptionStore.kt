package subscription

/**
 * The subscription store that the save and session models are handed (built by contract.ModelFactory kind 22 through
 * the Decorator). Its holders only keep it: no member of it is called anywhere in this tree, so it declares none.
 */
interface SubscriptionStore
