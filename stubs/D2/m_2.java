// Stand-in for an obfuscated image-pipeline class (decode scale options by its use).
package D2;

public class m_2 {}
