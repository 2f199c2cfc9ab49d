/*
 * Turns a Wuxing scene into its display name, for use as a label.
 */
package com.evnenex.ui.wuxing

import com.evnenex.data.model.WuxingScene

object BasicSceneLabel : (WuxingScene) -> CharSequence {
    override fun invoke(scene: WuxingScene): CharSequence = scene.displayName
}
