package app.suggest;

/**
 * Maps card type (AppBarSuggestionType) ordinals to case numbers 1 to 3. Unlisted slots stay 0.
 */
public abstract class CardTypeSwitchMap {
    public static final int[] $SwitchMap$app$suggest$CardType;

    // Maps card type ordinals to switch case indices.
    static {
        // Needs at least three CardType constants, or the writes below go out of range.
        int[] map = new int[AppBarSuggestionType.values().length];
        try {
            AppBarSuggestionType type = AppBarSuggestionType.PROFILE_CARD;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AppBarSuggestionType type = AppBarSuggestionType.PROFILE_CARD;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AppBarSuggestionType type = AppBarSuggestionType.PROFILE_CARD;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$suggest$CardType = map;
    }
}
