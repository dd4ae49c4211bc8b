package com.torlarex.galaxy.s6.lock.screen;

/**
 * Appends a short tag for an object: its simple class name, '{' and its
 * identity hash code in hex.
 */
public final class ObjectTags {
    public static void appendTag(Object obj, StringBuilder builder) {
        if (obj == null) {
            builder.append("null");
            return;
        }
        String name = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last dot is used
        // instead, e.g. "Outer$1".
        if (name == null || name.length() <= 0) {
            name = obj.getClass().getName();
            int end = name.lastIndexOf('.');
            // With no dot, the whole name is kept.
            if (end > 0) {
                name = name.substring(end + 1);
            }
        }
        builder.append(name);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(obj)));
    }
}
