/*
 * Keeps lookup tables of twelve entries each that a binder indexes by key position to find a key's
 * view, its label resource in each label set, and its letter text.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

/**
 * Constant arrays for keypad layout variants.
 */
public interface KeypadConstants {
    // Key view ids in the order zero to nine, star, pound; the arrays below follow the same order
    int[] keypadViewIds = {
            R.id.zero,
            R.id.one,
            R.id.two,
            R.id.three,
            R.id.four,
            R.id.five,
            R.id.six,
            R.id.seven,
            R.id.eight,
            R.id.nine,
            R.id.star,
            R.id.pound
    };

    // Label string resources, one per key
    int[] digitLabelIdsPrimary = {
            R.string.dial_b_key_letters_t9_zero,
            R.string.dial_b_key_letters_t9_one,
            R.string.dial_b_key_letters_t9_two,
            R.string.dial_b_key_letters_t9_three,
            R.string.dial_b_key_letters_t9_four,
            R.string.dial_b_key_letters_t9_five,
            R.string.dial_b_key_letters_t9_six,
            R.string.dial_b_key_letters_t9_seven,
            R.string.dial_b_key_letters_t9_eight,
            R.string.dial_b_key_letters_t9_nine,
            R.string.dial_b_key_letters_t9_star,
            R.string.dial_b_key_letters_t9_pound
    };

    /**
     * Second label set, using the dial_a T9 strings; the Quaternary set borrows its star and pound
     * entries and the Quinary set its pound entry.
     */
    int[] digitLabelIdsSecondary = {
            R.string.dial_a_key_letters_t9_zero,
            R.string.dial_a_key_letters_t9_one,
            R.string.dial_a_key_letters_t9_two,
            R.string.dial_a_key_letters_t9_three,
            R.string.dial_a_key_letters_t9_four,
            R.string.dial_a_key_letters_t9_five,
            R.string.dial_a_key_letters_t9_six,
            R.string.dial_a_key_letters_t9_seven,
            R.string.dial_a_key_letters_t9_eight,
            R.string.dial_a_key_letters_t9_nine,
            R.string.dial_a_key_letters_t9_star,
            R.string.dial_a_key_letters_t9_pound
    };

    /**
     * Third label set, from the dial_normal strings, one per key.
     */
    int[] digitLabelIdsTertiary = {
            R.string.dial_normal_key_letters_zero,
            R.string.dial_normal_key_letters_one,
            R.string.dial_normal_key_letters_two,
            R.string.dial_normal_key_letters_three,
            R.string.dial_normal_key_letters_four,
            R.string.dial_normal_key_letters_five,
            R.string.dial_normal_key_letters_six,
            R.string.dial_normal_key_letters_seven,
            R.string.dial_normal_key_letters_eight,
            R.string.dial_normal_key_letters_nine,
            R.string.dial_normal_key_letters_star,
            R.string.dial_normal_key_letters_pound
    };

    /**
     * Easy-usage labels for the ten digits; star and pound reuse the secondary set's strings.
     */
    int[] digitLabelIdsQuaternary = {
            R.string.easy_usage_dial_key_letters_zero,
            R.string.easy_usage_dial_key_letters_one,
            R.string.easy_usage_dial_key_letters_two,
            R.string.easy_usage_dial_key_letters_three,
            R.string.easy_usage_dial_key_letters_four,
            R.string.easy_usage_dial_key_letters_five,
            R.string.easy_usage_dial_key_letters_six,
            R.string.easy_usage_dial_key_letters_seven,
            R.string.easy_usage_dial_key_letters_eight,
            R.string.easy_usage_dial_key_letters_nine,
            R.string.dial_a_key_letters_t9_star,
            R.string.dial_a_key_letters_t9_pound
    };

    /**
     * Locked easy-usage labels; the star slot holds the lock_PLUS string and pound reuses the
     * secondary set's string.
     */
    int[] digitLabelIdsQuinary = {
            R.string.easy_usage_dial_key_letters_lock_zero,
            R.string.easy_usage_dial_key_letters_lock_one,
            R.string.easy_usage_dial_key_letters_lock_two,
            R.string.easy_usage_dial_key_letters_lock_three,
            R.string.easy_usage_dial_key_letters_lock_four,
            R.string.easy_usage_dial_key_letters_lock_five,
            R.string.easy_usage_dial_key_letters_lock_six,
            R.string.easy_usage_dial_key_letters_lock_seven,
            R.string.easy_usage_dial_key_letters_lock_eight,
            R.string.easy_usage_dial_key_letters_lock_nine,
            R.string.easy_usage_dial_key_letters_lock_PLUS,
            R.string.dial_a_key_letters_t9_pound
    };

    /**
     * Non-T9 dial_b labels; the star slot holds the t9_PLUS string rather than a star string.
     */
    int[] digitLabelIdsSenary = {
            R.string.dial_b_key_letters_zero,
            R.string.dial_b_key_letters_one,
            R.string.dial_b_key_letters_two,
            R.string.dial_b_key_letters_three,
            R.string.dial_b_key_letters_four,
            R.string.dial_b_key_letters_five,
            R.string.dial_b_key_letters_six,
            R.string.dial_b_key_letters_seven,
            R.string.dial_b_key_letters_eight,
            R.string.dial_b_key_letters_nine,
            R.string.dial_b_key_letters_t9_PLUS,
            R.string.dial_b_key_letters_pound
    };
    /**
     * Letter text per key in the same order: "+" for the zero key, the usual phone letter groups
     * for two through nine, and empty strings for one, star and pound.
     */
    String[] keypadLetters = {
            "+",
            "",
            "ABC",
            "DEF",
            "GHI",
            "JKL",
            "MNO",
            "PQRS",
            "TUV",
            "WXYZ",
            "",
            ""
    };

}
