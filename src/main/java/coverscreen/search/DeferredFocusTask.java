/*
 * Runnable that later either clears focus on a search query handler (mode 0) or, for any other
 * mode, passes the handler's current state back into updateState.
 */
package coverscreen.search;

import app.parcel4.SearchQueryHandler;

public final class DeferredFocusTask implements Runnable
{
	public final int mode;
	public final SearchQueryHandler target;


	@Override
	public final void run()
	{
		switch (mode)
		{
		case 0:
		{
			this.target.clearFocus();
			break;
		}
		default:
		{
			SearchQueryHandler handler = this.target;
			handler.updateState(handler.state);
			break;
		}
		}
	}


	public DeferredFocusTask(
			final SearchQueryHandler target,
			final int requestFocus)
	{
		super();
		// The requestFocus argument is stored as the mode: 0 clears focus and every other value
		// re-applies state.
		this.mode = requestFocus;
		this.target = target;
	}
}
