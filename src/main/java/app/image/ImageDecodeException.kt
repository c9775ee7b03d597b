/*
 * Exception that carries the encoded image whose decoding failed.
 */
package app.image

import app.pipeline.EncodedImage

class ImageDecodeException (
    message: String?,
    @JvmField val encodedImage: EncodedImage
) : RuntimeException(message)
