/*
 * Composable menu content that, for each City in suggestions, emits one item through w0.c_2.b
 * whose label text is the city's getName() as a string. Clicking an item collapses the expanded
 * state, passes the city to selectCity on the activity's view model and, when the city has an id,
 * also passes that id to setCityId. A null list emits no items and an empty list loops zero times;
 * in both cases one startReplaceableGroup() is still paired with the endReplaceableGroup() after
 * the branch.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import h1.c_2
import q0.k0_2
import q0.l_2
import w0.m2_2
import region.City

class SuggestionMenu(
    private val suggestions: ArrayList<City>?,
    private val activity: ConfirmationEKTPDataActivity,
    private val expanded: MutableState<Boolean>
) : Function3<l_2, Composer, Int, Unit> {
    override operator fun invoke(p1: l_2, p2: Composer, p3: Int) {
        content(p1, p2, p3)
    }

    fun content(receiver: l_2, composer: Composer, changed: Int) {
        // Skip this group when nothing changed and the composer allows skipping
        if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
            // Example: changed = 0x10 gives (0x10 and 0x51) xor 0x10 = 0, so skipping is allowed;
            // changed = 0x11 leaves 0x01 and forces recomposition.
            composer.skipToGroupEnd()
        } else {
            val iterable = suggestions
            if (iterable == null) {
                // The null branch calls startReplaceableGroup() with its own constant. The single endReplaceableGroup() after the
                // if/else closes whichever branch ran.
                composer.startReplaceableGroup(1932977014)
            } else {
                composer.startReplaceableGroup(2002016747)
                val act = activity
                val state = expanded
                // Each click lambda below captures its own city, so a click acts on the item that
                // was tapped.
                for (city in iterable) {
                    w0.c_2.b(
                        {
                            // The menu collapses before the selection is stored, and selectCity
                            // runs even when the id turns out to be null.
                            ConfirmationEKTPDataActivity.writeBooleanArg(state, false)
                            ConfirmationEKTPDataActivity.viewModelOf(act).selectCity(city)
                            val id = city.getId()
                            if (id != null) {
                                ConfirmationEKTPDataActivity.viewModelOf(act).setCityId(id)
                            }
                        },
                        null,
                        false,
                        null,
                        null,
                        c_2.b(
                            composer,
                            -819913763,
                            true,
                            { scope: k0_2, itemComposer: Composer, itemChanged: Int ->
                                if ((itemChanged and 0x51 xor 0x10) == 0 && itemComposer.skipping) {
                                    itemComposer.skipToGroupEnd()
                                } else {
                                    m2_2.c(
                                        city.getName().toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                        false, 0, null, null, itemComposer, 0, 64, 65534
                                    )
                                }
                            }
                        ) as Function3<k0_2, Composer, Int, Unit>,
                        composer,
                        196608,
                        30
                    )
                }
            }
            composer.endReplaceableGroup()
        }
    }
}
