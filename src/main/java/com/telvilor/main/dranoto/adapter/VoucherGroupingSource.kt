/*
 * Adapts an iterable of DranoTo to a Kotlin Grouping keyed by mevoucherId, so that eachCount gives
 * a count per id.
 */
package com.telvilor.main.dranoto.adapter

import com.telvilor.main.dranoto.model.DranoTo

class VoucherGroupingSource(private val source: Iterable<DranoTo>) : Grouping<DranoTo, Long> {
    override fun sourceIterator(): Iterator<DranoTo> = source.iterator()
    override fun keyOf(element: DranoTo) = element.mevoucherId
}
