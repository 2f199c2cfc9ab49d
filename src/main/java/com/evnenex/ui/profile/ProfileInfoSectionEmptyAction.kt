/*
 * A do-nothing function object, usable wherever a () -> Unit callback is required.
 */
package com.evnenex.ui.profile

private object ProfileInfoSectionEmptyAction : () -> Unit {
    override fun invoke() {}
}
