/*
 * Makes storage.KvStore usable under the kv package.
 */
package kv

typealias KvStore = storage.KvStore
