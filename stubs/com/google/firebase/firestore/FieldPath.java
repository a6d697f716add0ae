// Stand-in for Cloud Firestore's FieldPath: a path to a (possibly nested) field given as separate
// segments, so a segment may itself contain dots or spaces. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPath {
    private final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    public static FieldPath of(String... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("Invalid field path: provide at least one field name");
        }
        for (String name : fieldNames) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Invalid field name in " + Arrays.toString(fieldNames)
                        + ": field names must not be null or empty");
            }
        }
        return new FieldPath(new ArrayList<>(Arrays.asList(fieldNames)));
    }

    /** A dotted path as the String overloads take it: "a.b" is field b inside map a. */
    static FieldPath fromDotted(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path: must not be null or empty");
        }
        // Firestore also refuses '~', '*', '/', '[' and ']' in a dotted path; this check does not.
        String[] parts = path.split("\\.", -1);
        for (String part : parts) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid field path (" + path
                        + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
            }
        }
        return new FieldPath(new ArrayList<>(Arrays.asList(parts)));
    }

    List<String> segments() {
        return segments;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldPath && segments.equals(((FieldPath) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
