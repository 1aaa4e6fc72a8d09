/*
 * Feeds TTS events to the reader view model: a speech start sends its index, a stop sends -1
 * unless TtsManager.keepPositionOnStop is true, and other events are ignored.
 */
package reader.tts

import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import readstate.ReadOriginState
import ttslistener.TtsListener
import ttsmodel.PlayState
import ttsplayer.TtsManager

class ReaderTtsListener(private val mViewModel: BookReaderViewModel) : TtsListener {

    override fun onSpeakStop() {
        if (TtsManager.keepPositionOnStop) return
        mViewModel.updateTtsIndex(-1)
    }

    override fun onSpeakError(state: PlayState) = Unit

    override fun onCacheProgress(i: Int, progress: Int) = Unit

    override fun onWordProgress(i: Int) = Unit

    override fun onSpeakStart(i: Int) {
        val bookDetail = ReadOriginState.bookDetail
        val bookRecord = mViewModel.bookDetail
        // 两处记录的书籍 id 一致时才更新位置
        if (bookDetail?.id != bookRecord?.id) return
        // Ids that are both null also compare equal, so the index is still updated in that case.
        mViewModel.updateTtsIndex(i)
    }

}
