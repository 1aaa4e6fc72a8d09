package com.brirarix.reader.model.profile

/** A reading-preference tag (a category) the user may pick. */
data class PreferenceTag(val id: Int, val name: String)

/** The male and female tags on offer and the ids the user has picked. */
data class PreferenceTags(
    val male: List<PreferenceTag> = emptyList(),
    val female: List<PreferenceTag> = emptyList(),
    val selected: List<Int> = emptyList(),
)
