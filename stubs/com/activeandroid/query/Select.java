// Stand-in for ActiveAndroid's Select query, written from this app's callers: picks the model table
// to read ("new Select().from(X.class).execute()").
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
