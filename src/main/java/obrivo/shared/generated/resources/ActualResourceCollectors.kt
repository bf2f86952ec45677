/*
 * Builds one name-keyed lookup map per resource kind and exposes each one on Res as a read-only
 * property. Each map is created by a lazy delegate on first access, so it is built once and later
 * reads return the same instance. The drawable map is filled by handing it to
 * _collectCommonMainDrawable0Resources. The string, string-array, plural and font maps get no
 * entries.
 */
package obrivo.shared.generated.resources

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val allDrawableResourcesLazy: kotlin.collections.Map<kotlin.String, org.jetbrains.compose.resources.DrawableResource> by lazy {
    kotlin.collections.mutableMapOf<kotlin.String, org.jetbrains.compose.resources.DrawableResource>().apply {
        // The collector fills this map before the lazy block returns it, so readers never see it
        // half built; keys are bare names such as "compose_multiplatform", not the "drawable:" id.
        _collectCommonMainDrawable0Resources(this)
    }
}

private val allStringResourcesLazy: kotlin.collections.Map<kotlin.String, org.jetbrains.compose.resources.StringResource> by lazy {
    // Nothing is added here, so every lookup in this map returns null.
    kotlin.collections.mutableMapOf<kotlin.String, org.jetbrains.compose.resources.StringResource>()
}

private val allStringArrayResourcesLazy: kotlin.collections.Map<kotlin.String, org.jetbrains.compose.resources.StringArrayResource> by lazy {
    kotlin.collections.mutableMapOf<kotlin.String, org.jetbrains.compose.resources.StringArrayResource>()
}

private val allPluralStringResourcesLazy: kotlin.collections.Map<kotlin.String, org.jetbrains.compose.resources.PluralStringResource> by lazy {
    kotlin.collections.mutableMapOf<kotlin.String, org.jetbrains.compose.resources.PluralStringResource>()
}

private val allFontResourcesLazy: kotlin.collections.Map<kotlin.String, org.jetbrains.compose.resources.FontResource> by lazy {
    kotlin.collections.mutableMapOf<kotlin.String, org.jetbrains.compose.resources.FontResource>()
}

/**
 * The first read runs the drawable collector; later reads reuse that map, typed as read-only Map.
 */
public val Res.allDrawableResources: Map<String, org.jetbrains.compose.resources.DrawableResource>
    get() = allDrawableResourcesLazy

public val Res.allStringResources: Map<String, org.jetbrains.compose.resources.StringResource>
    get() = allStringResourcesLazy

public val Res.allStringArrayResources: Map<String, org.jetbrains.compose.resources.StringArrayResource>
    get() = allStringArrayResourcesLazy

public val Res.allPluralStringResources: Map<String, org.jetbrains.compose.resources.PluralStringResource>
    get() = allPluralStringResourcesLazy

public val Res.allFontResources: Map<String, org.jetbrains.compose.resources.FontResource>
    get() = allFontResourcesLazy
