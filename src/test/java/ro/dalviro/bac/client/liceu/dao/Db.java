package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Raw SQL on the shared test database (target/test-work/data), for setting up and removing the
 * rows a test works on.
 */
public final class Db {

    private Db() {
    }

    public static Connection conn() {
        return CandidatDAO.getConnection();
    }

    public static int exec(String sql, Object... values) throws SQLException {
        PreparedStatement ps = conn().prepareStatement(sql);
        try {
            bind(ps, values);
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** The first column of the first row, as an int (0 when there is no row). */
    public static int intValue(String sql, Object... values) throws SQLException {
        PreparedStatement ps = conn().prepareStatement(sql);
        try {
            bind(ps, values);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            ps.close();
        }
    }

    /** The first column of the first row, as a String (null when there is no row). */
    public static String stringValue(String sql, Object... values) throws SQLException {
        PreparedStatement ps = conn().prepareStatement(sql);
        try {
            bind(ps, values);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
    }

    private static void bind(PreparedStatement ps, Object[] values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Integer)
                ps.setInt(i + 1, ((Integer) v).intValue());
            else if (v instanceof Boolean)
                ps.setBoolean(i + 1, ((Boolean) v).booleanValue());
            else if (v instanceof Double)
                ps.setDouble(i + 1, ((Double) v).doubleValue());
            else
                ps.setString(i + 1, (String) v);
        }
    }

    /**
     * Adds a candidate with the given id, name, unit, subcommission (id_grupa) and centre; the
     * other columns keep their defaults.
     */
    public static void candidat(String id, String nume, int idUnitate, int idGrupa, int idCentru) throws SQLException {
        exec("insert into candidat(id,nume,prenume,id_unitate,id_grupa,id_centru) values (?,?,?,?,?,?)",
                id, nume, "Ion", Integer.valueOf(idUnitate), Integer.valueOf(idGrupa), Integer.valueOf(idCentru));
    }

    public static void stergeCandidati(String prefixId) throws SQLException {
        exec("delete from candidat where id like ?", prefixId + "%");
    }
}
