/*
 * Immutable, parcelable wallpaper holding an id, a category id and three optional author fields,
 * with a path and image URLs derived from the two ids. writeToParcel and Creator.createFromParcel
 * use the same order for the five strings. path is not parcelled; the constructor recomputes it.
 * equals and hashCode cover the five parcelled fields.
 */
package app.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.Identifiable;

import kotlin.jvm.internal.Intrinsics;

public final class Wallpaper implements Identifiable, Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    public final String id;
    public final String categoryId;
    /**
     * The author fields are not null-checked, and a null survives the parcel round trip through
     * writeString and readString.
     */
    public final String authorBio;
    public final String authorName;
    public final String authorSocial;
    /**
     * For categoryId "nature" and id "42" this is "nature/42".
     */
    public final String path;

    public final String getImageUrl(String format) {
        Intrinsics.checkNotNullParameter(format, "format");
        // For format "thumb.jpg" the URL ends in "/categories/nature/wallpapers/42/thumb.jpg";
        // format is checked only for null.
        return "https://images.example/categories/" + categoryId + "/wallpapers/" + id + "/" + format;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Wallpaper) {
                Wallpaper other = (Wallpaper) o;
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(categoryId, other.categoryId)
                        && Intrinsics.areEqual(authorBio, other.authorBio) && Intrinsics.areEqual(authorName, other.authorName)
                        && Intrinsics.areEqual(authorSocial, other.authorSocial)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int result = (id != null ? id.hashCode() : 0) * 31;
        String categoryId = this.categoryId;
        result = (result + (categoryId != null ? categoryId.hashCode() : 0)) * 31;
        String authorBio = this.authorBio;
        result = (result + (authorBio != null ? authorBio.hashCode() : 0)) * 31;
        String authorName = this.authorName;
        result = (result + (authorName != null ? authorName.hashCode() : 0)) * 31;
        String authorSocial = this.authorSocial;
        // The last field is added without a final multiply by 31.
        return result + (authorSocial != null ? authorSocial.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Wallpaper(id=" + id + ", categoryId=" + categoryId + ", authorBio=" + authorBio
                + ", authorName=" + authorName + ", authorSocial=" + authorSocial + ")";
    }

    public Wallpaper(String id, String categoryId, String authorBio, String authorName, String authorSocial) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        this.id = id;
        this.categoryId = categoryId;
        this.authorBio = authorBio;
        this.authorName = authorName;
        this.authorSocial = authorSocial;
        path = categoryId + "/" + id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // This order must match the constructor argument order used in createFromParcel.
        parcel.writeString(id);
        parcel.writeString(categoryId);
        parcel.writeString(authorBio);
        parcel.writeString(authorName);
        parcel.writeString(authorSocial);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, so the five reads land in write order; a
            // null id or categoryId read back fails the constructor's null checks.
            return new Wallpaper(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Wallpaper[size];
        }
    }
}
