// Stand-in for an obfuscated outside class.
package P0;

public class j {}
