package com.brirarix.reader.model.bookcategory

/** Where a category item leads: its book list (category [id], titled [name]). */
data class BookCategoryItemTagModel(val id: Int = 0, val name: String = "")

/** A category tag: its id and name. */
data class BookCategoryItemModel(val id: Int, val name: String)
