package enums

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MimeTypeTest {
    @Test
    fun typesAreSortedByTheirPrefixAndUnknownKeepsItsText() {
        assertTrue(MimeType.getMimeType("application/pdf") is PDF)
        assertTrue(MimeType.getMimeType("image/png") is Image)
        assertTrue(MimeType.getMimeType("application/vnd.ms-excel.sheet") is Excel)
        val unknown = MimeType.getMimeType("Image/png")
        assertTrue(unknown is Unknown)
        assertEquals("Image/png", unknown.mimeType)
        // Only image, pdf and audio are event types; a video becomes Unknown with its text.
        assertEquals(Unknown("video/mp4"), MimeType.getMimeType("video/mp4").asEventMimeTypes())
    }
}
