/*
 * Calls the library code under app/, encoding/ and serial/ directly, the way the app's own callers
 * do, under Robolectric. Each test covers one library: option keys and their cache digests,
 * serializer lookup, a preferences DataStore, the SQLite helper and statement wrapper, back-stack
 * state flows, task executors and logging, and the ViewPager2 scroll helper. Most tests build
 * their own objects. Only the back-stack test starts an AppHarness, because it needs real
 * back-stack entries from the app's navigation graph.
 */
package com.evlatro.socialmimi

import android.os.Looper
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.datastore.PreferenceDataStoreDelegate
import app.datastore.PreferenceSerializer
import app.executor.TaskExecutorHolder
import app.log.AndroidLogger
import app.nav.BackStackNavigator
import app.option.Option
import app.option.Options
import app.provider.InvalidArgumentException
import app.provider.PolymorphicSerializer
import app.provider.ProviderLookup
import app.provider.StringSerializer
import app.sqlite.SqliteOpenHelperFactory
import app.sqlite.SqliteStatementWrapper
import app.types.TypeKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.viewpager.ViewPagerScrollHelper
import com.zhpan.bannerview.provider.ScrollDurationManger
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import serial.module.PolymorphicSerializersModule
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.util.logging.Level

/** The library copies under app/, encoding/ and serial/, called as their callers would. */
@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {
    /**
     * The Robolectric application context, shared by the DataStore, database and pager tests.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Feeds every option into one SHA-256 digest. Equal 32-byte results mean two Options would
     * write the same disk cache key.
     */
    private fun digest(options: Options) = MessageDigest.getInstance("SHA-256").also { options.updateDiskCacheKey(it) }.digest()

    @Test
    fun optionsAreKeyedAndHashedByTheirValues() {
        // A disk option writes its value into the cache key; a memory option only tells apart.
        val size = Option.create("size", 64) { key, value, digest -> digest.update(key); digest.update(value.toString().toByteArray()) }
        val format = Option.withValue("format", "png")
        // An Options that was never given size returns the default passed to create.
        assertEquals(64, Options().get(size))
        val a = Options().put(size, 128).put(format, "webp")
        val b = Options().put(size, 128).put(format, "webp")
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertArrayEquals(digest(a), digest(b))
        // Only the format differs here, and format writes nothing into the digest, so the digests
        // stay equal even though the Options differ.
        assertArrayEquals(digest(a), digest(Options().put(size, 128).put(format, "jpg")))
        // A size of 256 writes "256" instead of "128", so the digests must differ.
        assertFalse(digest(a).contentEquals(digest(Options().put(size, 256).put(format, "webp"))))
    }

    @Test
    fun serializersAreFoundOrRefused() {
        // findProvider returns the StringSerializer object itself, not a wrapper.
        assertSame(StringSerializer, ProviderLookup.findProvider(String::class))
        assertNull(ProviderLookup.findSharedProvider(Int::class))
        // For a type with no provider, findSharedProvider answers null, while findProvider throws
        // InvalidArgumentException.
        assertThrows(InvalidArgumentException::class.java) { ProviderLookup.findProvider(Int::class) }
        val polymorphic = PolymorphicSerializer(Any::class).provider
        assertEquals("kotlinx.serialization.Polymorphic<Any>", polymorphic.name)
        // The polymorphic descriptor has two parameters, "type" then "value", and only the value
        // is contextual.
        assertEquals(listOf("type", "value"), (0 until polymorphic.arity).map { polymorphic.getParameterName(it) })
        assertEquals(TypeKind.Contextual, polymorphic.getParameter(1).kind)
        // Only the second map is filled: base class Any maps String to StringSerializer.
        val module = PolymorphicSerializersModule(emptyMap(), mapOf(Any::class to mapOf(String::class to StringSerializer)), emptyMap(), emptyMap(), emptyMap())
        // Lookup goes by the runtime class of the value. "text" is a String and is found; 5 is an
        // Int, which has no entry, so the lookup gives null.
        assertSame(StringSerializer, module.findPolymorphicSerializer(Any::class, "text"))
        assertNull(module.findPolymorphicSerializer(Any::class, 5))
    }

    @Test
    fun preferencesAreWrittenAndRead(): Unit = runBlocking {
        // SupervisorJob keeps one failed child job from cancelling the scope's other work; the
        // migrations producer returns none.
        val delegate = PreferenceDataStoreDelegate("settings", null, { emptyList() }, CoroutineScope(Dispatchers.IO + SupervisorJob()))
        val store = delegate.getDataStore(context, LibraryCopiesTest::context)
        // A second call with the same context must return the cached store, not open the file a
        // second time.
        assertSame(store, delegate.getDataStore(context, LibraryCopiesTest::context))
        val key = stringPreferencesKey("map")
        store.edit { it[key] = "42" }
        assertEquals("42", store.data.first()[key])
        // A one-byte input that does not parse as stored preferences must surface as
        // CorruptionException.
        assertThrows(CorruptionException::class.java) { PreferenceSerializer.readFrom(ByteArrayInputStream(byteArrayOf(0x0f))) }
    }

    @Test
    fun statementsRunOnTheFrameworkDatabase() {
        val helper = SqliteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name("copies.db")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE notes (text TEXT)")
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build())
        // Reading writableDatabase opens the file and runs onCreate. Without it, the notes table
        // would not exist when the framework opens the file on the next line.
        helper.writableDatabase
        // Opens the same file by name through the framework API, so the wrapper runs on a plain
        // android SQLiteDatabase statement.
        val db = context.openOrCreateDatabase("copies.db", 0, null)
        val insert = SqliteStatementWrapper(db.compileStatement("INSERT INTO notes VALUES (?)"))
        insert.bindString(1, "hello")
        // The first row in a new table gets rowid 1, which executeInsert returns.
        assertEquals(1L, insert.executeInsert())
        assertEquals(1L, SqliteStatementWrapper(db.compileStatement("SELECT count(*) FROM notes")).simpleQueryForLong())
        helper.close()
    }

    @Test
    fun backStackStateFlowsFollowPushesAndTransitions() {
        // Started only to obtain real NavBackStackEntry objects from the app's own graph.
        val app = AppHarness().start()
        val navController = NavHostFragment.findNavController(app.activity.supportFragmentManager.findFragmentById(R.id.container_view)!!)
        val lite = navController.getBackStackEntry(R.id.nav_lite)
        val login = navController.getBackStackEntry(R.id.nav_login)
        val state = object : BackStackNavigator() {
            // createEntry is never reached by push, completeTransition or replace, so it throws if
            // anything does call it.
            override fun createEntry(destination: NavDestination, args: android.os.Bundle?): NavBackStackEntry = throw UnsupportedOperationException()
        }
        state.push(lite)
        state.push(login)
        assertEquals(listOf(lite, login), state.backStackFlow.value)
        // push adds an entry both to the back stack and to the set of transitions in progress.
        assertEquals(setOf(lite, login), state.transitionsInProgressFlow.value)
        state.completeTransition(lite)
        // completeTransition removes the entry only from the transitions set; the back stack still
        // holds both entries.
        assertEquals(setOf(login), state.transitionsInProgressFlow.value)
        // The same screen's entry made anew (same id) takes the old one's place.
        val id = NavBackStackEntry::class.java.getDeclaredField("mId").apply { isAccessible = true }.get(login)
        val newLogin = NavBackStackEntry::class.java.declaredConstructors.single { it.parameterCount == 7 }
            .apply { isAccessible = true }.newInstance(context, login.destination, null, null, null, id, null) as NavBackStackEntry
        state.replace(newLogin)
        // replace keeps the entry's position: lite stays first and the new entry sits where login
        // was.
        assertEquals(listOf(lite, newLogin), state.backStackFlow.value)
        app.stop()
    }

    @Test
    fun tasksRunOnTheirExecutorsAndLogsGoToAndroid() {
        var ranOn: Thread? = null
        TaskExecutorHolder.getDiskIOExecutor().execute { ranOn = Thread.currentThread() }
        val end = System.currentTimeMillis() + 5000
        // The disk executor runs on another thread, so the test polls for up to five seconds of
        // real time; idling the main looper would not run it.
        while (ranOn == null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(ranOn != null && ranOn != Looper.getMainLooper().thread)
        var onMain = false
        TaskExecutorHolder.postOnMain { onMain = Looper.myLooper() == Looper.getMainLooper() }
        // Robolectric's main looper holds posted work until it is idled, so the flag is checked
        // only afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(onMain)
        AndroidLogger("Copies").log(Level.WARNING, "careful")
        // java.util.logging WARNING is mapped to android's WARN priority under the logger's tag.
        assertEquals(android.util.Log.WARN, ShadowLog.getLogsForTag("Copies").single().type)
    }

    @Test
    fun pagerScrollHelperSwapsInItsLayoutManager() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val pager = ViewPager2(host)
        host.setContentView(pager)
        // ViewPager2 keeps its pages in a RecyclerView at child 0; its layout manager is read
        // before and after the helper is called.
        val manager = (pager.getChildAt(0) as RecyclerView).layoutManager
        // The helper puts a new ScrollDurationManger in place of the recycler's own manager.
        ViewPagerScrollHelper.setScrollDuration(pager, 300)
        val scrolling = (pager.getChildAt(0) as RecyclerView).layoutManager
        assertTrue(scrolling is ScrollDurationManger && scrolling !== manager)
        // The pager's own reference follows, so its paging uses the new manager.
        assertSame(scrolling, ViewPager2::class.java.getDeclaredField("mLayoutManager").apply { isAccessible = true }.get(pager))
    }
}
