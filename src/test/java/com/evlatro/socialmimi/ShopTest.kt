/*
 * Tests the shop screen against the StandInStore catalog and the test server. Each test logs in as
 * a guest, opens the shop through the activity, and then reads its rows or buys one. Store state
 * is global, so stop() clears it before stopping the app; otherwise products or a paid next
 * purchase would carry into the following test. A purchase flow ends cancelled unless
 * payNextPurchase() was called before the click, and that is the only difference between the paid
 * test and the cancelled one.
 */
package com.evlatro.socialmimi

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.StandInStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.syvirex.lib.ClientMethodCommonApi
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val app = AppHarness().start()

    @After
    fun stop() {
        StandInStore.reset()
        app.stop()
    }

    /** Logs in as a guest and opens the shop as the engine does. */
    private fun openShop(): RecyclerView {
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_guest_group)
        app.until { app.destination == R.id.nav_role }
        app.activity.showShopView(null)
        app.until { app.destination == R.id.nav_shop }
        val recycler = app.activity.findViewById<RecyclerView>(R.id.shop_recycler)
        // Measuring and laying out at 1280x720 by hand makes the list create its view holders;
        // without this pass findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1280, 720)
        app.idle()
        return recycler
    }

    /**
     * Throws a NullPointerException if the row at that position has not been laid out.
     */
    private fun item(recycler: RecyclerView, position: Int, id: Int) =
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun nineProductsWithStorePrices() {
        // Only row 1's product is in the catalog. Row 0 keeps its own name and price, while row 1
        // takes the store's name and a price built from 1,990,000 micros, that is 1.99 dollars.
        StandInStore.addProduct("diamond_02", "100 Diamonds", 1_990_000, "USD")
        val recycler = openShop()
        // The store price arrives only after the asynchronous product query, so the test waits for
        // it before asserting.
        app.until { item(recycler, 1, R.id.shop_item_price) == "USD $1.99" }
        assertEquals(9, recycler.adapter!!.itemCount)
        assertEquals(app.activity.getString(R.string.shop_amount_unit, 50), item(recycler, 0, R.id.shop_item_name))
        assertEquals("$0.99", item(recycler, 0, R.id.shop_item_price))
        assertEquals("100 Diamonds", item(recycler, 1, R.id.shop_item_name))
        assertEquals("USD $1.99", item(recycler, 1, R.id.shop_item_price))
        assertEquals("0", app.activity.findViewById<TextView>(R.id.shop_coin_value).text.toString())
    }

    @Test
    fun paidPurchaseIsReportedAndCredited() {
        StandInStore.addProduct("diamond_01", "50 Diamonds", 990_000, "USD")
        val recycler = openShop()
        // Set after the shop is opened, so that only the click's flow is paid.
        StandInStore.payNextPurchase()
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The label reaching 50 marks the end of the flow; the server's balance is checked as
        // well.
        app.until { app.activity.findViewById<TextView>(R.id.shop_coin_value).text.toString() == "50" }
        assertEquals(50L, app.server.accounts.values.single().coins)
        assertEquals("50", app.activity.findViewById<TextView>(R.id.shop_coin_value).text.toString())
        assertEquals(app.activity.getString(R.string.code_payment_success), app.toast())
    }

    @Test
    fun cancelledPurchaseCreditsNothing() {
        StandInStore.addProduct("diamond_01", "50 Diamonds", 990_000, "USD")
        val recycler = openShop()
        // No paid purchase was set, so the store answers USER_CANCELED and nothing is credited.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.until { app.toast() != null }
        assertEquals(app.activity.getString(R.string.code_payment_error), app.toast())
        assertEquals(0L, app.server.accounts.values.single().coins)
    }

    @Test
    fun enginePayCallBuysThroughTheAppsPayment() {
        StandInStore.addProduct("diamond_03", "150 Diamonds", 2_990_000, "USD")
        openShop()
        // The engine pays for an order it holds; the app forwards the product and that number.
        app.server.orders[7500] = app.server.accounts.keys.single()
        StandInStore.payNextPurchase()
        ClientMethodCommonApi.pay("", 2.99f, "diamond_03", 3, 7500, "")
        // The 150 coins match the 150 Diamonds product named in the engine call.
        app.until { app.server.accounts.values.single().coins == 150L }
        assertEquals(150L, app.server.accounts.values.single().coins)
    }
}
