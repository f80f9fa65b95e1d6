/*
 * Checks two view helpers inside a started plain Activity: SnapRecyclerView centres a child once a
 * scroll settles, and InsetsPaddingListener adds the stable top inset to the existing padding.
 */
package app.wallpaper

import android.app.Activity
import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.preview.InsetsPaddingListener
import com.simonesestito.wallapp.ui.view.SnapRecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun snapListCentresTheNearestChildWhenScrollingStops() {
        val list = SnapRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Ten rows of 100 px in a list 300 px tall: three rows fit and the centre line is at
            // 150.
            override fun getItemCount() = 10
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 100)
                }) {}
        }
        activity.setContentView(list, ViewGroup.LayoutParams(100, 300))
        shadowOf(Looper.getMainLooper()).idle()

        // Scrolling by 130 leaves row centres at -80, 20, 120 and 220. The row at 120 is 30 from
        // 150, so the snap scrolls back 30 and puts it on 150.
        list.smoothScrollBy(0, 130)
        // Two seconds of looper time let the first smooth scroll, the idle callback and the snap's
        // own smooth scroll all finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val centres = (0 until list.childCount).map { list.getChildAt(it).let { c -> (c.top + c.bottom) / 2 } }
        // Checks that the snap has placed some row's centre exactly on the 150 line.
        assertEquals(true, 150 in centres)
        // The idle scroll state shows that the snap scroll has finished and not stopped partway.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.scrollState)
    }

    @Test
    fun insetsListenerAddsTheStableTopInset() {
        // Starts from padding that is not zero, so the test shows the inset being added to the
        // existing padding.
        val view = View(activity).apply { setPadding(4, 8, 4, 2) }
        @Suppress("DEPRECATION")
        val insets = WindowInsets.Builder().setStableInsets(Insets.of(0, 24, 0, 0)).build()
        // The listener returns the same insets it received.
        assertEquals(insets, InsetsPaddingListener.INSTANCE.onApplyWindowInsets(view, insets))
        // Top padding 8 plus the 24-px inset gives 32; the left, right and bottom padding stay 4,
        // 4 and 2.
        assertEquals(listOf(4, 32, 4, 2), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }
}
