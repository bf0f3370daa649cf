/*
 * Wraps a lambda as a function object, so invoking it runs that lambda.
 */
package com.telvilor.main.dranoto.activities

private class ClickHandler(
    private val action: () -> Unit
) : () -> Unit {

  override fun invoke() {
    action()
  }
}
