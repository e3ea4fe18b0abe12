package profilecard;

import app.lifecycle.Disposable;

/**
 * A store of the user's profile card, as the models hold it (ProfileCardRepository keeps the
 * stored card history).
 */
public interface ProfileCardStore extends Disposable {
}
