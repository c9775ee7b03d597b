// Stand-in for an obfuscated androidx.fragment class.
package androidx.fragment.app;

public class N_2 {}
