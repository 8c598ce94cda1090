// Stand-in for the obfuscation runtime's string table: the same placeholders as runtime.StringLookup.
package protect;

public final class StringLookup {
    public static String lookup(int id) { return runtime.StringLookup.lookup(id); }
    public static String get(int id) { return lookup(id); }
    public static String getString(int id) { return lookup(id); }
}
