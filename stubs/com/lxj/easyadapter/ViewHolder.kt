// Stand-in for EasyAdapter's view holder (li-xiaojun's EasyAdapter, served only by JitPack): the
// app only casts to it.
package com.lxj.easyadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
