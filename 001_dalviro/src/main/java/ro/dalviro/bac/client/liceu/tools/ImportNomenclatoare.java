/*
 * Copies three nomenclature tables from the retea_scolara schema into a target schema over one
 * Oracle JDBC connection with auto-commit off. The arguments are URL, user, password and target
 * schema, in that order. The imports must run filiere, then profiluri, then specializari, because
 * each later step looks up the ids that the step before it wrote into the target schema. Each step
 * numbers its rows from 1, commits on success and rolls back only its own inserts on SQLException,
 * so earlier committed steps stay in place.
 */
package ro.dalviro.bac.client.liceu.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ImportNomenclatoare {

    /**
     * Shared by every import method through getConnection; it is null until main connects.
     */
    private static Connection conn = null;

    /**
     * With fewer than four arguments, the args lookup throws, the catch below prints the error,
     * and finally closes any connection already opened.
     */
    public static void main(String[] args) {
        try {
            // Loading the driver class lets DriverManager resolve the Oracle URL.
            Class.forName("oracle.jdbc.OracleDriver");
            conn = DriverManager.getConnection(args[0], args[1], args[2]);
            // With auto-commit off, each import method's inserts become one unit that its own
            // commit or rollback ends.
            conn.setAutoCommit(false);

            // Each import catches its own SQLException, so a failed step is printed and the next
            // step still runs against whatever was committed.
            importFiliere(args[3]);
            importProfiluri(args[3]);
            importSpecializari(args[3]);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The connection is null when connecting failed; exceptions on close are ignored.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e1) {
                }
            }
        }
    }

    public static Connection getConnection() {
        return conn;
    }

    /**
     * Inserts rows positionally with no column list, so the target table's columns must be id,
     * code, name in that order.
     */
    private static void importFiliere(String user) {
        Statement stmtSrc = null;
        Statement stmtDst = null;
        PreparedStatement stmt = null;

        ResultSet rsSrc = null;
        ResultSet rsDst = null;

        // Ids follow the order in which the unordered select returns rows, e.g. three source rows
        // get 1, 2 and 3.
        int id = 1;
        try {
            stmtSrc = getConnection().createStatement();
            rsSrc = stmtSrc.executeQuery("select * from retea_scolara.filiere");

            // The schema name is joined into the SQL text because identifiers can't be bound as
            // parameters.
            stmt = getConnection().prepareStatement("insert into " + user + ".filiere values (?,?,?)");

            while (rsSrc.next()) {
                stmt.setInt(1, id++);
                stmt.setString(2, rsSrc.getString("CODFILIERA"));
                stmt.setString(3, rsSrc.getString("NUMEFILIERA"));

                stmt.execute();
            }
            stmtSrc.close();
            stmt.close();
            // A single commit after the loop makes the whole table import succeed or roll back
            // together.
            getConnection().commit();
        } catch (SQLException ex) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        } finally {
            // Each close sits in its own try so that one failure doesn't skip the rest; closing an
            // already closed JDBC object has no effect.
            if (rsSrc != null) {
                try {
                    rsSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtSrc != null) {
                try {
                    stmtSrc.close();
                } catch (SQLException e1) {
                }
            }

            // rsDst and stmtDst are never assigned in this method, so these checks always see
            // null.
            if (rsDst != null) {
                try {
                    rsDst.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtDst != null) {
                try {
                    stmtDst.close();
                } catch (SQLException e1) {
                }
            }
        }
    }

    /**
     * For each source profile, looks up the target filiere row by its code to get the ID_FILIERA
     * written by importFiliere.
     */
    private static void importProfiluri(String user) {
        Statement stmtSrc = null;
        PreparedStatement stmtDst = null;

        PreparedStatement stmt = null;

        ResultSet rsSrc = null;
        ResultSet rsDst = null;

        int id = 1;
        try {
            stmtSrc = getConnection().createStatement();
            // The statement is prepared once and rebound for each row; running it again closes the
            // previous rsDst.
            stmtDst = getConnection().prepareStatement("select * from " + user + ".filiere where cod_filiera=?");
            rsSrc = stmtSrc.executeQuery("select * from retea_scolara.profiluri");

            stmt = getConnection().prepareStatement("insert into " + user + ".profiluri values (?,?,?,?)");

            while (rsSrc.next()) {
                stmtDst.setString(1, rsSrc.getString("CODFILIERA"));
                rsDst = stmtDst.executeQuery();
                // The result of next is not checked: when no filiera has the code, getInt throws
                // SQLException and the whole profile import rolls back. When several match, the
                // first row is used.
                rsDst.next();

                // The target row is new id, code, name, then the parent filiera id.
                stmt.setInt(1, id++);
                stmt.setString(2, rsSrc.getString("CODPROFIL"));
                stmt.setString(3, rsSrc.getString("NUMEPROFIL"));
                stmt.setInt(4, rsDst.getInt("ID_FILIERA"));
                stmt.execute();
            }
            stmtSrc.close();
            stmt.close();
            getConnection().commit();
        } catch (SQLException ex) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        } finally {
            if (rsSrc != null) {
                try {
                    rsSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtSrc != null) {
                try {
                    stmtSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (rsDst != null) {
                try {
                    rsDst.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtDst != null) {
                try {
                    stmtDst.close();
                } catch (SQLException e1) {
                }
            }
        }
    }

    /**
     * Same pattern one level down: each row of retea_scolara.specs gets the ID_PROFIL of the
     * target profile whose code equals its CODPROFIL.
     */
    private static void importSpecializari(String user) {
        Statement stmtSrc = null;
        PreparedStatement stmtDst = null;

        PreparedStatement stmt = null;

        ResultSet rsSrc = null;
        ResultSet rsDst = null;

        int id = 1;
        try {
            stmtSrc = getConnection().createStatement();
            stmtDst = getConnection().prepareStatement("select * from " + user + ".profiluri where cod_profil=?");
            rsSrc = stmtSrc.executeQuery("select * from retea_scolara.specs");

            stmt = getConnection().prepareStatement("insert into " + user + ".specializari values (?,?,?,?)");

            while (rsSrc.next()) {
                stmtDst.setString(1, rsSrc.getString("CODPROFIL"));
                rsDst = stmtDst.executeQuery();
                // An unmatched profile code makes getInt throw, so every specialisation inserted
                // so far is rolled back.
                rsDst.next();

                stmt.setInt(1, id++);
                stmt.setString(2, rsSrc.getString("CODSPEC"));
                stmt.setString(3, rsSrc.getString("NUMESPEC"));
                stmt.setInt(4, rsDst.getInt("ID_PROFIL"));
                stmt.execute();
            }
            stmtSrc.close();
            stmt.close();
            getConnection().commit();
        } catch (SQLException ex) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        } finally {
            if (rsSrc != null) {
                try {
                    rsSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtSrc != null) {
                try {
                    stmtSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (rsDst != null) {
                try {
                    rsDst.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtDst != null) {
                try {
                    stmtDst.close();
                } catch (SQLException e1) {
                }
            }
        }
    }

    /**
     * Takes no schema argument and works only on the fixed retea_scolara and retea_scolara_2004
     * schemas.
     */
    private static void importSpecializariUnitati() {
        Statement stmtSrc = null;
        Statement stmtDst = null;
        PreparedStatement stmtDst1 = null;

        PreparedStatement stmt1 = null;

        ResultSet rsSrc = null;
        ResultSet rsDst = null;
        ResultSet rsDst1 = null;

        // Flag set to 2 when a COD_SIRUES lookup is ambiguous, and to 3 when the name lookup is
        // ambiguous or finds nothing.
        int warn = 0;
        try {
            stmtSrc = getConnection().createStatement();
            stmtDst = getConnection().createStatement();
            rsSrc = stmtSrc.executeQuery("select * from retea_scolara_2004.unitati_invatamant");

            stmt1 = getConnection().prepareStatement("insert into retea_scolara_2004.specializari_unitati values (?,?)");

            PreparedStatement stmt = getConnection().prepareStatement("select * from retea_scolara.licee where nume = ?");
            while (rsSrc.next()) {
                // The integer code is joined into the SQL text as a number.
                rsDst = stmtDst.executeQuery("select * from retea_scolara.licee where codsirues = " + rsSrc.getInt("COD_SIRUES"));
                int codliceu = 0;
                String codjudet = null;
                if (rsDst.next()) {
                    codliceu = rsDst.getInt("CODLICEU");
                    codjudet = rsDst.getString("CODJUDET");
                    rsDst.getString("NUME");
                    // A second matching row means the code does not identify one school.
                    if (rsDst.next()) {
                        warn = 2;
                    }
                } else {
                    // cautam dupa nume
                    stmt.setString(1, rsSrc.getString("NUME_UNITATE_INVATAMANT"));
                    // Falls back to an exact name match on the unit's name, with the same rule
                    // that a single row is required.
                    rsDst = stmt.executeQuery();
                    if (rsDst.next()) {
                        codliceu = rsDst.getInt("CODLICEU");
                        codjudet = rsDst.getString("CODJUDET");
                        rsDst.getString("NUME");
                        if (rsDst.next()) {
                            warn = 3;
                        }
                    } else
                        warn = 3;
                }

                // Only when the school was matched does the code link it to the school's
                // specialisations, found by CODJUDET and CODLICEU.
                if (warn == 0) {
                    stmtDst1 = getConnection().prepareStatement("select * from retea_scolara_2004.specializari where cod_specializare = ?");
                    rsDst = stmtDst.executeQuery("select * from retea_scolara.specializari where codjudet = '" + codjudet + "' and codliceu='" + codliceu + "'");
                    while (rsDst.next()) {
                        // Maps the old CODSPEC to ID_SPECIALIZARE in the 2004 schema; an unmatched
                        // code throws and rolls back all links.
                        stmtDst1.setString(1, rsDst.getString("CODSPEC"));
                        rsDst1 = stmtDst1.executeQuery();
                        rsDst1.next();
                        // Each link row holds the specialisation id, then the unit id.
                        stmt1.setInt(1, rsDst1.getInt("ID_SPECIALIZARE"));
                        stmt1.setInt(2, rsSrc.getInt("ID_UNITATE_INVATAMANT"));
                        stmt1.execute();
                    }
                    stmtDst1.close();
                }
                stmtDst.close();
            }

            stmtSrc.close();
            stmt1.close();
            // The commit runs once after all units, so links are saved together or not at all.
            getConnection().commit();
        } catch (SQLException ex) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        } finally {
            if (rsSrc != null) {
                try {
                    rsSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (stmt1 != null) {
                try {
                    stmt1.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtSrc != null) {
                try {
                    stmtSrc.close();
                } catch (SQLException e1) {
                }
            }

            if (rsDst != null) {
                try {
                    rsDst.close();
                } catch (SQLException e1) {
                }
            }

            if (stmtDst != null) {
                try {
                    stmtDst.close();
                } catch (SQLException e1) {
                }
            }
        }
    }
}
