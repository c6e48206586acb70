// Stand-in for LitePal's FluentQuery (org.litepal, ORM not served on Maven Central): a query with
// conditions (a WHERE clause, then its arguments) run against a model's table.
package org.litepal;

import org.litepal.crud.TableMapper;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The first matching row (lowest id), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = TableMapper.query(modelClass, conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
