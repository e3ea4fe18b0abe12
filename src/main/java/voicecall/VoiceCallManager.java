package voicecall;

import callback.ResultCallback;

/**
 * Holds the callback waiting for the result of the voice call manager's pending request. Its
 * handler (LoaderMessageHandler, any type but 0) delivers the result once and clears it.
 */
public class VoiceCallManager {
    public ResultCallback pendingCallback;
}
