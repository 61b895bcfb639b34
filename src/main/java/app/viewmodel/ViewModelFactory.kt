/*
 * Creates the requested view model by calling the first initializer whose class equals the
 * requested class, passing it the creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creates a view model with the initializer given for its class.
 */
class ViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Matches the exact class, so a subclass or superclass finds nothing and throws
        // IllegalArgumentException.
        val initializer = initializers.firstOrNull { it.clazz == modelClass }
            ?: throw IllegalArgumentException("No initializer for ${modelClass.name}")
        @Suppress("UNCHECKED_CAST")
        return initializer.initializer(extras) as T
    }
}
