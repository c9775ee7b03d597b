// Stand-in for an obfuscated image-pipeline class (a bitmap pool by its use).
package k3;

public class d_2 {}
