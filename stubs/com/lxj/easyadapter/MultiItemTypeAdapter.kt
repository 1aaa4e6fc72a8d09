// Stand-in for EasyAdapter's multi-type list adapter (li-xiaojun's EasyAdapter, served only by
// JitPack): the app only casts to it.
package com.lxj.easyadapter

import androidx.recyclerview.widget.RecyclerView

abstract class MultiItemTypeAdapter<T> : RecyclerView.Adapter<ViewHolder>()
