/*
 * Checks DownloadManager.download, whose flow of DownloadState values is gathered here with
 * toList. A served file ends in Success with the target file, whose length matches the server's
 * record; an unknown path yields one Error and nothing else.
 */
package com.brirarix.network.download

import com.brirarix.reader.BackendRule
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun updateFileOver21MbReportsEveryPercentThenTheFile() = runBlocking {
        val file = tmp.newFile("update.apk")
        val states = DownloadManager.download(backend.url("files/app-update.apk"), file).toList()
        // The exact list 1..100 means each percent is emitted once, with no 0 and no repeats.
        assertEquals((1..100).toList(), states.filterIsInstance<DownloadState.InProgress>().map { it.progress })
        assertEquals(DownloadState.Success(file), states.last())
        assertEquals(backend.server.data.files.single { it.name == "app-update.apk" }.size, file.length())
    }

    @Test
    fun missingFileEndsWithError() = runBlocking {
        val states = DownloadManager.download(backend.url("files/none.apk"), tmp.newFile()).toList()
        assertTrue(states.single() is DownloadState.Error)
    }
}
