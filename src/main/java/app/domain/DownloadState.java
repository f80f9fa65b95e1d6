/*
 * Closed set of download states: Idle, Progressing with an int progress, Finished and Failed.
 * Idle, Finished and Failed each offer one shared INSTANCE and keep Object's equality, so a new
 * Idle() is not equal to Idle.INSTANCE. Progressing alone compares by value.
 */
package app.domain;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DownloadState {

    /**
     * The marker is never read; each subclass passes null to reach this constructor.
     */
    public DownloadState(DefaultConstructorMarker marker) {}

    public DownloadState() {}

    public static final class Idle extends DownloadState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Progressing extends DownloadState {
        /**
         * No range is checked here, so any int is accepted.
         */
        public final int progress;

        public Progressing(int progress) {
            super(null);
            this.progress = progress;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Progressing) {
                    Progressing other = (Progressing) o;
                    if (progress == other.progress) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is the progress itself: Progressing(42) hashes to 42.
            return progress;
        }

        @Override
        public String toString() {
            return "Progressing(progress=" + progress + ")";
        }
    }

    public static final class Finished extends DownloadState {
        public static final Finished INSTANCE = new Finished();

        public Finished() {
            super(null);
        }
    }

    public static final class Failed extends DownloadState {
        public static final Failed INSTANCE = new Failed();

        public Failed() {
            super(null);
        }
    }
}
