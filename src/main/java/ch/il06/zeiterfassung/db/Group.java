package ch.il06.zeiterfassung.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/** 
 * Klasse Group
 * <br> Ausbildungsgruppe mit Name und Lehrmeister.
 **/
public class Group {
    private int gid;
    private String name;
    private User lehrmeister;

    public Group() {}

    public Group(ResultSet rs) throws SQLException {
        this.gid = rs.getInt("GID");
        this.name = rs.getString("Gruppenname");
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the lehrmeister
     */
    public User getLehrmeister() {
        return lehrmeister;
    }

    /**
     * @param lehrmeister the lehrmeister to set
     */
    public void setLehrmeister(User lehrmeister) {
        this.lehrmeister = lehrmeister;
    }

    /**
     * @return the gid
     */
    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void save() throws Exception {
        // The id returned by save replaces gid so the object matches its stored row.
        this.gid = Db.getInstance().save(this);
    }

    /**
     * Groups with the same gid are equal; null or another type is not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Group) {
            return ((Group) obj).getGid() == this.getGid();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return gid;
    }

    @Override
    public String toString() {
        String retLehrmeister = "";
        if (null != lehrmeister) {
            retLehrmeister = lehrmeister.toString();
        }
        // A null name prints as "null".
        return name + " " + retLehrmeister;
    }
}
