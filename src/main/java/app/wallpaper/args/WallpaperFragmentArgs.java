/*
 * Holds the two required string arguments for a wallpaper screen and rebuilds them from a Bundle.
 * fromBundle checks wallpaperId first and then categoryId, each first for presence and then for a
 * non-null value, and throws IllegalArgumentException on the first failure. The constructor also
 * rejects nulls. equals, hashCode and toString all work from the two field values.
 */
package app.wallpaper.args;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperFragmentArgs {
    public final String wallpaperId;
    public final String categoryId;

    /**
     * A missing key and a key mapped to null give different messages. Because wallpaperId is
     * checked first, a bundle lacking both keys reports only wallpaperId.
     */
    public static final WallpaperFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The class loader is set before any read, since the bundle may unparcel its contents on
        // first access.
        bundle.setClassLoader(WallpaperFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("wallpaperId")) {
            throw new IllegalArgumentException("Required argument \"wallpaperId\" is missing and does not have an android:defaultValue");
        }
        String wallpaperId = bundle.getString("wallpaperId");
        if (wallpaperId != null) {
            if (!bundle.containsKey("categoryId")) {
                throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
            }
            String categoryId = bundle.getString("categoryId");
            if (categoryId != null) {
                return new WallpaperFragmentArgs(wallpaperId, categoryId);
            }
            throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"wallpaperId\" is marked as non-null but was passed a null value.");
    }

    public WallpaperFragmentArgs(String wallpaperId, String categoryId) {
        Intrinsics.checkNotNullParameter(wallpaperId, "wallpaperId");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        this.wallpaperId = wallpaperId;
        this.categoryId = categoryId;
    }

    /**
     * Same instance returns true at once. Otherwise both fields are compared with null-safe
     * equality.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WallpaperFragmentArgs) {
                WallpaperFragmentArgs wallpaperFragmentArgs = (WallpaperFragmentArgs) obj;
                if (Intrinsics.areEqual(this.wallpaperId, wallpaperFragmentArgs.wallpaperId)) {
                    if (Intrinsics.areEqual(this.categoryId, wallpaperFragmentArgs.categoryId)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * The result is wallpaperId's hash times 31 plus categoryId's hash, with null counting as 0.
     * For example, hashes 2 and 5 give 67.
     */
    public int hashCode() {
        String wallpaperId = this.wallpaperId;
        int categoryIdHash = 0;
        int result = (wallpaperId != null ? wallpaperId.hashCode() : 0) * 31;
        String categoryId = this.categoryId;
        if (categoryId != null) {
            categoryIdHash = categoryId.hashCode();
        }
        return result + categoryIdHash;
    }

    /**
     * For example, ids "a" and "b" give "WallpaperFragmentArgs(wallpaperId=a, categoryId=b)".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("WallpaperFragmentArgs(wallpaperId=");
        builder.append(this.wallpaperId);
        builder.append(", categoryId=");
        builder.append(this.categoryId);
        builder.append(")");
        return builder.toString();
    }
}
