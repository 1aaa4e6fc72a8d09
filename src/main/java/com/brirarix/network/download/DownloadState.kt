/*
 * The states a download flow emits: percent progress, the finished file, or the failure.
 */
package com.brirarix.network.download

import java.io.File

sealed class DownloadState {
    data class InProgress(val progress: Int) : DownloadState()
    data class Success(val file: File) : DownloadState()
    data class Error(val throwable: Throwable) : DownloadState()
}
