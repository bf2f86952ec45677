package com.quavotro.obrivo

import androidx.compose.ui.graphics.vector.ImageVector

// Datos de cada pestaña de la barra inferior.
internal data class NavItem(val tab: MusicTab, val icon: ImageVector, val label: String)
