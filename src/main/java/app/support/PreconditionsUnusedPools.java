package app.support;

import app.menu.ActionItemClickListener;

// Preconditions' pool3: its one reader (MultiModeHolder kind 7) throws the value away and its type exists nowhere here.
final class PreconditionsUnusedPools {
    public static final ActionItemClickListener pool3 = new ActionItemClickListener(3);
}
