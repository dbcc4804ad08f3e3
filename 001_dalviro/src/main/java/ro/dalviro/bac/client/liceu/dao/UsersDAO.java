/*
 * Reads and changes rows of the users table and checks logins against it. Every method gets its
 * connection from DBUtils and closes only the statements and result sets it created. updateUser,
 * addUser and setUsersStatus turn autocommit off, commit on success and roll back on SQLException,
 * which requires each DBUtils.getConnection() call inside one method to yield the same connection.
 * Rows become UserVo objects built from user_id, user_name, password, is_admin and status; getUser
 * alone connects to a named server and splits failures into InvalidUserException and DBException.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidUserException;
import ro.dalviro.bac.client.liceu.model.UserVo;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

public class UsersDAO {

    static Logger logger = Logger.getLogger(UsersDAO.class.getName());

    /**
     * Maps every users row to a UserVo; an empty table gives an empty list, never null.
     */
    public static ArrayList getUsers() {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        String sql = "select * from users";

        try {
            ps = DBUtils.getConnection().prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                ret.add(new UserVo(rs.getInt("user_id"), rs.getString("user_name"), rs.getString("password"), rs
                        .getBoolean("is_admin"), rs.getBoolean("status")));
            }
        } catch (SQLException se) {
            se.printStackTrace();
            logger.error("Eroare UsersDAO-getUsers",se);
            // Unlike the other methods, failures here surface as an unchecked RuntimeException, so
            // callers are not forced to catch them.
            throw new RuntimeException(se);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }

        return ret;
    }

    public static void updateUser(UserVo userVo) throws DBException {
		logger.debug("UsersDAO-updateUser started");	
        // Only name, admin flag and password change here; status is left as it is and is set
        // through setUsersStatus.
        String sqlUpdate = "update users set user_name=?, is_admin=?,password=? where user_id =?";
        PreparedStatement pst = null;
        try {
            // Turning autocommit off lets the update be undone by the rollback in the catch block.
            DBUtils.getConnection().setAutoCommit(false);
            pst = DBUtils.getConnection().prepareStatement(sqlUpdate);
            pst.setString(1, userVo.getNume());
            pst.setBoolean(2, userVo.isAdmin());
            pst.setString(3, userVo.getPassword());
            pst.setInt(4, userVo.getId());
            pst.execute();
            DBUtils.getConnection().commit();
        } catch (SQLException se) {
            try {
                DBUtils.getConnection().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            logger.error("Eroare UsersDAO-updateUser",se);
            se.printStackTrace();
            throw new DBException(se);
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                }
            }
        }
		logger.debug("UsersDAO-updateUser ended");	
    }

    public static int addUser(UserVo userVo) throws DBException {
		logger.debug("UsersDAO-addUser started");	
        // New users are stored with status false; setUsersStatus is the path that changes it
        // later.
        String sqlAdd = "insert into users (user_name,password,is_admin, status) values(?,?,?,false)";
        PreparedStatement pst=null;
        Statement st=null;
        ResultSet rs = null;
        int id = 0;
        try {
            DBUtils.getConnection().setAutoCommit(false);
            pst = DBUtils.getConnection().prepareStatement(sqlAdd);
            pst.setString(1, userVo.getNume());
            pst.setString(2, userVo.getPassword());
            pst.setBoolean(3,userVo.isAdmin());
            pst.execute();
            st = DBUtils.getConnection().createStatement();
            // The largest user_id is read inside the same transaction right after the insert and
            // returned as the new user's id; if the query yields no row the method returns 0.
            rs = st.executeQuery("select max(user_id) from users");
            if (rs.next()) {
                id = rs.getInt(1);
            }
            DBUtils.getConnection().commit();
        } catch (SQLException se) {
            try {
                DBUtils.getConnection().rollback();
            } catch (SQLException e) {
            }
            logger.error("Eroare UsersDAO-addUser",se);
            se.printStackTrace();
            throw new DBException(se);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                }
            }
            try {
                // Autocommit is switched back on whether the insert succeeded or failed, so later
                // statements on the connection commit normally.
                DBUtils.getConnection().setAutoCommit(true);
            } catch (SQLException e) {
            }
        }
		logger.debug("UsersDAO-addUser ended");	
        return id;
    }

    public static void setUsersStatus(ArrayList users, boolean disabled) throws DBException {

        // The early return avoids building an empty IN list: with no users, substring(0, -1) below
        // would throw.
        if (users.size() == 0)
            return;

        Statement st = null;
        PreparedStatement pst = null;
		logger.debug("UsersDAO-setUsersStatus started");	
        try {

            StringBuffer sb = new StringBuffer();
            DBUtils.getConnection().setAutoCommit(false);

            // Builds a comma list of ids, e.g. users 3 and 7 give "3,7,", which the substring
            // trims to "3,7".
            for (int i = 0; i < users.size(); i++) {
                sb.append(((UserVo) users.get(i)).getId());
                sb.append(",");
            }

            st = DBUtils.getConnection().createStatement();
            String in = sb.substring(0, sb.length() - 1).toString();
            try {
                // The boolean is concatenated as the literal true or false, so for disabled=true
                // and ids 3,7 the statement is "update users set status= true where user_id in (
                // 3,7)".
                st.execute("update users set status= " + disabled + " where user_id in ( " + in + ")");
            } catch (SQLException se) {
                se.printStackTrace();
                // Rethrowing sends the error to the outer catch, which rolls back and wraps it in
                // DBException.
                throw se;
            }

            DBUtils.getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare UsersDAO-setUsersStatus",se);
            try {
                DBUtils.getConnection().rollback();
            } catch (SQLException e) {
            }
            throw new DBException(se);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
            try {
                DBUtils.getConnection().setAutoCommit(true);
            } catch (SQLException e) {
            }
        }
		logger.debug("UsersDAO-setUsersStatus ended");	
    }

    /**
     * Finds the users row matching both the name and the password given, on a connection opened to
     * dbServer with fixed login arguments; when more than one row matches, the first returned is
     * used.
     */
    public static UserVo getUser(String user, String password,String dbServer) throws InvalidUserException, DBException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "select * from users where user_name = ? and password = ?";
        try {
             Connection conn = DBUtils.getConnection("sa", "", dbServer);
            ps = conn.prepareStatement(sql);
            ps.setString(1, user);
            ps.setString(2, password);
            rs = ps.executeQuery();
            if (!rs.next()) {
                // A query that finds no row means the name or password is wrong, reported the same
                // way as a rejected login.
                throw new InvalidUserException();
            }
            return new UserVo(rs.getInt("user_id"), rs.getString("user_name"), rs.getString("password"), rs
                    .getBoolean("is_admin"), rs.getBoolean("status"));
        } catch (SQLException se) {
            // Server messages containing "User not found" or "Access is denied" are treated as bad
            // credentials; any other SQL error becomes a DBException.
            if (se.getMessage().indexOf("User not found") >= 0 || se.getMessage().indexOf("Access is denied") >=0)
                throw new InvalidUserException();
            throw new DBException(se);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }

    }

}
