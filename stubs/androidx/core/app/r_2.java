// Stand-in for an obfuscated androidx.core.app class (a notification builder by its use).
package androidx.core.app;

public class r_2 {}
