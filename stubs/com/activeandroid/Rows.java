// Stand-in for ActiveAndroid's row reading, written from this app's callers: lets query.From (another
// package) read a model's rows through Model, which keeps the row id to itself.
package com.activeandroid;

import java.util.List;

public final class Rows {
    private Rows() {
    }

    /** All rows of the model's table, ordered by id, each a new instance with its id set. */
    public static <T extends Model> List<T> all(Class<T> type) {
        return Model.readAll(type);
    }
}
