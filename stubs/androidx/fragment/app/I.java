// Stand-in for an obfuscated Fragment of the app's libraries.
package androidx.fragment.app;

public class I extends Fragment {}
