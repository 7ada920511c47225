/*
 * Stand-in for LitePal, which no registry here serves: a small working replacement on Android's
 * own SQLite, with only the members this app calls. This class starts the queries.
 */
package org.litepal;

import org.litepal.crud.AsyncExecutor;
import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /**
     * Finds every stored record of the model class, off the main thread.
     */
    public static <T extends LitePalSupport> AsyncExecutor<List<T>> findAllAsync(Class<T> modelClass) {
        return new AsyncExecutor<>(() -> LitePalSupport.find(modelClass, null, null));
    }

    /**
     * The first condition is an SQL where clause; the rest are the values bound to its ? marks.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {

        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T extends LitePalSupport> AsyncExecutor<List<T>> findAsync(Class<T> modelClass) {
            return new AsyncExecutor<>(() -> LitePalSupport.find(modelClass, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length)));
        }
    }
}
