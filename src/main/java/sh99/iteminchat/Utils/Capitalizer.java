package sh99.iteminchat.Utils;

import java.util.regex.Pattern;

/**
 * Turns constant-style names into display names.
 */
public final class Capitalizer {
    /**
     * Splits the text at the separator and joins the words with spaces, each with an upper-case
     * first letter and the rest in lower case: "DIAMOND_SWORD" with "_" gives "Diamond Sword".
     */
    public static String decapitalizeSeperatedString(String text, String separator) {
        StringBuilder result = new StringBuilder();
        // Pattern.quote makes a separator such as "." count literally rather than as a regular
        // expression.
        for (String word : text.split(Pattern.quote(separator))) {
            if (result.length() > 0) result.append(' ');
            // Doubled separators give empty words that still add a space, so "A__B" gives "A  B".
            // A leading separator adds none.
            if (word.isEmpty()) continue;
            result.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return result.toString();
    }
}
