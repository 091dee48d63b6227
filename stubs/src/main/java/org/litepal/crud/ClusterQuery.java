// Stand-in for LitePal's ClusterQuery (LitePal is not served by Maven Central): the query that
// DataSupport.where(...) starts; find runs it on the model's SQLite table.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.whereOf(conditions), DataSupport.argsOf(conditions), orderBy,
                limit);
    }
}
