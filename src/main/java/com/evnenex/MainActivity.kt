/*
 * Hosts the Compose UI: inside EvneNexTheme, a full-screen surface painted with the theme's
 * background colour builds an AppViewModel from the composition's context and passes it to
 * MainScreen as its only argument.
 */
package com.evnenex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.evnenex.theme.EvneNexTheme
import com.evnenex.ui.MainScreen
import com.evnenex.ui.viewmodel.AppViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            EvneNexTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Read in composition; the initializer below runs outside of it
                    val context = LocalContext.current
                    // A factory is needed because AppViewModel takes a constructor argument.
                    // viewModel returns the instance already stored for this activity when there
                    // is one, so the initializer runs only on the first request, and recomposition
                    // or rotation keeps the same object.
                    val viewModel: AppViewModel = viewModel(
                        factory = viewModelFactory {
                            initializer {
                                AppViewModel(context)
                            }
                        }
                    )
                    MainScreen(viewModel = viewModel)
                }
            }
        }
    }
}
