/*
 * Stand-in for xUtils 2's Selector (the library is not served): the rows of an entity's table that meet a condition.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    /** Read by DbUtils: whose table, and the condition (null: every row). */
    public final Class<?> entityType;
    public WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }
}
