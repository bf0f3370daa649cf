package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** Rupiah amounts group thousands with dots, whichever number type or call form the screens use. */
class FormatRupiahTest {

    @Test
    fun groupsThousandsWithDots() {
        assertEquals("Rp 1.500.000", formatRupiah(1_500_000))
        assertEquals("Rp 1.500.000", 1_500_000L.formatRupiah())
        assertEquals("Rp 2.500", 2500.0.formatRupiah())
        assertEquals("Rp 999", formatRupiah(999L))
        assertEquals("1.234.567", 1_234_567.formatNumber())
    }
}
