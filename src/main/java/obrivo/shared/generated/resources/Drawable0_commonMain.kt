/*
 * Declares the compose_multiplatform drawable as a lazily created resource and registers it, under
 * its short name, in a map the caller supplies.
 */
package obrivo.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi

/**
 * With this prefix, the item's path becomes
 * "composeResources/obrivo.shared.generated.resources/drawable/compose-multiplatform.xml".
 */
private const val MD: String = "composeResources/obrivo.shared.generated.resources/"

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
public val Res.drawable.compose_multiplatform: org.jetbrains.compose.resources.DrawableResource by lazy {
      org.jetbrains.compose.resources.DrawableResource(
  "drawable:compose_multiplatform",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/compose-multiplatform.xml", -1, -1),
    )
)
}

@InternalResourceApi
public fun _collectCommonMainDrawable0Resources(map: MutableMap<String, org.jetbrains.compose.resources.DrawableResource>) {
  // put replaces any earlier entry stored under the same key.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
