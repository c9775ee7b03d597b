// Stand-in for an obfuscated image-pipeline class (an image decoder by its use).
package r3;

public class c_2 {}
