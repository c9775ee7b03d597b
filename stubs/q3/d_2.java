// Stand-in for an obfuscated image-pipeline class (a platform decoder by its use).
package q3;

public class d_2 {}
