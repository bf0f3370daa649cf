package ns

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * Stand-in for the Kotlin standard library's internal random generator on the JDK's `ThreadLocalRandom`
 * (internal to the library, so not reachable from here): each draw comes from the calling thread's generator.
 */
class a_2 : Random() {
    override fun nextBits(bitCount: Int): Int =
            (ThreadLocalRandom.current().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
