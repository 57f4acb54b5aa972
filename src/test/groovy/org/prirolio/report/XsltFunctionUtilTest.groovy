/*
 * Checks that generateOotbDataUrl returns bare base64 of a classpath image, with no data: prefix,
 * and rejects a missing resource.
 */
package org.prirolio.report

import javax.imageio.ImageIO
import org.junit.Test

import static org.junit.Assert.*

class XsltFunctionUtilTest {

    @Test
    void imageResourceBecomesBase64Png() {
        def text = XsltFunctionUtil.instance.generateOotbDataUrl('/tiny.png')
        def image = ImageIO.read(new ByteArrayInputStream(Base64.decoder.decode(text)))

        // tiny.png decodes to a 3 by 2 image.
        assertEquals([3, 2], [image.width, image.height])
    }

    @Test(expected = IllegalArgumentException)
    void missingResourceThrows() {
        XsltFunctionUtil.instance.generateOotbDataUrl('/missing.png')
    }
}
