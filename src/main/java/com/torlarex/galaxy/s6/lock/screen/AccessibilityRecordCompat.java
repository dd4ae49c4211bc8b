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
     * Chosen once per process in the static block and shared by every wrapper.
     */
    private static AccessibilityRecordImpl impl;

    /**
     * Adds nothing beyond Api15Impl, so API 16 and later behave exactly as API 15.
     */
    static final class Api16Impl extends AccessibilityRecordCompat.Api15Impl
    {
    }

    /**
     * Only the max scroll setters are added here; on API 14 they fall through to the stub and do
     * nothing.
     */
    static class Api15Impl extends AccessibilityRecordCompat.Api14Impl
    {
        @Override
        public final void setMaxScrollX(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setMaxScrollX(paramInt);
        }

        @Override
        public final void setMaxScrollY(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setMaxScrollY(paramInt);
        }
    }

    /**
     * Each setter casts the record, so on API 14 and later a record that is not an
     * AccessibilityRecord throws ClassCastException.
     */
    static class Api14Impl extends AccessibilityRecordCompat.StubImpl
    {
        @Override
        public final void setFromIndex(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setFromIndex(paramInt);
        }

        @Override
        public final void setItemCount(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setItemCount(paramInt);
        }

        @Override
        public final void setScrollX(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setScrollX(paramInt);
        }

        @Override
        public final void setScrollY(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setScrollY(paramInt);
        }

        @Override
        public final void setScrollable(Object paramObject, boolean paramBoolean)
        {
            ((AccessibilityRecord) paramObject).setScrollable(paramBoolean);
        }

        @Override
        public final void setToIndex(Object paramObject, int paramInt)
        {
            ((AccessibilityRecord) paramObject).setToIndex(paramInt);
        }
    }

    /**
     * Fallback for levels below 14: every call is ignored, whatever the record is.
     */
    static class StubImpl
            implements AccessibilityRecordCompat.AccessibilityRecordImpl {
        @Override
        public void setScrollable(final Object paramObject, final boolean paramBoolean) {
        }

        @Override
        public void setItemCount(final Object paramObject, final int n) {
        }

        @Override
        public void setFromIndex(final Object paramObject, final int n) {
        }

        @Override
        public void setToIndex(final Object paramObject, final int n) {
        }

        @Override
        public void setScrollX(final Object paramObject, final int n) {
        }

        @Override
        public void setScrollY(final Object paramObject, final int n) {
        }

        @Override
        public void setMaxScrollX(final Object paramObject, final int n) {
        }

        @Override
        public void setMaxScrollY(final Object paramObject, final int n) {
        }
    }

    interface AccessibilityRecordImpl
    {
        void setScrollable(Object paramObject, boolean paramBoolean);

        void setItemCount(Object paramObject, int paramInt);

        void setFromIndex(Object paramObject, int paramInt);

        void setToIndex(Object paramObject, int paramInt);

        void setScrollX(Object paramObject, int paramInt);

        void setScrollY(Object paramObject, int paramInt);

        void setMaxScrollX(Object paramObject, int paramInt);

        void setMaxScrollY(Object paramObject, int paramInt);
    }

    static
    {
        // Checked from the newest level down so the most capable implementation wins; each level
        // inherits the setters of the ones below it.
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
     * The record may be null; equals and hashCode both treat a null record as a value of its own.
     */
    public AccessibilityRecordCompat(Object record) {
        super();
        this.record = record;
    }

    public final void setScrollable(boolean paramBoolean) {
        impl.setScrollable(this.record, paramBoolean);
    }

    public final void setItemCount(int paramInt) {
        impl.setItemCount(this.record, paramInt);
    }

    public final void setFromIndex(int paramInt) {
        impl.setFromIndex(this.record, paramInt);
    }

    public final void setToIndex(int paramInt) {
        impl.setToIndex(this.record, paramInt);
    }

    public final void setScrollX(int paramInt) {
        impl.setScrollX(this.record, paramInt);
    }

    public final void setScrollY(int paramInt) {
        impl.setScrollY(this.record, paramInt);
    }

    public final void setMaxScrollX(int paramInt) {
        impl.setMaxScrollX(this.record, paramInt);
    }

    public final void setMaxScrollY(int paramInt) {
        impl.setMaxScrollY(this.record, paramInt);
    }

    private final Object record;

    @Override
    public final int hashCode() {
        // Kept consistent with equals: wrappers around equal records hash alike, and a null record
        // hashes to 0.
        return (this.record == null) ? 0 : this.record.hashCode();
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (this == paramObject)
            return true;
        if (paramObject == null)
            return false;
        // Exact class comparison, so only another AccessibilityRecordCompat can be equal.
        if (getClass() != paramObject.getClass())
            return false;
        AccessibilityRecordCompat localAccessibilityRecordCompat = (AccessibilityRecordCompat) paramObject;
        if (this.record == null) {
            if (localAccessibilityRecordCompat.record != null)
                return false;
        } else if (!this.record.equals(localAccessibilityRecordCompat.record)) {
            return false;
        }
        return true;
    }
}
