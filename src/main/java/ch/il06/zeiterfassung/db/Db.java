package ch.il06.zeiterfassung.db;

import ch.il06.dbhelper.connectionpooling.DbConnectionPoolPair;
import ch.il06.dbhelper.connectionpooling.DbPoolPairManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Klasse Db.
 * Vermittelt zwischen den Service Klassen (zeiterfassung) und der Datenbank.
 * Die einzelnen Db Zugriffe werden als {@link ch.il06.zeiterfassung.db.DbMethods DbMethods}
 * Objekte (Unterklassen von {@link ch.il06.zeiterfassung.db.DbCallable DbCallable})
 * erstellt und über {@link #call(DbCallable) call} mit einer Connection ausgeführt.
 *
 * @see #Db() Db Constructor
 * @see DbMethods DbMethods
 * @see DbCallable DbCallable
 * */
public class Db implements DbInterface {
    /**
     * Lazy singleton; getInstance is synchronized, like DbPoolPairManager's.
     */
    private static DbInterface instance = null;
    private static DbPoolPairManager poolManager = null;
    final long MILLSECS_PER_DAY = 86400000;

    /**
     * Constructor der Db Klasse.
     * Singleton Klasse, die Instanz wird über getInstance() bezogen.
     * Lädt den JDBC Treiber und startet den Connection Pool.
     *
     * @see ch.il06.zeiterfassung.db.Db#dbConnection() dbConnection() in Klasse Db
     * @see ch.il06.dbhelper.connectionpooling.DbPoolPairManager DbPoolPairManager
     *
     * */
    private Db() {
        try {
            // A missing driver is only printed; the pool is still set up, and connecting fails
            // later.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        dbConnection();
    }

    /**
     * Wird vom Db Constructor benutzt um den "standard" Pool anzulegen.
     * Dafür werden die Parameter aus dbConnection.properties erwartet:
     *
     * <br/> dbUrl - JDBC-Url der Db
     * <br/> username - Db User name
     * <br/> password - Db User password
     * <br/> autoCommit - "true" für Autocommit
     * <br/> maxConnections - Maximale Anzahl Connections im Pool
     *
     * @see ch.il06.dbhelper.connectionpooling.DbPoolPairManager#getInstance() DbPoolPairManager.getInstance()
     * @see ch.il06.dbhelper.connectionpooling.DbPoolPairManager#addPool(java.lang.String, ch.il06.dbhelper.connectionpooling.DbConnectionPoolPair) DbPoolPairManager.addPool(...)
     * @see ch.il06.dbhelper.connectionpooling.DbConnectionPoolPair#DbConnectionPoolPair(java.lang.String, java.lang.String, java.lang.String, boolean, int) DbConnectionPoolPair.DbConnectionPoolPair(...)
     *
     * */
    private void dbConnection() {
        // A missing bundle or key throws MissingResourceException and leaves instance null, so the
        // next getInstance retries.
        ResourceBundle rb = ResourceBundle.getBundle("ch.il06.zeiterfassung.properties.dbConnection");
        poolManager = DbPoolPairManager.getInstance();
        DbConnectionPoolPair pool = new DbConnectionPoolPair(
                rb.getString("dbUrl"),
                rb.getString("username"),
                rb.getString("password"),
                rb.getString("autoCommit").equalsIgnoreCase("true"),
                Integer.parseInt(rb.getString("maxConnections"))
                );
        // Must match the name call() uses; the manager's own standard name is the same string.
        poolManager.addPool("standard",pool);
    }

    /**
     * Liefert die Instanz der Klasse Db. Das Objekt wird nur bei Bedarf erstellt.
     *
     * @return DbInterface Instanz der Klasse Db.
     * */
    public static synchronized DbInterface getInstance(){
        if (instance == null) {
            instance = new Db();
        }
        return instance;
    }

    /**
     * Führt einen Db Zugriff aus.
     *
     * Holt eine Connection aus dem "standard" Pool, übergibt sie an
     * dbCall() des DbCallable und gibt sie danach wieder an den Pool zurück.
     *
     * @param callable auszuführender Db Zugriff.
     * @return Object Ergebnis von dbCall()
     * @throws Exception auch eine SQLException von dbCall()
     * */
    public Object call(DbCallable callable) throws Exception {
        // Returns null if opening a connection failed with an SQLException; dbCall then receives
        // null.
        Connection connection = poolManager.getConnection("standard");
        try{  
            // An SQLException is printed and passed to the caller like any other exception.
            return callable.dbCall(connection);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on every path, so the connection goes back to the pool even when dbCall throws.
            poolManager.putConnection("standard", connection);
        }
        
    }

    /**
     * Legt neue Ausbildungsgruppe an.
     * 
     * @param gruppenname Name of new Group.
     * @param lehrmeister Lehrmeister of new Group.
     * @return Object of type group if succes null when failed.
     * @see ch.il06.zeiterfassung.db.Group
     * */
    public Group createGroup(String gruppenname, User lehrmeister) throws Exception {
        // Every access builds a fresh DbMethods so the inner class has an enclosing instance.
        return (Group) call((new DbMethods()).new CreateGroup(gruppenname, lehrmeister));
    }

    /**
     * Liefert eine Gruppe nach ihrer GID
     * @param gid GID der Gruppe
     * @return Gruppe mit der angegebenen GID
     * @see Group
     **/
    public Group getGroupById(int gid) throws Exception {
        return (Group) call((new DbMethods()).new GetGroupById(gid));
    }

    /*
     * Liefert eine Rolle nach ihrer Rollen_ID
     * @param rid Rollen_ID
     * @return Rolle mit der angegebenen Rollen_ID
     **/
    public Role getRoleById(int rid) throws Exception {
        return (Role) call((new DbMethods()).new GetRoleById(rid));
    }

    /**
     * Diese Methode sucht die zugewiesene Gruppe eines User mit seiner UID
     * @param uid UID des Users
     * @return Gruppe des Users
     * @see Group
     **/
    public Group getGroupByUserId(int uid) throws Exception {
        return (Group) call((new DbMethods()).new GetGroupByUserId(uid));
    }

    /**
     * Diese Methode sucht einen User anhand seiner UID
     * @param uid UID des Users.
     * @return User mit der angegebenen UID
     * @see User
     **/
    public User getUserById(int uid) throws Exception {
        return (User) call((new DbMethods()).new GetUserById(uid));
    }

    /**
     * Erstellt ein neues UserCalendar Objekt für einen User.
     * @param user User des Kalenders
     * @return UserCalendar des Users
     * @see UserCalendar
     **/
	public UserCalendar getCalendarByApprentice(User user) {
        return(new UserCalendar (this, user));
	}

    /**
     * Liefert die WorkDay Objekte eines UserCalendar im angegebenen Zeitraum
     * @param from Beginn des Zeitraumes.
     * @param to Ende des Zeitraumes.
     * @param userCalendar Kalender des Users
     * @return Array von WorkDay Objekten
     * @see WorkDay
     **/
	public WorkDay[] getWorkDays(Date from, Date to, UserCalendar userCalendar) throws Exception {
        return (WorkDay[]) call((new DbMethods()).new GetWorkDays(from, to, userCalendar));
	}

    /**
     * Liefert die Ausfälle eines Users im angegebenen Zeitraum
     * @param from Beginn des Zeitraumes.
     * @param to Ende des Zeitraumes.
     * @param userCalendar Kalender des Users
     * @return Array von DayRange Objekten
     **/
	public DayRange[] getOutfallDayRanges(Date from, Date to, UserCalendar userCalendar) throws Exception {
        return (DayRange[]) call((new DbMethods()).new GetOutfallDayRanges(from, to, userCalendar));
	}

    /**
     * Erstellt ein neues GroupCalendar Objekt für eine Gruppe
     * @param group Gruppe des Kalenders
     * @return GroupCalendar Kalender für diese Gruppe
     **/
	public GroupCalendar getCalendarByGroup(Group group) {
        return new GroupCalendar(this, group);
	}

    /**
     * Liefert die Tagesbereiche einer Gruppe im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param groupCalendar Kalender der Gruppe
     * @return Array von DayRange Objekten
     * */
	public DayRange[] getGroupDayRanges(Date from, Date to, GroupCalendar groupCalendar) throws Exception {
        
        return (DayRange[]) call((new DbMethods()).new GetGroupDayRanges(from, to, groupCalendar));
	}

    /**
     * Erstellt einen neuen Kalender für die offiziellen Feiertage.
     * @return OfficialHolidayCalendar Objekt
     **/
	public OfficialHolidayCalendar getOfficialHolidayCalendar() {
        return new OfficialHolidayCalendar(this);
	}

    /**
     * Liefert die Feiertage im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param officialHolidayCalendar Kalender für die offiziellen Feiertage
     * @return Array von DayRange Objekten
     **/
	public DayRange[] getHolidayRanges(Date from, Date to, OfficialHolidayCalendar officialHolidayCalendar) throws Exception {
        return (DayRange[]) call((new DbMethods()).new GetHolidayRanges(from, to, officialHolidayCalendar));
    }

    /**
     * Nicht mehr unterstützt, wirft immer einen Error.
     * @deprecated
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param cal Kalender
     * @return nie
     * */
    @Deprecated
    public Day[] getDays(Date from, Date to, Calendar cal) {
        throw new Error("Don't use this!");
    }

    /**
     * Nicht mehr unterstützt, wirft immer einen Error.
     * @param day Day Objekt
     * @param cal Kalender
     * @deprecated
     * */
    @Deprecated
    public void save(Day day, Calendar cal) {
        throw new Error("Don't use this!");
    }

    /**
     * Speichert ein WorkDay Objekt.
     * @param day WorkDay Objekt welches abgespeichert wird
     * @param userCalendar Kalender des Users
     * @throws Exception
     */
    public void save(WorkDay day, UserCalendar userCalendar) throws Exception {
        call((new DbMethods()).new Save(day, userCalendar));
    }

    /**
     * Visiert die Tage eines Users im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param userCalendar Kalender des Users
     * @throws Exception
     */
    public void visieren(Date from, Date to, UserCalendar userCalendar) throws Exception {
        call((new DbMethods()).new Visieren(from, to, userCalendar));
    }

    /**
     * Speichert einen Tagesbereich.
     * @param day DayRange Objekt welches abgespeichert wird
     * @param cal Kalender zu dem der Tagesbereich gehört
     * @throws Exception
     */
    public void save(DayRange day, Calendar cal) throws Exception {
        call((new DbMethods()).new SaveDayRange(day, cal));
    }

    /**
     * Meldet einen User an.
     * @param pID PID des Users
     * @param pw Passwort des Users
     * @return User Objekt des angemeldeten Users
     * @throws Exception
     **/
    public User login(String pID, String pw) throws Exception {
        return (User) call((new DbMethods()).new Login(pID, pw));
    }

    /**
     * Sucht Gruppen anhand des Gruppennamens und des Lehrmeisters
     * @param group Gruppenname
     * @param master Lehrmeister
     * @return Array der gefundenen Gruppen
     * @throws Exception
     **/
	public Group[] searchGroup(String group, User master) throws Exception {
        return (Group[]) call((new DbMethods()).new SearchGroup(group, master));
	}

    /**
     * Sucht User anhand von PID, Name, Vorname und Gruppe.
     * @param pID PID der gesuchten User
     * @param name Name der gesuchten User
     * @param firstname Vorname der gesuchten User
     * @param group Gruppe der gesuchten User
     * @return Array der gefundenen User
     * @throws Exception
     **/
	public User[] searchUser(String pID, String name, String firstname, Group group) throws Exception {
        return (User[]) call((new DbMethods()).new SearchUser(pID, name, firstname, group));
	}

    /**
     * Liefert alle User mit der angegebenen Rolle.
     * @param role Rolle der gesuchten User
     * @return Array der gefundenen User
     * @throws Exception
     **/
	public User[] getUsersByRole(Role role) throws Exception {
		return (User[]) call((new DbMethods()).new UserByRole(role));
	}

    /**
     * Speichert einen User.
     * @param user zu speichernder User
     * @return Id des Users
     * @throws Exception
     **/
	public int save(User user) throws Exception {
        return (Integer) call((new DbMethods()).new SaveUser(user));
	}

    /**
     * Speichert eine Gruppe.
     * @param gruppe Das Gruppen Objekt
     * @return Id der Gruppe
     * @throws Exception
     */
    public int save(Group gruppe) throws Exception {
        return (Integer) call((new DbMethods()).new SaveGroup(gruppe));
    }

    /**
     * Liefert die User eines Ausbildungsverantwortlichen.
     * @param instructor Der Ausbildungsverantwortliche
     * @return Array der gefundenen User
     * @throws Exception
     **/
    public User[] getUserByInstructor(User instructor) throws Exception {
        return (User[]) call((new DbMethods()).new GetUserByInstructor(instructor));
    }

}
