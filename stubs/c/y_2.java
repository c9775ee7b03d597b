// Stand-in for an obfuscated outside class (a back-press observer by its use).
package c;

public class y_2 {}
