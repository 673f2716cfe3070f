package ch.il06.zeiterfassung.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class User enthält die Daten eines Benutzers sowie Verweise auf
 * seinen Berufsbildner, seinen Lehrmeister, seine Rolle und seine Gruppe.
 **/
 public class User {
    private int uid = 0;
    private String name;
    private String vorname;
    private float anzahlFerientage;
    private String pid;
    private String departement;
    private User berufsbildner;
    private User lehrmeister;
    private String passwort;
    /**
     * True for new objects; the ResultSet constructor sets it to false.
     */
    private boolean passwortPlain = true;

    private Role role = Role.Apprentice;
    private Group group;

    public User() {
    }
 
    /**
     * Liest die Werte des Users aus dem ResultSet. Das Passwort gilt danach
     * als nicht im Klartext.
     * 
     * @param rs ResultSet enthält die Werte der User Table.
     * @throws SQLException
     *
     * */
    public User(ResultSet rs) throws SQLException {
        // Column names must match the user table; a missing column throws SQLException.
        this.uid = rs.getInt("UID");
        this.name = rs.getString("Nachname");
        this.vorname = rs.getString("Vorname");
        this.anzahlFerientage = rs.getFloat("Anzahl_Ferientage");
        this.pid = rs.getString("PID");
        this.departement = rs.getString("Departement");
        this.passwort = rs.getString("Passwort");
        // A password read from the Db counts as not plain text, so saving can tell it apart from
        // one just entered.
        this.setPasswortPlain(false);
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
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
     * @return the vorname
     */
    public String getVorname() {
        return vorname;
    }

    /**
     * @param vorname the vorname to set
     */

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    /**
     * @return the anzahlFerientage
     */
    public float getAnzahlFerientage() {
        return anzahlFerientage;
    }

    /**
     * @param anzahlFerientage the anzahlFerientage to set
     */
    public void setAnzahlFerientage(float anzahlFerientage) {
        this.anzahlFerientage = anzahlFerientage;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @param pid the pid to set
     */                                            
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * @return the departement
     */
    public String getDepartement() {
        return departement;
    }

    /**
     * @param departement the departement to set
     */
    public void setDepartement(String departement) {
        this.departement = departement;
    }

    /**
     * @return the berufsbildner
     */
    public User getBerufsbildner() {
        return berufsbildner;
    }

    /**
     * @param berufsbildner the berufsbildner to set
     */
    public void setBerufsbildner(User berufsbildner) {
        this.berufsbildner = berufsbildner;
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
     * @return the role
     */
    public Role getRole() {
        return role;
    }

    /**
     * @param role the role to set
     */
    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Speichert den User und übernimmt die zurückgegebene Id als uid.
     *
     * @throws Exception
     */                                          
    public void save() throws Exception {
        // If the Db save throws, uid is left unchanged.
        this.uid = Db.getInstance().save(this);
    }

    /**
     * @return the group
     */
    public Group getGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * @param passWort the passwort to set
     */
    public void setPasswort(String passWort) {
        this.passwort = passWort;
    }

    /**
     * @return the passwort 
     */
    public String getPasswort() {
        return passwort;
    }

    /**
     * @param passwordPlain true wenn das Passwort im Klartext vorliegt
     */
    public void setPasswortPlain(boolean passwordPlain) {
        this.passwortPlain = passwordPlain;
    }

    /**
     * @return true wenn das Passwort im Klartext vorliegt
     */
    public boolean isPasswortPlain() {
        return passwortPlain;
    }
    
    @Override
    public String toString() {
        return getVorname() + " " + getName() + " ("+ getPid() + ")";
    }
}
