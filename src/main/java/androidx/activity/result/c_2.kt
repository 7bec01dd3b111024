package androidx.activity.result

/**
 * The app's minified name for [ActivityResultLauncher].
 */
typealias c_2<I> = ActivityResultLauncher<I>
