package app.factory;

import calendar.convert.DateConverter;

/**
 * Factory that picks the {@link DateConverter} to create from the configured {@code type}.
 *
 * <p>Types 0, 1, 3 and 4 build a {@link DateConverter} around a
 * {@link calendar.convert.ItemSource}; any other type uses the superclass default.
 */
public final class ItemFactory extends ItemSource {

    /**
     * Subtype selector for creation strategy.
     * Determines what the {@link #create()} method returns.
     */
    public final int type;

    /**
     * Creates an {@link ItemFactory} with the specified subtype.
     *
     * @param type the factory subtype selector
     */
    public ItemFactory(int type) {
        this.type = type;
    }

    /**
     * Creates a {@link DateConverter} for the configured {@link #type}.
     *
     * @return a converter based on the subtype, or the default from the superclass
     */
    @Override
    public DateConverter create() {
        // Type 2 has no case, so it falls through to the superclass default along with every other
        // unlisted value.
        switch (this.type) {
            case 0: {
                // Types 0 and 1 build identical converters around a source made with the
                // no-argument constructor.
                return new DateConverter(new calendar.convert.ItemSource());
            }
            case 1: {
                return new DateConverter(new calendar.convert.ItemSource());
            }
            case 3: {
                // Types 3 and 4 pick different ItemSource constructors, one taking a boolean and
                // one a byte; the cast selects the overload.
                return new DateConverter(new calendar.convert.ItemSource(false));
            }
            case 4: {
                return new DateConverter(new calendar.convert.ItemSource((byte) 0));
            }
            default: {
                return super.create();
            }
        }
    }
}
