// Stand-in for an obfuscated interface of react-native-svg, an npm-only React Native library.
package com.horcrux.svg;

public interface d_2 {}
