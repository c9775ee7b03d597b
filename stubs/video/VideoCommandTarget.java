// Stand-in for react-native-video's command target, an npm-only React Native library.
package video;

public class VideoCommandTarget {}
