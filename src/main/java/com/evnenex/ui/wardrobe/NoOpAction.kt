/*
 * Empty click callback for controls that need a handler but do nothing.
 */
package com.evnenex.ui.wardrobe

val NoOpAction: () -> Unit = {}
