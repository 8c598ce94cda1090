// Stand-in for the obfuscation runtime's string table: the same placeholders as runtime.StringLookup.
package yrdrdfrf;

public final class zo8TOSgR {
    public static String olwlYBJM(int id) { return runtime.StringLookup.lookup(id); }
}
