/*
 * Gives callers one set of scroll and item setters for an accessibility record on any API level,
 * choosing the behaviour once per process. The static initializer picks an implementation by
 * SDK_INT and stores it in the shared static impl. Every wrapper then forwards each setter call,
 * along with its own record, to that implementation. StubImpl ignores every call, Api14Impl
 * forwards six setters, Api15Impl adds the two max-scroll setters, and Api16Impl inherits
 * Api15Impl unchanged.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

/**
 * Wraps an accessibility record and forwards the setters to it on API levels
 * that support them; on older levels the calls do nothing.
 */
public final class AccessibilityRecordCompat
{
    /**
     * Assigned once in the static initializer and shared by all instances; every branch there
     * assigns it, so it is never null once the class is loaded.
     */
    private static AccessibilityRecordImpl impl;

    static final class Api16Impl extends AccessibilityRecordCompat.Api15Impl
    {
    }

    static class Api15Impl extends AccessibilityRecordCompat.Api14Impl
    {
        /**
         * Example: on SDK 15 or higher this reaches the platform record, while on SDK 14 the
         * inherited StubImpl version runs and the value is dropped.
         */
        @Override
        public final void setMaxScrollX(Object record, int value)
        {
            ((AccessibilityRecord) record).setMaxScrollX(value);
        }

        @Override
        public final void setMaxScrollY(Object record, int value)
        {
            ((AccessibilityRecord) record).setMaxScrollY(value);
        }
    }

    static class Api14Impl extends AccessibilityRecordCompat.StubImpl
    {
        /**
         * The cast to AccessibilityRecord happens only in Api14Impl and its subclasses, which are
         * created only when SDK_INT is at least 14; a null record here throws
         * NullPointerException, while StubImpl accepts null.
         */
        @Override
        public final void setFromIndex(Object record, int value)
        {
            ((AccessibilityRecord) record).setFromIndex(value);
        }

        @Override
        public final void setItemCount(Object record, int value)
        {
            ((AccessibilityRecord) record).setItemCount(value);
        }

        @Override
        public final void setScrollX(Object record, int value)
        {
            ((AccessibilityRecord) record).setScrollX(value);
        }

        @Override
        public final void setScrollY(Object record, int value)
        {
            ((AccessibilityRecord) record).setScrollY(value);
        }

        @Override
        public final void setScrollable(Object record, boolean value)
        {
            ((AccessibilityRecord) record).setScrollable(value);
        }

        @Override
        public final void setToIndex(Object record, int value)
        {
            ((AccessibilityRecord) record).setToIndex(value);
        }
    }

    static class StubImpl
            implements AccessibilityRecordCompat.AccessibilityRecordImpl {
        @Override
        public void setScrollable(final Object record, final boolean value) {
        }

        @Override
        public void setItemCount(final Object record, final int value) {
        }

        @Override
        public void setFromIndex(final Object record, final int value) {
        }

        @Override
        public void setToIndex(final Object record, final int value) {
        }

        @Override
        public void setScrollX(final Object record, final int value) {
        }

        @Override
        public void setScrollY(final Object record, final int value) {
        }

        @Override
        public void setMaxScrollX(final Object record, final int value) {
        }

        @Override
        public void setMaxScrollY(final Object record, final int value) {
        }
    }

    /**
     * Takes the record as Object, so each implementation decides whether to cast and forward the
     * call or ignore it.
     */
    interface AccessibilityRecordImpl
    {
        void setScrollable(Object record, boolean value);

        void setItemCount(Object record, int value);

        void setFromIndex(Object record, int value);

        void setToIndex(Object record, int value);

        void setScrollX(Object record, int value);

        void setScrollY(Object record, int value);

        void setMaxScrollX(Object record, int value);

        void setMaxScrollY(Object record, int value);
    }

    static
    {
        // Checked from the highest level down so the most capable implementation is chosen; for
        // example, SDK 15 fails the first test and gets Api15Impl.
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new AccessibilityRecordCompat.Api16Impl();
        } else if (Build.VERSION.SDK_INT >= 15) {
            impl = new AccessibilityRecordCompat.Api15Impl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new AccessibilityRecordCompat.Api14Impl();
        } else {
            impl = new AccessibilityRecordCompat.StubImpl();
        }
    }

    /**
     * The record is stored as given, with no check; a null record is accepted here.
     */
    public AccessibilityRecordCompat(Object record) {
        super();
        this.record = record;
    }

    public final void setScrollable(boolean value) {
        impl.setScrollable(this.record, value);
    }

    public final void setItemCount(int value) {
        impl.setItemCount(this.record, value);
    }

    public final void setFromIndex(int value) {
        impl.setFromIndex(this.record, value);
    }

    public final void setToIndex(int value) {
        impl.setToIndex(this.record, value);
    }

    public final void setScrollX(int value) {
        impl.setScrollX(this.record, value);
    }

    public final void setScrollY(int value) {
        impl.setScrollY(this.record, value);
    }

    public final void setMaxScrollX(int value) {
        impl.setMaxScrollX(this.record, value);
    }

    public final void setMaxScrollY(int value) {
        impl.setMaxScrollY(this.record, value);
    }

    private final Object record;

    @Override
    public final int hashCode() {
        // Consistent with equals: wrappers around equal records hash alike, and a null record
        // hashes to 0.
        return (this.record == null) ? 0 : this.record.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class is final, so this matches only another AccessibilityRecordCompat.
        if (getClass() != obj.getClass())
            return false;
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) obj;
        // Two wrappers are equal when both records are null, or when the records are equal by
        // their own equals.
        if (this.record == null) {
            if (other.record != null)
                return false;
        } else if (!this.record.equals(other.record)) {
            return false;
        }
        return true;
    }
}
