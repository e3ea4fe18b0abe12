/*
 * Adapts a SwitchFunction to ToIntFunction by invoking it and narrowing the result with
 * Number.intValue.
 */
package dialer.speeddial;

import app.dialer.functions.SwitchFunction;

import java.util.function.ToIntFunction;

public final class FunctionToIntAdapter implements ToIntFunction
{
	public final SwitchFunction function;

	@Override
	public final int applyAsInt(
			final Object value)
	{
		final Object result = this.function.invoke(value);
		// The function must return a Number. A null result throws NullPointerException and a
		// non-Number throws ClassCastException. A long or double result is narrowed, so 3.9
		// becomes 3.
		return ((Number)result).intValue();
	}


	public FunctionToIntAdapter(
			final SwitchFunction switchFunction)
	{
		super();
		this.function = switchFunction;
	}
}
