/*
 * Stands in for the SQL dialects of the servers behind the stand-ins, Oracle (AeL 5 Oracle, BDNE)
 * and Microsoft SQL Server (AeL 5 SQLServer), where H2's compatibility modes lack them: a
 * connection wrapped here rewrites each statement's SQL into H2's equivalent before H2 sees it.
 * - Oracle's hierarchical query "FROM t a CONNECT BY PRIOR a.x = a.y START WITH cond" (the rows
 *   meeting cond and, below each row, the rows whose y is its x) becomes
 *   "FROM t a WHERE a.x IN (WITH RECURSIVE ...)" over the same rows. cond ends at the first
 *   parenthesis outside a quoted literal (the closing one of the DAOs' subqueries) or at the end.
 * - SQL Server's convert(datetime, 'mm/dd/yyyy', 101), the date read as month/day/year whatever
 *   the session's date format, becomes PARSEDATETIME('mm/dd/yyyy', 'MM/dd/yyyy').
 * - SQL Server's WITH, whose queries may name themselves (Ael53SQLServerDAO's unit tree), becomes
 *   H2's WITH RECURSIVE.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Pattern;

public final class ServerDialect {

    private static final Pattern CONNECT_BY = Pattern.compile("FROM\\s+([\\w.]+)\\s+(\\w+)\\s+CONNECT\\s+BY\\s+PRIOR\\s+"
            + "(?:\\2\\.)?(\\w+)\\s*=\\s*(?:\\2\\.)?(\\w+)\\s+START\\s+WITH\\s+((?:'[^']*'|[^'()])*)", Pattern.CASE_INSENSITIVE);

    private static final String WITH_RECURSIVE = "FROM $1 $2 WHERE $2.$3 IN (WITH RECURSIVE connect_by(k) AS ("
            + "SELECT $2.$3 FROM $1 $2 WHERE $5 UNION ALL SELECT $2.$3 FROM $1 $2 JOIN connect_by ON $2.$4 = connect_by.k)"
            + " SELECT k FROM connect_by)";

    private static final Pattern CONVERT_101 = Pattern.compile("convert\\s*\\(\\s*datetime\\s*,\\s*('[^']*')\\s*,\\s*101\\s*\\)",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern WITH = Pattern.compile("^\\s*WITH\\s+(?!RECURSIVE\\b)", Pattern.CASE_INSENSITIVE);

    /** The connection, rewriting the SQL of the given H2 mode ("Oracle" or "MSSQLServer"). */
    public static Connection wrap(Connection conn, String mode) {
        return (Connection) wrap(Connection.class, conn, mode);
    }

    private static String rewrite(String sql, String mode) {
        if (mode.equals("Oracle")) {
            return CONNECT_BY.matcher(sql).replaceAll(WITH_RECURSIVE);
        }
        sql = WITH.matcher(sql).replaceFirst("WITH RECURSIVE ");
        return CONVERT_101.matcher(sql).replaceAll("PARSEDATETIME($1,'MM/dd/yyyy')");
    }

    private static Object wrap(Class type, Object target, String mode) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && name.matches("prepare.*|nativeSQL|execute.*|addBatch")) {
                args[0] = rewrite((String) args[0], mode);
            }
            try {
                Object result = method.invoke(target, args);
                return name.equals("createStatement") ? wrap(Statement.class, result, mode) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
