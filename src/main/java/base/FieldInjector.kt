/*
 * Walks a screen's class chain and fills every empty, non-static field of a listed type with a new
 * instance built by reflection. Each filled field gets its own instance. A type that can't be
 * built is logged, and its field stays null.
 */
package base

import android.content.Context
import android.util.Log
import data.ExternalPlayerDatabase
import data.RecentWatchDatabase
import database.ParentalControlDataBase
import database.StreamDatabase
import download.DownloadHelper
import helper.DialogManager
import helper.PopUpHelper
import java.lang.reflect.Modifier

/**
 * Does what Hilt's field injection would do for the screens: every still-unset `lateinit` field whose
 * type is one of the app's injectable helpers or databases gets a new instance. The base
 * activities and fragments call [inject] before their screen's hooks run.
 */
object FieldInjector {

    /**
     * The match is by exact class: a field typed as a subclass or an interface of these is never
     * filled.
     */
    private val injectable: Set<Class<*>> = setOf(
        StreamDatabase::class.java,
        ParentalControlDataBase::class.java,
        RecentWatchDatabase::class.java,
        ExternalPlayerDatabase::class.java,
        DownloadHelper::class.java,
        PopUpHelper::class.java,
        DialogManager::class.java
    )

    /** Fills the unset injectable fields of [target], from its class up to [stopAt]. */
    fun inject(target: Any, context: Context, stopAt: Class<*>) {
        var type: Class<*>? = target.javaClass
        // The walk stops before stopAt, so the fields of stopAt and of its parents, the framework
        // classes included, are never read.
        while (type != null && type != stopAt && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.type !in injectable) continue
                // Without this, get and set on private fields throw IllegalAccessException.
                field.isAccessible = true
                // Fields that are already set, for example by an earlier call, are left as they
                // are.
                if (field.get(target) != null) continue
                // The application context is preferred so helpers don't hold the screen; a null
                // application context falls back to the given one.
                val instance = create(field.type, context.applicationContext ?: context) ?: continue
                field.set(target, instance)
            }
            type = type.superclass
        }
    }

    private fun create(type: Class<*>, context: Context): Any? = try {
        // Picks a public one-argument constructor whose parameter accepts a Context, such as one
        // typed Context.
        val withContext = type.constructors.firstOrNull {
            it.parameterTypes.size == 1 && it.parameterTypes[0].isAssignableFrom(Context::class.java)
        }
        // Otherwise it uses the public no-argument constructor. If neither exists, getConstructor
        // throws NoSuchMethodException, so create returns null.
        withContext?.newInstance(context) ?: type.getConstructor().newInstance()
    } catch (e: ReflectiveOperationException) {
        Log.e("FieldInjector", "cannot create ${type.name}", e)
        null
    }
}
