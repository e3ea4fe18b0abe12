package app.editor

/**
 * The editor helper part of ContactProviderSaveModel (its contactEditorHelper). The save model
 * only keeps it; no caller reads a member of it.
 */
class ContactEditorHelper
