/*
 * Application subclass that adds nothing beyond the base onCreate.
 */
package com.evnenex

import android.app.Application

class EvneNexApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
