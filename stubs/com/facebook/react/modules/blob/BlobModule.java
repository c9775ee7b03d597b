// Stand-in for React Native's BlobModule (React Native is the host program; see README).
package com.facebook.react.modules.blob;

public class BlobModule {}
