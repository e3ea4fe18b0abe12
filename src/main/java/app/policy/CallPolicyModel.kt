package app.policy

/**
 * The call model's call policy part. Nothing in the tree reads it yet (the call model only keeps
 * it), so it has no members.
 */
class CallPolicyModel
