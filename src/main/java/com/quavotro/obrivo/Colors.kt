/*
 * The app's shared colours: the dark background of the bars and screens, the dimmed text colour and
 * the accent purple.
 */
package com.quavotro.obrivo

import androidx.compose.ui.graphics.Color

val Background = Color(0xFF0B0910)
val SecondaryText = Color(0xFFB3A7C2)
val Purple = Color(0xFFB14DFF)
internal val CardColor = Color(0xFF1A1622)
