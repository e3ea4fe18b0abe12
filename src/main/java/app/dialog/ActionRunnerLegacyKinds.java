package app.dialog;

import coroutine.contacts.LifecycleScope;

import action.ContactAction;

// ActionRunner's kind 1, moved here unchanged (ruling 16): these kinds are constructed by nothing here.
final class ActionRunnerLegacyKinds {
    static void accept(int kind, Object target, Object obj) {
        switch (kind) {
            case 1:
                ((LifecycleScope) target).handleAction((ContactAction) obj);
                return;
            default:
                throw new IllegalArgumentException("ActionRunner kind " + kind + " is not a legacy kind");
        }
    }
}
