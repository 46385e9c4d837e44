/*
 * Copies elements from start up to end (exclusive) into a new array with the same runtime
 * component type as the original.
 */
package com.dradera.common.widget.datepicker;

import java.lang.reflect.Array;

class ArrayUtils {

    public static <T> T[] copyOfRange(T[] original, int start, int end) {
        int originalLength = original.length;
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        // A length-3 array with start 1 and end 5 gives a length-4 result holding two copied
        // elements followed by two nulls.
        int copyLength = Math.min(resultLength, originalLength - start);

        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(original.getClass().getComponentType(),
                resultLength);
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

}
