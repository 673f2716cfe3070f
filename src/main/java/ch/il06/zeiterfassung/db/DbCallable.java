package ch.il06.zeiterfassung.db;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Basisklasse für einen einzelnen Db Zugriff, der von Db.call() mit einer
 * Connection ausgeführt wird.
 **/

public abstract class DbCallable {
    public abstract Object dbCall(Connection con) throws Exception;

    /**
     * Wandelt die Typbezeichnung aus der Db in einen Type um.
     *
     * @param strType Typbezeichnung als String
     * @return Type, oder null bei unbekannter Bezeichnung
     * */
    public Type getType(String strType) {
        // The strings must match the Db values exactly; "Sonstige Abwesenheiten" differs from the
        // enum name SonstigeAbwesenheit.
        if (strType.equals("Krankheit")) {
            return Type.Krankheit;
        } else if (strType.equals("Ferien")) {
            return Type.Ferien;
        } else if (strType.equals("Sonstige Abwesenheiten")) {
            return Type.SonstigeAbwesenheit;
        } else if (strType.equals("Feiertag")) {
            return Type.Feiertag;
        } else if (strType.equals("Ausbildung")) {
            return Type.Ausbildung;
        } else if (strType.equals("Schule")) {
            return Type.Schule;
        } else {
            return null;
        }
    }

    /**
     * Erstellt ein Objekt vom Typ User mit den Daten aus dem ResultSet und
     * lädt Berufsbildner, Lehrmeister, Gruppe und Rolle über die
     * gleiche Connection nach.
     *
     * @param rs ResultSet mit den Daten eines User
     * @param con Connection für die Db.
     * @return User
     * @throws Exception
     * */
    public User getUserByResultSet(ResultSet rs, Connection con) throws Exception{
        // Reads the user's own columns before the follow-up queries, while rs is still on the same
        // row.
        User resultUser = new User(rs);
        int bb = rs.getInt("Berufsbildner");
        // A value of 0, also the result for SQL NULL, means no Berufsbildner is set.
        if (bb != 0){
            // Runs the nested query on the same connection instead of taking a second one from the
            // pool.
            resultUser.setBerufsbildner((User) (new DbMethods()).new GetUserById(bb).dbCall(con));
        }
        int lm = rs.getInt("Lehrmeister");
        if (lm != 0){
            resultUser.setLehrmeister((User) (new DbMethods()).new GetUserById(lm).dbCall(con));
        }
        // Group and role are always loaded, even when the ids are 0.
        resultUser.setGroup((Group) (new DbMethods()).new GetGroupByUserId(rs.getInt("UID")).dbCall(con));
        resultUser.setRole((Role) (new DbMethods()).new GetRoleById(rs.getInt("Rolle")).dbCall(con));
        return resultUser;
    }
}
