// Stand-in for an obfuscated outside class (a cancelled-work state by its use).
package R0;

public class a_2 {}
