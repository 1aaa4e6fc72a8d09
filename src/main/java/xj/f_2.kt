package xj

/** A lazily made value, under the name the library page uses for its pool provider. */
typealias f_2<T> = Lazy<T>
