// Stand-in for ActiveAndroid's From query, written from this app's callers: reads every row of one
// model table, ordered by id.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public class From {
    private final Class<? extends Model> table;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) Model.readAll(table);
    }
}
