package app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.component.AppComponent
import com.simonesestito.wallapp.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the program: Robolectric runs the manifest's Application, launches MainActivity and this
 * prints what the screen shows. Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // setup runs create, start and resume, so the screen is laid out before its texts are
        // read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Component: " + AppComponent.Holder.instance.javaClass.simpleName)
        println("Screen: " + activity.javaClass.simpleName + ", showing: " + texts(activity.window.decorView))
    }

    /**
     * Walks the tree depth first; only TextViews, buttons included, add text.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
