// Stand-in for an obfuscated image-pipeline class (a decoded image by its use).
package D2;

public class c_2 {}
