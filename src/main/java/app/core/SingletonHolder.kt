package app.core

/**
 * Wrapper that provides thread-safe singleton initialisation and instance retrieval.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {

    /**
     * Volatile, so the unlocked first read sees an instance that is fully published.
     */
    @Volatile
    private var instance: T? = null

    /**
     * Gets an instance of the given class, retrieving an existing one if it exists, otherwise
     * creating a new one with the given argument and returning that.
     */
    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        // Checked again under the lock so creator runs at most once. Once an instance exists,
        // later args are ignored.
        instance ?: creator(arg).also { instance = it }
    }
}
