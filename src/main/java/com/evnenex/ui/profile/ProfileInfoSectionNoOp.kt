/*
 * Single stateless action that does nothing when invoked.
 */
package com.evnenex.ui.profile

internal object ProfileInfoSectionNoOp : () -> Unit {
    override fun invoke() {}
}
