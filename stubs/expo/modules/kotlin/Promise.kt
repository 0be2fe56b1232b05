// Stand-in for the Expo runtime: keeps what it is settled with.
package expo.modules.kotlin

class Promise(var value: Any? = null) {
    fun resolve(value: Any?) { this.value = value }
    fun reject(error: Exception) { value = error }
}
