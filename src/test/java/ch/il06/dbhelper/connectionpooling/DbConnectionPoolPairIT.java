/*
 * Checks the connection pool and its named-pool manager against the database from the dbConnection
 * resource bundle. Each test builds its own pool through pool() and checks the identity of
 * returned connections and the pool's size. The manager test goes through the manager's single
 * shared instance.
 */
package ch.il06.dbhelper.connectionpooling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The pool's rules against the real database (job 24).
 **/
class DbConnectionPoolPairIT {

    /**
     * Reads URL, user name and password from the bundle, so the tests need that database
     * reachable; maxConnections is how many connections may be out at once.
     */
    private static DbConnectionPoolPair pool(int maxConnections) {
        ResourceBundle rb = ResourceBundle.getBundle("ch.il06.zeiterfassung.properties.dbConnection");
        return new DbConnectionPoolPair(rb.getString("dbUrl"), rb.getString("username"),
                rb.getString("password"), true, maxConnections);
    }

    @Test
    void handsOutAtMostMaxConnectionsAndReusesAReturnedOne() throws Exception {
        DbConnectionPoolPair pool = pool(2);
        Connection first = pool.getConnection();
        pool.getConnection();
        // With both allowed connections out, a third request fails instead of opening another.
        assertThrows(IllegalStateException.class, pool::getConnection);

        pool.putConnection(first);
        // A returned connection is handed out again as the same object, and the count stays at
        // two.
        assertSame(first, pool.getConnection());
        assertEquals(2, pool.size());
    }

    @Test
    void aClosedConnectionNoLongerCounts() throws Exception {
        DbConnectionPoolPair pool = pool(1);
        // Closing the only borrowed connection frees its slot, so the next request gets an open
        // connection.
        pool.getConnection().close();
        Connection second = pool.getConnection();
        assertEquals(1, pool.size());
        assertFalse(second.isClosed());
    }

    @Test
    void managerHandsOutFromTheNamedPool() throws Exception {
        DbPoolPairManager manager = DbPoolPairManager.getInstance();
        manager.addPool("test", pool(1));
        Connection con = manager.getConnection("test");
        manager.putConnection("test", con);
        assertSame(con, manager.getConnection("test"));
        // A name with no pool gives null rather than an exception.
        assertEquals(null, manager.getConnection("gibtsnicht"));
    }
}
