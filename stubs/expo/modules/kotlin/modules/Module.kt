// Stand-in for the Expo runtime: keeps what a module sends and defines.
package expo.modules.kotlin.modules

abstract class Module {
    val events = mutableListOf<Any>()
    abstract fun definition(): ModuleDefinition
    fun sendEvent(name: String, body: Any) { events += name to body }
}

class ModuleDefinition(block: ModuleDefinition.() -> Unit) : HashMap<String, Any?>() {
    fun Name(name: String) = put("Name", name)
    fun Constants(vararg constants: Pair<String, Any?>) = putAll(constants)
    /**
     * Records nothing here, unlike Expo, where it declares names the module may send.
     */
    fun Events(vararg names: String) {}
    fun Function(name: String, body: Any) = put(name, body)
    fun AsyncFunction(name: String, body: Any) = put(name, body)
    fun View(type: Any, block: ModuleDefinition.() -> Unit) = block()
    fun Prop(name: String, set: Any) = put(name, set)
    init { block() }
}
