/*
 * Immutable value pairing a category id with a count, as read from and written to the
 * SeenWallpapersCount table. equals and hashCode both use the two fields, so lists from the DAO
 * compare by content.
 */
package app.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class SeenWallpapersCount {
    public final String categoryId;
    public final int count;

    public SeenWallpapersCount(String categoryId, int count) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        this.categoryId = categoryId;
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SeenWallpapersCount) {
                SeenWallpapersCount other = (SeenWallpapersCount) o;
                if (Intrinsics.areEqual(categoryId, other.categoryId) && count == other.count) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String categoryId = this.categoryId;
        // For categoryId "a" (hash 97) and count 3 this gives 97*31+3 = 3010; the constructor
        // rejects a null categoryId, so the 0 branch is not reached through it.
        return (categoryId != null ? categoryId.hashCode() : 0) * 31 + count;
    }

    @Override
    public String toString() {
        return "SeenWallpapersCount(categoryId=" + categoryId + ", count=" + count + ")";
    }
}
