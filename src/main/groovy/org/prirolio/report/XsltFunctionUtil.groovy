/*
 * Loads an image resource from the classpath, re-encodes it as PNG and returns the Base64 text,
 * through a single shared instance.
 */
package org.prirolio.report

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.slf4j.LoggerFactory

@Singleton
class XsltFunctionUtil {

    def log = LoggerFactory.getLogger(XsltFunctionUtil)

    String generateOotbDataUrl(String resourceName){
        log.info("Generating OOTB Data URL for resource: ${resourceName}")
        // A name starting with '/' is looked up from the classpath root, otherwise relative to
        // this class's package. A missing resource yields a null stream, which ImageIO.read
        // rejects with an exception.
        def stream = getClass().getResourceAsStream(resourceName)
        try {
            return generateDataUrl(ImageIO.read(stream))
        } finally {
            stream?.close()
        }
    }

    // Encodes the image as PNG and returns it Base64-encoded
    private String generateDataUrl(BufferedImage bufferedImage){
        def byteArrayOutputStream = new ByteArrayOutputStream()
        ImageIO.write(bufferedImage, 'png', byteArrayOutputStream)
        byteArrayOutputStream.flush()
        // The result is only the Base64 payload, with no data: scheme prefix.
        def encodedImage = new String(Base64.getEncoder().encode(byteArrayOutputStream.toByteArray()))
        log.info("Generated Data URL:")
        log.info(encodedImage)
        return encodedImage
    }

}
