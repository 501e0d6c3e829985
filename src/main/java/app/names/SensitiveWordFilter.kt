/*
 * Checks text for any blocked word from a per-language asset list, loaded on the first check.
 * containsBlockedWord holds a mutex for the whole check on the IO dispatcher. It loads the list
 * when the list is empty and returns true at the first word found inside the text. The asset path
 * is built from the configured language at load time.
 */
package app.names

import appconfig.AppConfigManager
import com.evlatro.common.util.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 敏感词过滤
 */
class SensitiveWordFilter private constructor() {

    companion object {
        val instance = SingletonHolder.holder
    }

    private val words = ArrayList<String>()

    /** Loading and reading the list take turns, so concurrent checks never see it half filled. */
    private val lock = Mutex()

    private object SingletonHolder {
        val holder = SensitiveWordFilter()
    }

    /**
     * 是否是敏感词
     */
    suspend fun containsBlockedWord(text: String) : Boolean = withContext(Dispatchers.IO){ lock.withLock {
        if(words.isEmpty()){ loadWords() }
        for(word in words) {
            // Matching is a plain, case-sensitive substring test, so the word "ab" matches
            // "cabin".
            if(text.indexOf(word) >= 0) {
                return@withContext true
            }
        }
        return@withContext false
    } }

    private suspend fun loadWords() = withContext(Dispatchers.IO){
        val language = AppConfigManager.getInstance().getLanguage()
        val path = "${language}/filterstring.csv"
        val allText = FileManager.instance.readAssetsFile(path)
        allText?.let{
            // 跳过前两行，从第3行开始为数据
            val lines = it.split(",,\r\n")
            if(lines.isEmpty()){ return@withContext  }
            words.clear()
            val size = lines.size
            for(i in 2 ..< size){
                if(lines[i].isBlank()) continue
                words.add(lines[i])
            }
        }
    }

}
