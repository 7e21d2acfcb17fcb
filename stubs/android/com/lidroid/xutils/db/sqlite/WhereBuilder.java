/*
 * Stand-in for xUtils 2's WhereBuilder (the library is not served): one condition "column op ?", its value a parameter.
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    /** Read by DbUtils: the condition's SQL and the value bound to its "?". */
    public final String sql;
    public final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.sql = column + " " + op + " ?";
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }
}
