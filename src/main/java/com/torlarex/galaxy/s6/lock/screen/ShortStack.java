package com.torlarex.galaxy.s6.lock.screen;

/**
 * ShortStack implements a stack or Last In First Out (LIFO) vector of elements.
 * Modifying the stack does not perform range checks.
 */
public final class ShortStack {
    /**
     * Points to the top (last value) of the stack
     */
    private int top = -1;
    /**
     * The underlying storage in which the elements are instored
     */
    private short[] items;

    /**
     * Create a new empty stack
     */
    public ShortStack() {
        items = new short[15];
    }

    /**
     * Pop the last value from the stack.
     * 
     * @return the value
     */
    public final short pop() {
        // With no range check, popping an empty stack reads index -1 and throws
        // ArrayIndexOutOfBoundsException.
        return items[top--];
    }

    /**
     * Push a value onto the stack
     * 
     * @param value the value
     */
    public final void push(short value) {
        // Capacity doubles when full: 15, then 30, then 60.
        if (items.length == top + 1) {
            // Expand the size of the vector if the stack is full.
            short newvec[] = new short[items.length * 2];
            System.arraycopy(items, 0, newvec, 0, items.length);
            items = newvec;
        }
        items[++top] = value;
    }

    /**
     * Clear the entire stack
     */
    public final void clear() {
        // Only the top index is reset; old values stay in the array and still show in toString.
        top = -1;
    }

    /**
     * The whole vector with the top element marked
     */
    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("<ShortStack vector:[");
        // Prints the whole backing array, including slots above the top; an empty stack marks
        // nothing.
        for (int i = 0; i < items.length; i++) {
            if (i != 0) {
                buf.append(" ");
            }
            if (i == top) {
                buf.append(">>");
            }
            buf.append(items[i]);
            if (i == top) {
                buf.append("<<");
            }
        }
        buf.append("]>");
        return buf.toString();
    }
}
