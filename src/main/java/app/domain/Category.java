/*
 * Immutable, parcelable category made of an id, two maps from string keys to values, a group and a
 * wallpaper count, plus a cover URL derived from the id. writeToParcel and
 * Creator.createFromParcel must keep the same field order: id, displayName size and entries,
 * description size and entries, group, count. coverUrl is never parcelled; the constructor
 * rebuilds it when reading. equals and hashCode cover the five parcelled fields and leave out
 * coverUrl.
 */
package app.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.Identifiable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Category implements Identifiable, Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    public final String id;
    public final Map<String, Object> displayName;
    public final Map<String, Object> description;
    public final String group;
    public final int wallpapersCount;
    public final String coverUrl;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Category) {
                Category other = (Category) o;
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(displayName, other.displayName)
                        && Intrinsics.areEqual(description, other.description) && Intrinsics.areEqual(group, other.group)
                        && wallpapersCount == other.wallpapersCount) {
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
        Map<String, Object> displayName = this.displayName;
        result = (result + (displayName != null ? displayName.hashCode() : 0)) * 31;
        Map<String, Object> description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        String group = this.group;
        // Each field is folded in as (acc + fieldHash) * 31, so field order matters;
        // wallpapersCount is added last without a further multiply.
        return (result + (group != null ? group.hashCode() : 0)) * 31 + wallpapersCount;
    }

    @Override
    public String toString() {
        return "FirebaseCategory(id=" + id + ", displayName=" + displayName + ", description=" + description
                + ", group=" + group + ", wallpapersCount=" + wallpapersCount + ")";
    }

    public Category(String id, Map<String, ? extends Object> displayName, Map<String, ? extends Object> description,
            String group, int wallpapersCount) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(group, "group");
        this.id = id;
        // The caller's map reference is stored as is, so later changes to that map show up in
        // equals, hashCode and writeToParcel.
        this.displayName = (Map<String, Object>) displayName;
        this.description = (Map<String, Object>) description;
        this.group = group;
        this.wallpapersCount = wallpapersCount;
        // For id "nature" the URL ends in "/categories/nature/cover.jpg".
        coverUrl = "https://images.example/categories/" + id + "/cover.jpg";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(id);
        Map<String, Object> displayName = this.displayName;
        // The size comes before the entries so the reader knows how many key/value pairs follow.
        parcel.writeInt(displayName.size());
        for (Object o : displayName.entrySet()) {
            parcel.writeString((String) ((Map.Entry) o).getKey());
            // Values go through writeValue, which throws for types a Parcel cannot hold.
            parcel.writeValue(((Map.Entry) o).getValue());
        }
        Map<String, Object> description = this.description;
        parcel.writeInt(description.size());
        for (Object o : description.entrySet()) {
            parcel.writeString((String) ((Map.Entry) o).getKey());
            parcel.writeValue(((Map.Entry) o).getValue());
        }
        // group must follow the description entries, because the reader takes the first string
        // after them as the group.
        parcel.writeString(group);
        parcel.writeInt(wallpapersCount);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String id = in.readString();
            int displayNameSize = in.readInt();
            // LinkedHashMap keeps the order the entries had in the parcel.
            Map displayName = new LinkedHashMap<>(displayNameSize);
            // Counts down from the size read above; a size of 0 reads no entries.
            for (; displayNameSize != 0; displayNameSize--) {
                displayName.put(in.readString(), in.readValue(Object.class.getClassLoader()));
            }
            int descriptionSize = in.readInt();
            Map description = new LinkedHashMap<>(descriptionSize);
            // the string read after the last description entry is the group
            String keyOrGroup;
            // With descriptionSize 1: a key is read, size is not 0, its value is stored and size
            // drops to 0; the next string read then breaks out as the group. With size 0, the
            // first string read is already the group.
            while (true) {
                keyOrGroup = in.readString();
                if (descriptionSize == 0) {
                    break;
                }
                description.put(keyOrGroup, in.readValue(Object.class.getClassLoader()));
                descriptionSize--;
            }
            // The count is read last, matching the write order.
            int wallpapersCount = in.readInt();
            return new Category(id, displayName, description, keyOrGroup, wallpapersCount);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Category[size];
        }
    }
}
