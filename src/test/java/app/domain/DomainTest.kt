/*
 * Checks the domain values: navigation arguments read from a Bundle, Wallpaper and Category
 * surviving a Parcel round trip and building their paths and URLs, and the two character
 * predicates.
 */
package app.domain

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.wallpaper.args.WallpaperFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainTest {
    /**
     * Writes the value, rewinds the parcel, and reads a new object back through the given creator.
     * The result is returned as Any so that callers compare it with equals.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<*>): Any {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Without rewinding to 0, reading would start at the end of the written data.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the new object has been read from it.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun fragmentArgsReadBothIdsAndRefuseMissingOrNullOnes() {
        val args = WallpaperFragmentArgs.fromBundle(Bundle().apply {
            putString("wallpaperId", "42")
            putString("categoryId", "nature")
        })
        assertEquals(WallpaperFragmentArgs("42", "nature"), args)
        // toString lists both ids in the order they are declared.
        assertEquals("WallpaperFragmentArgs(wallpaperId=42, categoryId=nature)", args.toString())

        val missing = assertThrows(IllegalArgumentException::class.java) {
            // Only wallpaperId is present, so the error names categoryId as missing.
            WallpaperFragmentArgs.fromBundle(Bundle().apply { putString("wallpaperId", "42") })
        }
        assertEquals("Required argument \"categoryId\" is missing and does not have an android:defaultValue", missing.message)
        val nullValue = assertThrows(IllegalArgumentException::class.java) {
            // The key is present but null; the message shows that wallpaperId is rejected before
            // categoryId's absence is reported.
            WallpaperFragmentArgs.fromBundle(Bundle().apply { putString("wallpaperId", null) })
        }
        assertEquals("Argument \"wallpaperId\" is marked as non-null but was passed a null value.", nullValue.message)
    }

    @Test
    fun wallpapersAndCategoriesSurviveAParcelAndBuildTheirUrls() {
        val wallpaper = Wallpaper("42", "nature", "bio", "Ann", null)
        assertEquals(wallpaper, roundTrip(wallpaper, Wallpaper.CREATOR))
        // path joins the category id and the wallpaper id, giving nature/42.
        assertEquals("nature/42", wallpaper.path)
        // Only the end of the URL is checked, so the host and scheme before it are not fixed by
        // this test.
        assertTrue(wallpaper.getImageUrl("thumb").endsWith("/categories/nature/wallpapers/42/thumb"))

        val category = Category("nature", mapOf("en" to "Nature", "it" to "Natura"), mapOf("en" to "Green"), "outdoor", 12)
        val back = roundTrip(category, Category.CREATOR) as Category
        assertEquals(category, back)
        // group is read back from the parcel as outdoor.
        assertEquals("outdoor", back.group)
        assertTrue(back.coverUrl.endsWith("/categories/nature/cover.jpg"))
    }

    @Test
    fun predicatesAcceptOnlyTheirCharacters() {
        // Only 'a' and '-' are accepted, so 'b' is rejected.
        val predicate = CharSetPredicate(charArrayOf('a', '-'))
        assertTrue(predicate.invoke('-'))
        assertFalse(predicate.invoke('b'))
        assertTrue(DigitPredicate.INSTANCE.invoke('7'))
        assertFalse(DigitPredicate.INSTANCE.invoke('x'))
    }
}
