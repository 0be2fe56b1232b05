// Stand-in for the Expo runtime's CodedException.
package expo.modules.kotlin.exception

typealias CodedException = Exception
