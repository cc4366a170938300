package cn.com.dalrevex.fido.util;

/**
 * Checks of the text fields of UAF messages.
 */
public class StringTools {

    private StringTools() {
    }

    /**
     * True for text that is neither null nor empty.
     */
    public static boolean isValidateString(String text) {
        return text != null && text.length() > 0;
    }
}
