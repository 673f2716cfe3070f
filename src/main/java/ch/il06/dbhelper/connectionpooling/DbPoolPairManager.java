package ch.il06.dbhelper.connectionpooling;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Singleton / Manager Klasse für mehrere DB Pools mit unterschiedlichen
 * Namen.
 * Es werden wie bei dem DbConnectionPoolPair die Methoden getConnection(),
 * putConnection() bereitgestellt.
 * Falls kein Pool spezifiziert wird, wird der Standard Pool genommen.
 * 
 * @see ch.il06.zeiterfassung.db.Db Db
 * */
public class DbPoolPairManager{
    /**
     * Lazy singleton; getInstance is synchronized, so two threads calling it at once get the same
     * instance.
     */
    private static DbPoolPairManager instance = null;
    /**
     * The pool map itself is not synchronized; only the single pools lock their own methods.
     */
    private HashMap<String, DbConnectionPoolPair> pools = new HashMap<String, DbConnectionPoolPair>();
    /** Name des Standard Pools. **/
    private final String STANDARD_NAME = "standard";

    /**
     * Privater Konstruktor, die Instanz wird über getInstance() bezogen.
     * */
    private DbPoolPairManager(){

    }

    /**
     * Retourniert die Instanz des DbPoolPairManager.
     * @return DbPoolPairManager Instanz der Klasse.
     * */
    public static synchronized DbPoolPairManager getInstance(){
        if (instance == null){
            instance = new DbPoolPairManager();
        }
        return instance;
    }

    /**
     * Fügt einen neuen Pool unter einem festgelegten Namen ein.
     * Ist ein Pool mit gleichem Namen bereits vorhanden wird dieser überschrieben.
     *
     * @param name Name unter dem der Pool später anzufragen ist.
     * @param pool Der Pool.
     * */
    public void addPool(String name, DbConnectionPoolPair pool) {
        // A pool under the same name is replaced, and its connections are no longer reachable
        // through this manager.
        pools.put(name, pool);
    }

    /**
     * Fügt den Standard Pool hinzu.
     *
     * @param pool Standard Pool.
     * */
    public void addPool(DbConnectionPoolPair pool) {
        addPool(STANDARD_NAME, pool);
    }

    /**
     * Gibt eine DB Connection aus dem angegebenen Pool zurück.
     *
     * @param pool Name des Pools aus dem die Connection geliefert wird.
     * @return DB Connection, oder null falls der Pool nicht existiert oder ein Fehler auftritt.
     * @see java.sql.Connection Connection
     * */
    public Connection getConnection(String pool) {
        // An unknown pool name and an SQLException both end up as null, so callers cannot tell the
        // two apart.
        if (pools.containsKey(pool)) {
            try {
                // An IllegalStateException from a full pool is not caught here and reaches the
                // caller.
                return pools.get(pool).getConnection();
            } catch (SQLException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Wie getConnection(String), nimmt aber den Standard Pool.
     * @see #getConnection(java.lang.String) getConnection()
     * @see #STANDARD_NAME STANDARD_NAME
     * @see java.sql.Connection Connection
     *
     * @return Connection aus dem Standard Pool.
     * */
     public Connection getConnection() {
         return getConnection(STANDARD_NAME);
    }

    /**
     * Gibt eine DB Connection an den angegebenen Pool zurück.
     *
     * @param pool String Name des Pools, in den die zurückgegebene Connection gehört.
     * @param con Connection die im Pool wieder als frei eingetragen werden soll.
     * @see java.sql.Connection Connection
     * */
    public void putConnection(String pool, Connection con) {
        // An unknown pool name is ignored. A connection that cannot be reset is closed, so the
        // pool drops it instead of keeping it busy.
        if (pools.containsKey(pool)) {
            try {
                pools.get(pool).putConnection(con);
            } catch (SQLException ex) {
                try {
                    con.close();
                } catch (SQLException closeEx) {
                }
            }
        }
    }

    /**
     * Gibt eine DB Connection an den Standard Pool zurück.
     * @see #putConnection(java.lang.String, java.sql.Connection) putConnection()
     * @see #STANDARD_NAME STANDARD_NAME
     *
     * @param con Connection die im Pool wieder als frei eingetragen werden soll.
     * @see java.sql.Connection Connection
     * */
    public void putConnection(Connection con){
        putConnection(STANDARD_NAME, con);
    }

    /**
     * Listet alle Namen der vorhandenen Pools und die Informationen
     * (Anzahl freier und benutzter Connections) zu den einzelnen Pools auf.
     *
     * @return Eine lesbare Zeichenkette aller vorhandenen Pools und deren Informationen.
     * @see DbConnectionPoolPair#toString() toString() in DbConnectionPoolPair
     * */
    @Override
    public String toString() {
        String result = "DbConnectionManager\n=========================\n";
        // values() and keySet() of the same unchanged HashMap iterate in the same order, so
        // keys[i] belongs to values[i].
        Object[] values = pools.values().toArray();
        Object[] keys = pools.keySet().toArray();
        for (int i = 0; i < values.length; i++) {
            result += "\nPool " + keys[i] + "\n";
            result += values[i].toString();
            result += "\n";
        }
        return result;
    }
}
