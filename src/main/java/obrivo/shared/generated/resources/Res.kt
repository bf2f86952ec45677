/*
 * Res joins a relative path to the module's resource prefix and passes it to the Compose resources
 * library to read bytes or get a URI. Its nested objects act as receivers for resource properties.
 */
package obrivo.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

public object Res {
  private const val MD: String = "composeResources/obrivo.shared.generated.resources/"
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes("$MD$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String = getResourceUri("$MD$path")

  public object drawable
  public object font
  public object string
  public object plurals
  public object array
}
