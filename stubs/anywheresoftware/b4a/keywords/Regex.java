// Stand-in for the B4A runtime's Regex keyword: splitting a text by a regular expression.
package anywheresoftware.b4a.keywords;

public class Regex {
    public static String[] Split(String pattern, String text) {
        return text.length() == 0 ? new String[0] : text.split(pattern);
    }
}
