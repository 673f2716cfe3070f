package ch.il06.zeiterfassung.db;

import java.util.Date;

/** 
 * Interface DbInterface.
 * Schnittstelle zwischen den einzelnen Service Klassen (zeiterfassung) und der Db Klasse
 * */
public interface DbInterface {
    /**
     * Meldet einen User mit seiner PID und seinem Passwort an
     * @param pID PID des Users
     * @param pw Passwort des Users
     * @return Der angemeldete User
     * @throws Exception 
     **/
	public User login(String pID ,String pw) throws Exception;

    /**
     * Sucht User anhand von PID, Name, Vorname und Gruppe.
     * @param pID PID
     * @param name Name
     * @param firstname Vorname
     * @param group Gruppe des Users
     * @return Array der gefundenen User
     * @throws Exception 
     **/
	public User[] searchUser(String pID, String name, String firstname, Group group) throws Exception;

    /**
     * Sucht Gruppen anhand des Gruppennamens und des Lehrmeisters
     * @param group Der Gruppenname
     * @param master Der Lehrmeister
     * @return Array der gefundenen Gruppen
     * @throws Exception 
     **/
	public Group[] searchGroup(String group, User master) throws Exception;

    /**
     * Legt eine neue Gruppe an.
     * @param name Gruppenname
     * @param master Lehrmeister, welcher die Gruppe verwaltet
     * @return Neues Gruppenobjekt
     * @throws Exception 
     **/
	public Group createGroup(String name, User master) throws Exception;

    /**
     * Liefert den Kalender eines Lehrlings
     * @param apprentice Lehrling
     * @return Kalender des Lehrlings
     **/
	public UserCalendar getCalendarByApprentice(User apprentice);

    /**
     * Liefert den Kalender einer Gruppe
     * @param group Gruppe
     * @return GroupCalendar Kalender der Gruppe
     **/
	public GroupCalendar getCalendarByGroup(Group group);

    /**
     * Liefert den Kalender der offiziellen Feiertage.
     * @return OfficialHolidayCalendar
     **/
	public OfficialHolidayCalendar getOfficialHolidayCalendar();

    /**
     * Liefert die Tage eines Kalenders im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param cal Kalender
     * @return Array an Day Objekten
     * @deprecated
     */
	@Deprecated
	public Day[] getDays(Date from, Date to, Calendar cal);

    /**
     * Liefert die Tagesbereiche einer Gruppe im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param groupCalendar Kalender der Gruppe
     * @return Array von DayRange Objekten
     **/
	public DayRange[] getGroupDayRanges(Date from, Date to, GroupCalendar groupCalendar) throws Exception;

    /**
     * Liefert die Arbeitstage eines Users im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param userCalendar Kalender des Users
     * @return Array von WorkDay Objekten, null wenn keine vorhanden
     **/
	public WorkDay[] getWorkDays(Date from, Date to, UserCalendar userCalendar) throws Exception;

    /**
     * Liefert die Ausfälle eines Users im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param userCalendar Kalender des Users
     * @return Array von DayRange Objekten
     **/
	public DayRange[] getOutfallDayRanges(Date from, Date to, UserCalendar userCalendar) throws Exception;

    /**
     * Liefert die Feiertage im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param officialHolidayCalendar Kalender der offiziellen Feiertage
     * @return Array von DayRange Objekten
     **/
	public DayRange[] getHolidayRanges(Date from, Date to, OfficialHolidayCalendar officialHolidayCalendar) throws Exception;

    /**
     * Speichert einen WorkDay.
     * @param day zu speichernder WorkDay
     * @param userCalendar Kalender des Users
     */
	public void save(WorkDay day, UserCalendar userCalendar) throws Exception;

    /**
     * Speichert einen Tagesbereich.
     * @param day zu speichernder Tagesbereich
     * @param cal Kalender zu dem der Tagesbereich gehört
     */
	public void save(DayRange day, Calendar cal) throws Exception;

    /** 
     * Speichert ein einzelnes Tagesobjekt.
     * @param day Tagesobjekt
     * @param cal Kalender
     * @deprecated
     **/
	@Deprecated
	public void save(Day day, Calendar cal);

    /** 
     * Visiert die Tage eines Users im angegebenen Zeitraum.
     * @param from Beginn des Zeitraumes
     * @param to Ende des Zeitraumes
     * @param userCalendar Kalender des Users
     **/
	public void visieren(Date from, Date to, UserCalendar userCalendar) throws Exception;

    /** 
     * Speichert einen User.
     * @param user der zu speichernde User
     * @return int ID des Users
     **/
	public int save(User user) throws Exception;

    /** 
     * Speichert eine Gruppe.
     * @param group die zu speichernde Gruppe
     * @return int ID der Gruppe
     **/
    public int save(Group group) throws Exception;

    /** 
     * Liefert alle User mit der angegebenen Rolle.
     * @param role Rolle der gesuchten User
     * @return User[] der gefundenen User
     */
    public User[] getUsersByRole(Role role) throws Exception;

    /**
     * Liefert die User eines Ausbildungsverantwortlichen.
     * @param instructor Der Ausbildungsverantwortliche
     * @return (User) Array der gefundenen User
     */
    public User[] getUserByInstructor(User instructor) throws Exception;
}
