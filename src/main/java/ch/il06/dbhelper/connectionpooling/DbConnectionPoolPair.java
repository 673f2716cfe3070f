package ch.il06.dbhelper.connectionpooling;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * DbConnectionPoolPair verwaltet die freien und die benutzten Connections
 * einer Db. Es bietet Methoden um Connections aus dem Pool zu erhalten und
 * die Connections zurückzugeben.
 * */
public class DbConnectionPoolPair {
    /**
     * A Connection is in at most one of the two sets at a time; getConnection moves it from free
     * to busy and putConnection moves it back.
     */
    private HashSet<Connection> freeConnections = new HashSet<Connection>();
    private HashSet<Connection> busyConnections = new HashSet<Connection>();
    /**
     * Checked only against the busy count, so the pool never hands out more than this many
     * connections at once.
     */
    private int maxConnections;
    private String dbUrl, username, password;
    private boolean autoCommit;

    /**
     * Setzt alle nötigen Eigenschaften.
     *
     * @param dbUrl Url für die DriverManager-Klasse für die Db Connection.
     * @param username Username für die Db.
     * @param password Password für die Db.
     * @param autoCommit Autocommit-Modus, der beim Erstellen und beim
     * Zurückgeben einer Connection gesetzt wird.
     * @param maxConnections > 0. Maximale Anzahl an Connections.
     * */
    public DbConnectionPoolPair(String dbUrl, String username, String password,
            boolean autoCommit, int maxConnections) {
        // Zero or a negative limit would make every getConnection call fail, so it is rejected
        // here.
        if (maxConnections <= 0){
            throw new IllegalArgumentException("maxConnections muss gr\u00f6sser als 0 sein.");
        }
        this.maxConnections = maxConnections;
        this.dbUrl = dbUrl;
        this.username = username;
        this.password = password;
        this.autoCommit = autoCommit;
    }

    /**
     * Liefert eine freie Connection aus dem Pool. Ist keine frei wird eine neue
     * kreiert und zurückgegeben.
     * @throws SQLException
     * @throws IllegalStateException wenn bereits maxConnections Connections benutzt werden.
     * */
    public synchronized Connection getConnection() throws SQLException {
        // Closed connections are dropped first so they neither count toward the limit nor get
        // handed out again.
        removeClosedConnections();
        // The limit is only enforced when no free connection exists; a free one can always be
        // handed out.
        if (freeConnections.isEmpty() && busyConnections.size() >= maxConnections) {
            throw new IllegalStateException("No more free connections available");
        }
        // Opens a new connection only when the free set is empty, so the pool grows lazily up to
        // maxConnections.
        ensureFreePoolNotEmpty();
        // HashSet has no order, so any free connection may be chosen.
        Connection con = freeConnections.iterator().next();
        freeConnections.remove(con);
        busyConnections.add(con);
        return con;
    }

    /**
     * Ist die übergebene Connection als benutzt im Pool, so wird sie wieder
     * als frei markiert. Der Autocommitmodus der Connection wird auf den vom Pool
     * vorgeschriebenen Modus gesetzt und ReadOnly wird aufgehoben.
     *
     * @see java.sql.Connection#setAutoCommit(boolean) setAutoCommit()
     * @see java.sql.Connection#setReadOnly(boolean) setReadOnly()
     *
     * @param con Connection die wieder frei ist.
     * @throws SQLException
     * */
    public synchronized void putConnection(Connection con) throws SQLException {
        // A closed connection is not re-added here; removeClosedConnections drops it from the busy
        // set on the next getConnection.
        if (con == null || con.isClosed()) {
            return;
        }
        // Only connections handed out by this pool are accepted back, so a duplicate return or a
        // foreign connection changes nothing.
        if (busyConnections.contains(con)) {
            // Settings are reset before the connection is marked free so the next caller gets the
            // pool's autoCommit mode and a writable connection.
            con.setAutoCommit(autoCommit);
            con.setReadOnly(false);
            busyConnections.remove(con);
            freeConnections.add(con);
        } // Gibt der User eine Connection zurück die es nicht gibt so wird diese ignoriert.
    }

    /**
     * Stellt sicher dass im Pool mindestens eine freie Connection ist. Ist der Pool
     * leer wird eine neue Connection kreiert und in den Pool gesetzt.
     * @throws SQLException
     * */
    private void ensureFreePoolNotEmpty() throws SQLException {
        if (freeConnections.isEmpty()) {
            // If this throws, the free set stays empty and getConnection propagates the
            // SQLException without changing the busy set.
            Connection con = DriverManager.getConnection(dbUrl, username,
                    password);
            con.setAutoCommit(autoCommit);
            freeConnections.add(con);
        }
    }

    /**
     * Entfernt alle geschlossenen Connections aus den freien und benutzten Connections.
     * @throws SQLException
     *
     * */
    private void removeClosedConnections() throws SQLException {
        removeClosedConnections(busyConnections);
        removeClosedConnections(freeConnections);
    }

    /**
     * Entfernt alle geschlossenen Connections aus einer Pool Liste.
     * @param pool der zu bereinigende Pool
     * @throws SQLException
     *
     * */
    private void removeClosedConnections(Collection<Connection> pool) throws SQLException {
        // Removal goes through the Iterator; calling pool.remove inside the loop would throw
        // ConcurrentModificationException.
        for (Iterator<Connection> it = pool.iterator(); it.hasNext();) {
            Connection con = it.next();
            if (con.isClosed()) {
                it.remove();
            }
        }
    }

    /**
     * Anzahl freier und benutzter Connections im Pool.
     *
     * @return int Anzahl total erstellte Connections im Pool.
     * */
    public synchronized int size() {
        return freeConnections.size() + busyConnections.size();
    }

    /**
     * Gibt die Anzahl freier und benutzter Connections zurück.
     * 
     * @return String Informationen über den Pool in lesbarem Format.
     * */
    @Override
    public String toString() {
        // Not synchronized, unlike size(), so the two counts may come from different moments under
        // concurrent use.
        return "Free connections: " + freeConnections.size() + "\n" +
               "Busy connections: " + busyConnections.size();
    }
}
