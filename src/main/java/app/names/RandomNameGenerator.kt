/*
 * Produces random names from an asset CSV, loaded into in-memory lists on first use. Each data row
 * can add a prefix from column 0, a given name from column 1 and a surname from column 2. Given
 * names and surnames also go into a combined list. generate loads under a mutex while that
 * combined list is empty, picks from the list chosen by type, and puts a random prefix in front
 * when any prefixes exist.
 */
package app.names

import com.evlatro.common.util.FileManager
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 随机生成姓名
 */
class RandomNameGenerator private constructor() {

    companion object {
        val instance = SingletonHolder.holder
    }

    private val prefixes = ArrayList<String>()
    val givenNames = ArrayList<String>()
    val surnames = ArrayList<String>()
    val allNames = ArrayList<String>()

    /** One caller loads the names while the others wait for them. */
    private val lock = Mutex()

    private object SingletonHolder {
        val holder = RandomNameGenerator()
    }

    suspend fun loadNames() = withContext(Dispatchers.IO){
        val allText = FileManager.instance.readAssetsFile("random_names.csv")
        allText?.let {
            val lines = it.split("\r\n")
            val size = lines.size
            // Rows are split on CRLF, and the first two are skipped as headers.
            for(i in 2 ..< size){
                val items = lines[i].split(",")
                if(items.isNotEmpty() && items[0].length>0){
                    prefixes.add(items[0])
                }
                if(items.size>1 && items[1].length>0){
                    givenNames.add(items[1])
                    allNames.add(items[1])
                }
                if(items.size>2 && items[2].length>0){
                    surnames.add(items[2])
                    allNames.add(items[2])
                }
            }
        }
    }

    /**
     * 生成姓名
     */
    suspend fun generate(type:Int=0) :String {
        // The first caller finds the combined list empty and loads it, while later callers wait on
        // the lock and then skip loading.
        lock.withLock { if(allNames.isEmpty()){ loadNames() } }
        // Type 1 draws from given names, type 2 from surnames, and any other value from both.
        var name = when(type){
            1 -> givenNames[Random.nextInt(givenNames.size)]
            2 -> surnames[Random.nextInt(surnames.size)]
            else -> allNames[Random.nextInt(allNames.size)]
        }
        if(prefixes.isNotEmpty()) {
            name = prefixes[Random.nextInt(prefixes.size)] + name
        }
        return name
    }

}
