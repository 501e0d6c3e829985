/*
 * Every public call goes through track, which builds a DataReportBean, turns it into a map through
 * Gson and hands it to DataReportNode once start has initialised the node with the log URL. Events
 * before start are dropped, not queued. currentPage goes into each event as its referrer, and a
 * startEvent timestamp turns into the elapsed time of the next event with the same page and
 * button.
 */
package tracking

import app.config.AppConfig
import app.report.DataReportBean
import com.evlatro.api.report.node.DataReportNode
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's behaviour events (page views, clicks, starts, ends, errors and results), each made a
 * DataReportBean whose event_code names the kind and reported through the report node to the
 * log-post server once start has run.
 */
class EventTracker private constructor() {

    companion object {
        private val instance = EventTracker()

        fun getInstance(): EventTracker = instance
    }

    private val node = DataReportNode()
    // Whole numbers stay whole in the report row (10000, not 10000.0).
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * Keyed "pageId/buttonName"; an entry leaves only when track handles the same key.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()

    @Volatile
    var currentPage: Int = -1
        private set

    @Volatile
    var started = false
        private set

    fun start() {
        node.init(AppConfig.logPostUrl)
        started = true
    }

    fun updatePage(pageId: Int) {
        currentPage = pageId
    }

    /** Marks the start of a timed event; report then gives its duration in standby2. */
    fun startEvent(pageId: Int, buttonName: String) {
        startTimes["$pageId/$buttonName"] = System.currentTimeMillis()
    }

    fun report(pageId: Int, buttonName: String, contentId: String) =
        track("report", pageId, buttonName, contentId)

    fun report(pageId: Int, buttonName: String, contentId: String, value: String) =
        track("report", pageId, buttonName, contentId, value)

    fun reportJson(pageId: Int, buttonName: String, contentId: String, json: JSONObject) =
        track("report", pageId, buttonName, contentId, extra = json)

    fun trackStart(pageId: Int, buttonName: String, contentId: String?, value: String) =
        track("start", pageId, buttonName, contentId, value)

    fun trackEnd(pageId: Int, buttonName: String, contentId: String, value: String) =
        track("end", pageId, buttonName, contentId, value)

    fun trackError(pageId: Int, buttonName: String, contentId: String, value: String?, json: JSONObject) =
        track("error", pageId, buttonName, contentId, value, json)

    fun trackView(pageId: Int) = trackPageView(pageId)

    /**
     * The page is updated before the event is built, so a view event's referrer is the viewed page
     * itself.
     */
    fun trackPageView(pageId: Int) {
        updatePage(pageId)
        track("view", pageId)
    }

    fun trackClick(pageId: Int, buttonName: String, itemId: String, value: String, extra: JSONObject) =
        track("click", pageId, buttonName, itemId, value, extra)

    fun trackResult(pageId: Int, buttonName: String, contentId: String, value: String, json: JSONObject) =
        track("result", pageId, buttonName, contentId, value, json)

    /**
     * In these overloads eventValue fills content_id and eventBatch fills standby1.
     */
    fun trackEvent(pageId: Int, buttonName: String, eventValue: String, eventBatch: String) =
        track("event", pageId, buttonName, eventValue, eventBatch)

    fun trackEvent(pageId: Int, buttonName: String, eventValue: String, eventBatch: String, bizParams: JSONObject) =
        track("event", pageId, buttonName, eventValue, eventBatch, bizParams)

    private fun track(
        eventCode: String, pageId: Int, buttonName: String? = null, contentId: String? = null,
        value: String? = null, extra: JSONObject? = null
    ) {
        // The start time is taken out even when the event is then dropped, and a null buttonName
        // gives a key like "10001/null". Example: startEvent at 1000 ms and a report at 3500 ms
        // put "2500" in standby2.
        val startTime = startTimes.remove("$pageId/$buttonName")
        val bean = DataReportBean(
            event_code = eventCode, page_id = pageId, button_name = buttonName, content_id = contentId,
            referrer = currentPage, receive_time = System.currentTimeMillis(), standby1 = value,
            standby2 = startTime?.let { (System.currentTimeMillis() - it).toString() }
        )
        if (!started) return
        // The JSON round trip yields a map keyed by the bean's serialized field names; Gson leaves
        // out null fields by default, so untimed events carry no standby2.
        val params: MutableMap<String, Any> = gson.fromJson(gson.toJson(bean), object : TypeToken<MutableMap<String, Any>>() {}.type)
        // extra travels as its JSON text in standby3, not as nested fields.
        extra?.let { params["standby3"] = it.toString() }
        node.startReport(params)
    }
}
