package com.brirarix.theme.cards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame drawn as a card: its background is the layout's rounded shape. */
class CardFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
