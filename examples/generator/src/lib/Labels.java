/*
 * Builds an item's display label by prefixing "Item ".
 */
package lib;
public class Labels {
    /**
     * For example, label("42") returns "Item 42".
     */
    public static String label(String item) { return "Item " + item; }
}
