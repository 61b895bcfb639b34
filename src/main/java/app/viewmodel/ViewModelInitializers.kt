/*
 * Collects a creation lambda for each ViewModel class and turns them into one
 * ViewModelProvider.Factory. Call addInitializer for every class before build, because build
 * copies the list at that moment.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelInitializers {
    private val initializers = ArrayList<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (CreationExtras) -> T
    ) {
        initializers.add(
            ViewModelInitializer(
                clazz.java,
                initializer
            )
        )
    }

    fun build(): ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())
}
