// Stand-in for an obfuscated image-pipeline class (native memory by its use).
package o4;

public class n_2 {}
