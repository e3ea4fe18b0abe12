package app.repository.quickreply

/**
 * The quick reply (reject message) repository DependencyFactory's kind 26 builds, once the quick
 * reply source is in place.
 */
class QuickReplyRepository
