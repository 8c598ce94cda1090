// Stand-in for the obfuscation runtime's loader, which this build does not have: there is nothing to load.
package runtime;

public final class Bootstrap {
    public static void init() {}
    public static void initialize() {}
    public static void ensureLoaded() {}
    public static void boot() {}
    public static void start() {}
}
