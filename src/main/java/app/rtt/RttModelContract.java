package app.rtt;

import com.samsung.android.dialtacts.model.data.TintedIcon;
import core.lifecycle.Disposable;

/**
 * RTT model contract. Its only requirement is disposal through Disposable.
 */
public interface RttModelContract extends Disposable {

    // The RTT checks its callers read through this contract (list actions, expand view, dialpad,
    // phone-number items). RttModel answers them; the other RTT copy (rtt.RttModel) names the
    // same checks isRttAlwaysVisibleOnAnySim / isRttEnabledButNotAlwaysVisible /
    // isRttAlwaysVisibleButDisabled / getRttIconState, so both sets of names are offered.

    /** RTT enabled on a slot and the always-visible setting on. */
    boolean isRttAlwaysVisible();

    /** Always visible and TTY off on slot i. */
    boolean canUseRtt(int i);

    /** The name the list actions and expand view use for isRttAlwaysVisible(). */
    boolean isRttAlwaysVisibleOnAnySim();

    /** RTT enabled and TTY off on the slot; the always-visible setting is ignored. */
    boolean isRttEnabledButNotAlwaysVisible(int simSlot);

    /** Always visible and TTY off on the slot (canUseRtt). */
    boolean isRttAlwaysVisibleButDisabled(int simSlot);

    /** The RTT button icon; TintedIcon(-1, -1) when it should be hidden. */
    TintedIcon getRttIconState(int simSlot, int callType, boolean forceShowWithEnabled);
}
