package app.pipeline

/** An encoded image of the image pipeline. */
class EncodedImage
