// Stand-in for the obfuscation runtime's string table, which this build does not have. Every id gives the same
// kind of placeholder, the id's digits: no letters, so it stays valid as a header name, a URL query value and a
// date pattern, and it shows no hidden text.
package runtime;

public final class StringLookup {
    public static String lookup(int id) { return Integer.toString(id); }
    public static String get(int id) { return lookup(id); }
    public static String getString(int id) { return lookup(id); }
}
